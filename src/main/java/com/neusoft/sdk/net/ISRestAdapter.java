/*
 * Face-module subclass of the shared library's ISRestAdapter; its constructor only forwards the
 * context, host and service.
 */
package com.neusoft.sdk.net;

import android.content.Context;

/**
 * 人脸服务接口适配器，同一网络引擎。
 */
public class ISRestAdapter<T> extends com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter<T> {

    public ISRestAdapter(Context context, String host, Class<T> service) {
        super(context, host, service);
    }
}
