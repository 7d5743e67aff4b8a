/*
 * Loading dialog that hands its context and theme resource unchanged to the library dialog it
 * extends.
 */
package com.neusoft.sdk.view;

import android.content.Context;

/**
 * 加载中对话框
 */
public class CustomPD extends com.neusoft.si.lib.lvrip.base.view.ui.dialog.CustomPD {

    public CustomPD(Context context, int themeResId) {
        super(context, themeResId);
    }
}
