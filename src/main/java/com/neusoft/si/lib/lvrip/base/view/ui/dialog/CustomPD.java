/*
 * A non-cancelable dialog that shows custom_progress_dialog_layout, themed with
 * customProgressDialog unless another theme is passed.
 */
package com.neusoft.si.lib.lvrip.base.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.neusoft.ihrss.widget.R;

/**
 * 加载中对话框（布局 custom_progress_dialog_layout）。
 */
public class CustomPD extends Dialog {

    public CustomPD(Context context) {
        this(context, R.style.customProgressDialog);
    }

    public CustomPD(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.custom_progress_dialog_layout);
        // Back presses and outside touches do not dismiss it, so the caller must call dismiss.
        setCancelable(false);
    }
}
