/*
 * Callbacks for the confirm and cancel buttons of a prompt.
 */
package com.syrirex.jiuquan.callback;

/**
 * 提示框的按钮
 */
public interface DialogListener {
    void onSubmit();

    void onCancel();
}
