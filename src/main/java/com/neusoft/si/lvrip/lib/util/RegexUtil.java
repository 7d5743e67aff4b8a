/*
 * One format check on strings.
 */
package com.neusoft.si.lvrip.lib.util;

/**
 * 格式校验
 */
public class RegexUtil {

    /** 全部为数字（非空） */
    public static boolean isNumeric(String str) {
        // Only ASCII digits count, so null, "", "-1" and "1.5" are false.
        return str != null && str.matches("[0-9]+");
    }
}
