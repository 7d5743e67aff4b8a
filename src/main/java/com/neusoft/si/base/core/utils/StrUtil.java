/*
 * Null-safe emptiness checks: null and "" both count as empty, while whitespace-only strings do
 * not.
 */
package com.neusoft.si.base.core.utils;

/**
 * 字符串工具
 */
public class StrUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
