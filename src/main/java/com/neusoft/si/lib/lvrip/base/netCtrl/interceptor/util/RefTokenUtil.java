/*
 * Hands a replayed response from the credential-refresh subscriber to the interceptor through a
 * per-thread slot in one shared instance.
 */
package com.neusoft.si.lib.lvrip.base.netCtrl.interceptor.util;

import okhttp3.Response;

/**
 * 刷新凭证的订阅者在此交回重放后的响应，拦截器随后取走。
 */
public class RefTokenUtil {

    private static final RefTokenUtil INSTANCE = new RefTokenUtil();

    private final ThreadLocal<Response> refToken2 = new ThreadLocal<>();

    public static RefTokenUtil getInstance() {
        return INSTANCE;
    }

    /** 订阅者在发送事件的线程上设置，取走后清空。 */
    public void setRefToken2(Response response) {
        refToken2.set(response);
    }

    /**
     * The slot is cleared on read, so a second read on the same thread returns null.
     */
    public Response getRefToken2() {
        Response response = refToken2.get();
        refToken2.remove();
        return response;
    }
}
