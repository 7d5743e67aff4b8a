/*
 * Lets one broadcast close the base screens that are alive: each holds its own receiver,
 * registered on create and unregistered on destroy.
 */
package com.neusoft.si.base.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * 退出广播：基础界面在存活期间注册，收到 com.neusoft.si.action.EXIT 时结束所在界面。
 */
public class ExitReceiver extends BroadcastReceiver {

    public static final String ACTION_EXIT = "com.neusoft.si.action.EXIT";

    private final Activity activity;

    public ExitReceiver(Activity activity) {
        this.activity = activity;
    }

    public ExitReceiver register() {
        IntentFilter filter = new IntentFilter(ACTION_EXIT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the export flag is required; not exported means broadcasts from other
            // apps are not delivered.
            activity.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(this, filter);
        }
        return this;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not read; the filter already limits delivery to the exit action.
        activity.finish();
    }
}
