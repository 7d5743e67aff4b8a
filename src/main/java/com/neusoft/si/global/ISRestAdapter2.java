/*
 * Rest adapter whose only changes are two overrides. The interceptor becomes an
 * ISRetryInterceptor2 built with the cookie, and setCookie returns this subclass so chained calls
 * keep its type.
 */
package com.neusoft.si.global;

import android.content.Context;

import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

import java.net.HttpCookie;

import okhttp3.Interceptor;

/**
 * 融安（RIP）接口适配器：同一网络引擎，498 由 ISRetryInterceptor2 处理。
 */
public class ISRestAdapter2<T> extends ISRestAdapter<T> {

    public ISRestAdapter2(Context context, String host, Class<T> service) {
        super(context, host, service);
    }

    @Override
    public ISRestAdapter2<T> setCookie(HttpCookie cookie) {
        super.setCookie(cookie);
        return this;
    }

    @Override
    protected Interceptor createInterceptor(HttpCookie cookie) {
        return new ISRetryInterceptor2(cookie);
    }
}
