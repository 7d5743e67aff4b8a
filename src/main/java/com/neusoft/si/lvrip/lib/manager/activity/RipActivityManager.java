/*
 * Remembers one current activity of the RIP flow through a weak reference, so holding it does not
 * keep an activity alive. getCurrentActivity returns null before any set or after the activity is
 * collected.
 */
package com.neusoft.si.lvrip.lib.manager.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 融安流程当前显示的界面
 */
public class RipActivityManager {

    private static final RipActivityManager INSTANCE = new RipActivityManager();

    private WeakReference<Activity> current = new WeakReference<>(null);

    public static RipActivityManager getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return current.get();
    }

    public void setCurrentActivity(Activity activity) {
        current = new WeakReference<>(activity);
    }
}
