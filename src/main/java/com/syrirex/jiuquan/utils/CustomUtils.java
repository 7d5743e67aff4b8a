/*
 * Static helpers for screen width and phone number format.
 */
package com.syrirex.jiuquan.utils;

import android.content.Context;

/**
 * 屏幕与格式工具
 */
public class CustomUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 中国大陆 11 位手机号 */
    public static boolean isMobileExact(String phone) {
        // matches requires the whole string to fit: 11 digits, a 1 then a digit from 3 to 9. So
        // 13800000000 passes and 12800000000 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
