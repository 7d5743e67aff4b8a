/*
 * Holds the set of hosts named in a string-array resource; until init runs the set is empty, and
 * each init replaces it, collapsing duplicate entries.
 */
package com.neusoft.si.base.net.https;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * HTTPS 设置：资源数组列出应用以 HTTPS 访问的服务主机（host:port）。
 */
public class HttpsConnect2Manager {

    private static Set<String> httpsHosts = Collections.emptySet();

    public static void init(Context context, int arrayResId) {
        httpsHosts = new HashSet<>(Arrays.asList(context.getResources().getStringArray(arrayResId)));
    }

    public static Set<String> getHttpsHosts() {
        // Returns the stored set itself rather than a copy.
        return httpsHosts;
    }
}
