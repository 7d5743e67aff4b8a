/*
 * Base for verification screens. onCreate removes the title bar, sets the layout from getLayoutId
 * and then calls initView, so subclasses can find views in initView. Each activity keeps at most
 * one loading dialog, created on first show, and also gets toast, notice dialog and navigation
 * helpers.
 */
package com.syrirex.jiuquan.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.syrirex.jiuquan.callback.DialogListener;
import com.syrirex.jiuquan.view.LoadingDialog;
import com.syrirex.jiuquan.view.NoticeDialog;

/**
 * 认证界面基类：布局由 getLayoutId 给出，随后 initView；提供加载框、提示框与跳转。
 */
public abstract class AEyeBaseActivity extends Activity {

    private LoadingDialog loadingDialog;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        initView();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Skips showing while the activity is finishing or when the dialog is already up.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showNoticeDlg(String msg) {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setContent(msg);
        dialog.showDialog();
    }

    public void showNoticeDlg(String msg, boolean isCancel, DialogListener listener) {
        NoticeDialog dialog = new NoticeDialog(this, isCancel, listener);
        dialog.setContent(msg);
        dialog.showDialog();
    }

    public void openActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void defaultFinish() {
        hideLoadingDialog();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destroy so the dialog's window is not left attached to a destroyed
        // activity.
        hideLoadingDialog();
        super.onDestroy();
    }
}
