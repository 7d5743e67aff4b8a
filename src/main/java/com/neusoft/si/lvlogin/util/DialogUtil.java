/*
 * Builds, but does not show, an alert dialog with a title, message and one positive button.
 * Callers must call show() on the returned builder.
 */
package com.neusoft.si.lvlogin.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class DialogUtil {

    public static AlertDialog.Builder showDialog(Context context, String title, String msg, int positiveTextRes,
                                                 DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveTextRes, listener);
    }
}
