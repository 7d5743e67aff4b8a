/*
 * Each download builds a new service whose cookie carries the stored auth token, queues one
 * request, and hands the body to the saveTo callback, which writes the file, shows its path and,
 * if configured, opens it; request and write failures both end in a toast.
 */
package com.neusoft.si.dl.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.global.ISRestAdapter2;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.netCtrl.helper.AuthTokenHelper;
import com.neusoft.si.lvrip.lib.config.RipRunConfig;
import com.neusoft.si.mobile.android.module.lvrip.BuildConfig;
import com.neusoft.si.singleton.RipSingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 下载认证结果 PDF（带融安凭证），保存到应用的下载目录，可选择随后打开。
 */
public class PdfDownloadManager {

    /**
     * Both endpoints return the raw file as a ResponseBody; only download takes type and sn.
     */
    interface PdfNetInf {
        @GET("/rip/api/{region}/pdf/{type}/{sn}")
        Call<ResponseBody> download(@Path("region") String region, @Path("type") String type, @Path("sn") String sn);

        @GET("/rip/api/{region}/pdf/check")
        Call<ResponseBody> downloadCheck(@Path("region") String region);
    }

    private final Context context;
    private final RipRunConfig config;
    /**
     * When true, a successful save calls open().
     */
    private final boolean openAfterDownload;

    public PdfDownloadManager(Context context, RipRunConfig config, boolean openAfterDownload) {
        this.context = context;
        this.config = config;
        this.openAfterDownload = openAfterDownload;
    }

    /** 本次认证的结果 */
    public void downloadFile(String fileName, String region, String type, String sn) {
        PdfNetInf netInf = adapter();
        // Queues only when create() gave a service; results arrive in the saveTo callback.
        if (netInf != null) {
            netInf.download(region, type, sn).enqueue(saveTo(fileName));
        }
    }

    /** 已认证的结果 */
    public void downloadFile_checkpdf(String fileName, String region) {
        PdfNetInf netInf = adapter();
        if (netInf != null) {
            netInf.downloadCheck(region).enqueue(saveTo(fileName));
        }
    }

    private PdfNetInf adapter() {
        RipSingleton singleton = config.getStorageFactory().getSingleton(context, RipSingleton.class);
        // A missing token gives an empty cookie value; the token is read on each call, so a newer
        // one is picked up.
        String token = singleton.getAuthToken() == null ? "" : singleton.getAuthToken().getToken();
        return new ISRestAdapter2<>(context, BuildConfig.API_URL_RIP, PdfNetInf.class)
                .setCookie(AuthTokenHelper.loadHttpCookie("access", token, BuildConfig.API_URL_RIP)).create();
    }

    public File getFile(String fileName) {
        // write overwrites any earlier file with the same name.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    private ISCallback<ResponseBody> saveTo(final String fileName) {
        return new ISCallback<ResponseBody>(context, ResponseBody.class) {
            @Override
            public void onSuccess(int code, ResponseBody body) {
                File file = getFile(fileName);
                try {
                    // A write failure goes through onFailure with NETWORK, so the user sees the
                    // usual failure toast and no success toast or open follows.
                    write(body, file);
                } catch (IOException e) {
                    onFailure(NetErrorKind.NETWORK, "保存失败：" + e.getMessage());
                    return;
                }
                Toast.makeText(context, "已下载到 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                if (openAfterDownload) {
                    open(file);
                }
            }

            @Override
            public void onFailure(NetErrorKind kind, String msg) {
                Toast.makeText(context, "下载失败：" + msg, Toast.LENGTH_LONG).show();
            }
        };
    }

    private static void write(ResponseBody body, File file) throws IOException {
        // The output stream cannot create missing folders, so they are made first.
        file.getParentFile().mkdirs();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream and returns 0 only for an empty buffer, so the loop
            // stops at the end; try-with-resources closes both streams even when copying fails.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void open(File file) {
        // The authority is the package name, so the manifest's FileProvider must be declared with
        // it.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可打开 PDF 的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
