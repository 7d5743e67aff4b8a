/*
 * Builds a cookie from a host string, taking the domain from the part before the first colon.
 */
package com.neusoft.si.base.net.helper;

import java.net.HttpCookie;

/**
 * Cookie 生成
 */
public class HttpCookieHelper {

    /**
     * @param host "host:port"，端口不计入域名
     */
    public static HttpCookie genCookie(String host, String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        int colon = host.indexOf(':');
        // Example: "myhost:8443" gives domain "myhost", and a host with no colon is used whole;
        // path "/" covers every request path.
        cookie.setDomain(colon < 0 ? host : host.substring(0, colon));
        cookie.setPath("/");
        return cookie;
    }
}
