/*
 * Face-service callback that only forwards its context to the shared network library's ISCallback
 * and adds no behaviour of its own.
 */
package com.neusoft.sdk.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;

/**
 * 人脸服务接口回调；响应体由网络引擎的 Jackson 转换。
 */
public abstract class ISCallback<T> extends com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback<T> {

    public ISCallback(Context context, Class<T> clazz) {
        super(context, clazz);
    }

    public ISCallback(Context context, TypeReference<T> typeReference) {
        super(context, null);
    }
}
