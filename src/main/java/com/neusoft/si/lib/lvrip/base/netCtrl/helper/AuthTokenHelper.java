/*
 * Passes cookie creation to HttpCookieHelper.genCookie, reordering the arguments so that host
 * comes first.
 */
package com.neusoft.si.lib.lvrip.base.netCtrl.helper;

import com.neusoft.si.base.net.helper.HttpCookieHelper;

import java.net.HttpCookie;

/**
 * 凭证 Cookie
 */
public class AuthTokenHelper {

    public static HttpCookie loadHttpCookie(String name, String value, String host) {
        return HttpCookieHelper.genCookie(host, name, value);
    }
}
