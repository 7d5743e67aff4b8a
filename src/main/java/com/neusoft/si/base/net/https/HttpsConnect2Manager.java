package com.neusoft.si.base.net.https;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * HTTPS 设置：资源数组列出可信的主机，网络引擎据此只对这些主机放行 HTTPS 证书校验。
 */
public class HttpsConnect2Manager {

    private static Set<String> trustedHosts = Collections.emptySet();

    public static void init(Context context, int arrayResId) {
        trustedHosts = new HashSet<>(Arrays.asList(context.getResources().getStringArray(arrayResId)));
    }

    public static Set<String> getTrustedHosts() {
        return trustedHosts;
    }
}
