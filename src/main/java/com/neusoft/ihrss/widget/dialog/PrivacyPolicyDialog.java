/*
 * Shows a privacy-policy prompt and passes its two button taps to a callback the caller supplies.
 * Touching outside the dialog does not cancel it, and the Back key is swallowed, so a button tap
 * handled by the callback is the only way out. The layout is inflated and wired in onCreate, so
 * setCallback can be called before or after show().
 */
package com.neusoft.ihrss.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.neusoft.ihrss.widget.R;

/**
 * 创建隐私弹窗
 */

public class PrivacyPolicyDialog extends Dialog implements View.OnClickListener {
    private CustomDialogCallback callback;
    private Context context;

    private TextView okBtn, cancelBtn;

    @Override
    public void onClick(View v) {
        // With no callback set, taps on either button do nothing at all, and the dialog stays
        // open.
        if (this.callback == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.okBtn) {
            callback.doOk();
            return;
        }

        if (id == R.id.cancelBtn) {
            callback.doCancel();
            return;
        }
    }

    /**
     * Receives the user's choice. onClick never dismisses the dialog, so the implementation
     * decides whether and when to close it.
     */
    public interface CustomDialogCallback {
        void doOk();

        void doCancel();
    }

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.ppCustomDialog);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_privacy_policy, null);
        this.setContentView(view);
        this.okBtn = (TextView) view.findViewById(R.id.okBtn);
        this.cancelBtn = (TextView) view.findViewById(R.id.cancelBtn);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // A transparent window background lets the inflated layout draw its own edges instead of
        // the default dialog frame.
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCanceledOnTouchOutside(false);// 外部点击不取消
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCallback(CustomDialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back so it cannot cancel the dialog; other keys return false
        // without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键不可用
            return true;
        }
        return false;
    }
}
