/*
 * Thin subclass of the library's CustomPD that only passes the context on.
 */
package com.neusoft.ihrss.widget.dialog;

import android.content.Context;

import com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD;

/**
 * 加载中对话框
 */
public class CustomProgressDialog extends CustomPD {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
