package com.neusoft.si.base.net.helper;

import java.net.HttpCookie;

/**
 * Cookie 转请求头
 */
public class HttpCookieHelperUtil {

    /** 转为 Cookie 请求头的值 "name=value" */
    public static String HttpCookieToStr(HttpCookie cookie) {
        return cookie.getName() + "=" + cookie.getValue();
    }
}
