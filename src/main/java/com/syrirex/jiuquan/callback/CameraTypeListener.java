/*
 * Callbacks for choosing the own or other camera, or cancelling.
 */
package com.syrirex.jiuquan.callback;

/**
 * 选择摄像头
 */
public interface CameraTypeListener {
    void onTypeOwn();

    void onTypeOther();

    void onTypeCancel();
}
