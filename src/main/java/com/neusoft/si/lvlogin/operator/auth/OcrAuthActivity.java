/*
 * Runs the OCR license authorization behind a loading panel and returns the outcome to the caller
 * as the activity result. onCreate creates the handler before initData, because the background
 * work reports back through it. netWorkWarranty puts the panel into its loading state and starts
 * OcrAuthManager.init. The listener turns success and failure into messages 1 and 2 for
 * OcrLicenseHandler, which updates the views on the main thread. Success fades the panel, sets
 * RESULT_OK and finishes. Failure shows a toast and the retry button, and the retry button calls
 * netWorkWarranty again.
 */
package com.neusoft.si.lvlogin.operator.auth;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.si.lvlogin.R;

import java.lang.ref.WeakReference;

public class OcrAuthActivity extends Activity {

    private static final String TAG = "OcrAuthActivity";

    private LinearLayout loading_layout_barLinear;
    private Button loading_layout_againWarrantyBtn;
    private ProgressBar loading_layout_WarrantyBar;
    private TextView loading_layout_WarrantyText;

    private long firstTime = 0;

    // 加载动画
    private AlphaAnimation mShowAction, mHideAction;

    private Handler mHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_ocr_activity_auth);

        // Created on the main thread in onCreate, so it handles messages on the main looper. It
        // must exist before initData runs, since the auth callbacks post to it.
        mHandler = new OcrLicenseHandler(this);

        initView();
        initData();
        initEvent();
    }

    public void initView() {

        loading_layout_barLinear = findViewById(R.id.loading_layout_barLinear);
        loading_layout_againWarrantyBtn = findViewById(R.id.loading_layout_againWarrantyBtn);
        loading_layout_WarrantyBar = findViewById(R.id.loading_layout_WarrantyBar);
        loading_layout_WarrantyText = findViewById(R.id.loading_layout_WarrantyText);

        // 初始化 动画
        initAnimation();
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // 显示
        mShowAction = new AlphaAnimation(0.0f, 1.0f);
        mShowAction.setDuration(800);

        // 隐藏
        mHideAction = new AlphaAnimation(1.0f, 0.0f);
        // The hide fade lasts 400 ms and is started on the panel just before it is set GONE on
        // success.
        mHideAction.setDuration(400);
    }

    public void initData() {

        netWorkWarranty();

    }

    /**
     * Resets the panel to its loading state every time, including after a failure has hidden the
     * spinner and shown the retry button. Each call passes a new listener to OcrAuthManager, which
     * keeps only the latest one.
     */
    private void netWorkWarranty() {

        loading_layout_barLinear.setVisibility(View.VISIBLE);
        loading_layout_againWarrantyBtn.setVisibility(View.GONE);
        loading_layout_WarrantyBar.setVisibility(View.VISIBLE);
        loading_layout_WarrantyText.setText("正在联网授权中");

        new Thread(new Runnable() {
            @Override
            public void run() {
                // init starts its own worker thread and delivers callbacks from a main-looper
                // handler, so this outer thread only makes the init call.
                OcrAuthManager.init(OcrAuthActivity.this, new OcrAuthManager.IAuthListener() {
                    @Override
                    public void onAuthSuccess() {
                        // 1 means success and 2 means failure, matching the cases in
                        // OcrLicenseHandler.handleMessage.
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onAuthFailed() {
                        mHandler.sendEmptyMessage(2);
                    }
                });
            }
        }).start();
    }

    public void initEvent() {

        loading_layout_againWarrantyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netWorkWarranty();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Static and holding only a weak reference, so a queued message does not keep a finished
     * activity alive. A message that arrives after the activity is collected is dropped.
     */
    private static class OcrLicenseHandler extends Handler {

        private WeakReference<OcrAuthActivity> reference;

        OcrLicenseHandler(OcrAuthActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OcrAuthActivity activity = reference.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case 1:
                    // The fade starts and the panel is set GONE right away, and the activity then
                    // finishes with RESULT_OK.
                    activity.loading_layout_barLinear.startAnimation(activity.mHideAction);
                    activity.loading_layout_barLinear.setVisibility(View.GONE);
                    reference.get().setResult(Activity.RESULT_OK);
                    reference.get().finish();
                    break;
                case 2:
                    Toast.makeText(activity, R.string.module_ocr_msg_error_login_face_net_autn_failed, Toast.LENGTH_SHORT).show();
                    // The panel stays visible with the spinner hidden and the error text shown, so
                    // the retry button is the way to try again.
                    activity.loading_layout_againWarrantyBtn.setVisibility(View.VISIBLE);
                    activity.loading_layout_WarrantyText.setText(activity.getResources().getString(R.string.module_ocr_msg_error_login_face_net_autn_failed));
                    activity.loading_layout_WarrantyBar.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
