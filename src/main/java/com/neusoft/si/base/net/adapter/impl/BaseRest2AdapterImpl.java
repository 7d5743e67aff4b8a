/*
 * Adapter that adds no credential of its own and passes context, base URL and service interface
 * straight to ISRestAdapter.
 */
package com.neusoft.si.base.net.adapter.impl;

import android.content.Context;

import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;

/**
 * 无凭证的接口适配器（升级检查），同一网络引擎。
 */
public class BaseRest2AdapterImpl<T> extends ISRestAdapter<T> {

    public BaseRest2AdapterImpl(Context context, String baseUrl, Class<T> service) {
        super(context, baseUrl, service);
    }
}
