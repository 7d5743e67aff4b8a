/*
 * Thin wrapper over android.util.Log. Each of its five level methods writes only while LOG_ENABLE
 * is true, so that one constant switches every call made through this class on or off.
 */
package com.neusoft.ihrss.push;

import android.util.Log;

public class Logger {
    /* 请将LOG_ENABLE设置为false，再生成正式版本，可以避免Log.d,Log.v打印影响性能*/
    private final static boolean LOG_ENABLE = true;

    public static void i(String tag, String msg){
        if (LOG_ENABLE) Log.i(tag, msg);
    }
    public static void v(String tag, String msg){
        if (LOG_ENABLE) Log.v(tag, msg);
    }
    public static void d(String tag, String msg){
        if (LOG_ENABLE) Log.d(tag, msg);
    }
    public static void w(String tag, String msg){
        if (LOG_ENABLE) Log.w(tag, msg);
    }

    public static void e(String tag, String msg){
        if (LOG_ENABLE) Log.e(tag, msg);
    }
}
