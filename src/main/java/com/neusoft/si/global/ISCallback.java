/*
 * Subclass of the library callback that only forwards the context and the result class, giving
 * this package its own type name.
 */
package com.neusoft.si.global;

import android.content.Context;

/**
 * 融安（RIP）接口回调
 */
public abstract class ISCallback<T> extends com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback<T> {

    public ISCallback(Context context, Class<T> clazz) {
        super(context, clazz);
    }
}
