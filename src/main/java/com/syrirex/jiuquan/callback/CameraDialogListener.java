/*
 * Callbacks for the three outcomes of choosing a photo source.
 */
package com.syrirex.jiuquan.callback;

/**
 * 选择拍照或相册
 */
public interface CameraDialogListener {
    void onCamera();

    void onAlbum();

    void onCancel();
}
