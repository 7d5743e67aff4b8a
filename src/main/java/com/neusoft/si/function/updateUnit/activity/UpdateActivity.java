/*
 * Shows the offered version's name and description from the "updateInfo" extra. On confirm, it
 * downloads the package on a background thread into the app's external "apk" directory. Back on
 * the UI thread, it either hands the file to the installer and closes, or re-enables the button
 * and shows a failure message. Cancel just closes the screen.
 */
package com.neusoft.si.function.updateUnit.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.neusoft.ihrss.R;
import com.neusoft.si.function.update.data.UpdateInfo;
import com.neusoft.si.function.updateUnit.UpdateUtil;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 新版本提示：同意后下载安装包到应用目录，再唤起安装；取消则关闭。
 */
public class UpdateActivity extends Activity {

    private UpdateInfo updateInfo;
    private Button okButton;
    private TextView infoText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_activity);
        // The extra must be present for the getters below; a null description is shown as an empty
        // string.
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        infoText = (TextView) findViewById(R.id.tv_update_info);
        infoText.setText(getString(R.string.update_offer, updateInfo.getVname(),
                updateInfo.getDesc() == null ? "" : updateInfo.getDesc()));
        okButton = (Button) findViewById(R.id.btn_update_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        findViewById(R.id.btn_update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void download() {
        // Disabling the button keeps a second download from writing to the same file while this
        // one runs; it is re-enabled only on failure.
        okButton.setEnabled(false);
        infoText.setText(R.string.update_downloading);
        // The file name is the package name plus ".apk", so each download replaces the previous
        // file.
        final File file = new File(getExternalFilesDir("apk"), getPackageName() + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The address goes through ISRestAdapter.rewriteUrl first. The blocking download
                // runs off the UI thread, and only the boolean result is posted back.
                final boolean ok = save(ISRestAdapter.rewriteUrl(updateInfo.getUrl()), file);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            install(file);
                            finish();
                        } else {
                            okButton.setEnabled(true);
                            infoText.setText(R.string.update_download_failed);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Streams the response body into the file in 8 KB chunks. Returns false for a non-success
     * status, a missing body, an I/O error or a malformed URL, which OkHttp's request builder
     * reports as IllegalArgumentException.
     */
    private static boolean save(String url, File file) {
        // Creates the parent directory first so FileOutputStream can open the file.
        file.getParentFile().mkdirs();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void install(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            UpdateUtil.getWakeUpInstall24Callback().onWakeUpInstall24(this, file);
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
