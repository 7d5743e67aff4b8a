/*
 * Callbacks that hand back an entered phone number or report cancel.
 */
package com.syrirex.jiuquan.callback;

/**
 * 输入手机号
 */
public interface InputCallback {

    void onConfirm(String phone);

    void onCancel();
}
