/*
 * A loading dialog whose style and layout are both found under the name aeye_dialog_loading.
 * Outside taps don't close it, and it has no show or hide helpers of its own.
 */
package com.syrirex.jiuquan.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.syrirex.android.uitls.MResource;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, MResource.getIdByName(context, "style", "aeye_dialog_loading"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(MResource.getIdByName(context, "layout", "aeye_dialog_loading"), null);
        setCanceledOnTouchOutside(false);
        setContentView(v);
    }
}
