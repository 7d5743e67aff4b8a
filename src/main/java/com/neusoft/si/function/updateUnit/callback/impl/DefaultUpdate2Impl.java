/*
 * Ignores every argument and calls onUpdateFailureResultCallback synchronously, so a caller using
 * this default never receives an UpdateInfo.
 */
package com.neusoft.si.function.updateUnit.callback.impl;

import android.content.Context;

import com.neusoft.si.function.updateUnit.callback.UpdateCallback;

/**
 * 默认的检查：没有可询问的服务，按失败处理；应用覆盖 onCheckUpdate 提供自己的检查。
 */
public class DefaultUpdate2Impl implements UpdateCallback {

    @Override
    public void onCheckUpdate(Context context, String baseUrl, boolean showFailMsg, UpdateResultCallback resultCallback) {
        resultCallback.onUpdateFailureResultCallback();
    }
}
