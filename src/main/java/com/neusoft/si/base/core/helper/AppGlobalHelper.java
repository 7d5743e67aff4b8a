/*
 * Keeps integer flags and a first-install marker in one private preference file; the marker holds
 * a version code, so each new version reported by AppSystem counts as a first install until
 * setFirstInstall saves it.
 */
package com.neusoft.si.base.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局偏好设置：整数开关与首次安装标记。
 */
public class AppGlobalHelper {

    private static final String PREF_NAME = "si_app_global";
    private static final String KEY_FIRST_INSTALL = "first_install_version";

    /**
     * Going through the application context keeps no activity referenced by the preferences.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getSharePrefInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setSharePref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * 当前版本尚未标记过即为首次安装。
     */
    public static boolean isFirstInstall(Context context) {
        // A marker that was never written reads as -1, so it counts as a first install.
        return prefs(context).getInt(KEY_FIRST_INSTALL, -1) != AppSystem.getVersionCode(context);
    }

    public static void setFirstInstall(Context context) {
        prefs(context).edit().putInt(KEY_FIRST_INSTALL, AppSystem.getVersionCode(context)).apply();
    }
}
