/*
 * Abstract callback adding nothing to ISCallback; subclasses supply the result handlers, with
 * context and response class passed through.
 */
package com.neusoft.si.base.net.callback.impl;

import android.content.Context;

import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;

/**
 * 无凭证接口的回调
 */
public abstract class BaseCallback2Impl<T> extends ISCallback<T> {

    public BaseCallback2Impl(Context context, Class<T> clazz) {
        super(context, clazz);
    }
}
