package com.syrirex.jiuquan.utils;

import android.util.Log;

/**
 * The type Log util.
 */
public class LogUtil {
    /**
     * The constant isDebug.
     */
    public static boolean isDebug = false;

    /**
     * V.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     */
    public static void v(String strTag, String strMsg) {
        // All output is dropped unless isDebug is true. It starts false, so nothing reaches logcat
        // until a caller turns it on.
        if (isDebug) {
            Log.v(strTag, strMsg);
        }
    }

    /**
     * V.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     * @param e      the e
     */
    public static void v(String strTag, String strMsg, Throwable e) {
        // The throwable is passed through, so its stack trace is logged along with the message.
        // The same holds for each overload that takes one.
        if (isDebug) {
            Log.v(strTag, strMsg, e);
        }
    }

    /**
     * D.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     */
    public static void d(String strTag, String strMsg) {
        if (isDebug) {
            Log.d(strTag, strMsg);
        }
    }

    /**
     * D.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     * @param e      the e
     */
    public static void d(String strTag, String strMsg, Throwable e) {
        if (isDebug) {
            Log.d(strTag, strMsg, e);
        }
    }

    /**
     * I.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     */
    public static void i(String strTag, String strMsg) {
        if (isDebug) {
            Log.i(strTag, strMsg);
        }
    }

    /**
     * I.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     * @param e      the e
     */
    public static void i(String strTag, String strMsg, Throwable e) {
        if (isDebug) {
            Log.i(strTag, strMsg, e);
        }
    }

    /**
     * W.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     */
    public static void w(String strTag, String strMsg) {
        if (isDebug) {
            Log.w(strTag, strMsg);
        }
    }

    /**
     * W.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     * @param e      the e
     */
    public static void w(String strTag, String strMsg, Throwable e) {
        if (isDebug) {
            Log.w(strTag, strMsg, e);
        }
    }

    /**
     * E.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     */
    public static void e(String strTag, String strMsg) {
        // Error messages follow the same switch, so they are silent in release as well.
        if (isDebug) {
            Log.e(strTag, strMsg);
        }
    }

    /**
     * E.
     *
     * @param strTag the str tag
     * @param strMsg the str msg
     * @param e      the e
     */
    public static void e(String strTag, String strMsg, Throwable e) {
        if (isDebug) {
            Log.e(strTag, strMsg, e);
        }
    }
}
