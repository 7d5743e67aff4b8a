/*
 * Shared singleton that opens the capture screen with the stored camera type and forwards its
 * result to the FaceSDKHelperInterface registered at the moment the result arrives. The caller
 * sets the camera type and the interface before calling openFaceSDK.
 */
package com.syrirex.jiuquan.face;

import android.content.Context;

import com.syrirex.face.ui.AEyeRecognizeActivity;

import java.util.List;

/**
 * 打开人脸采集界面，结果交给 FaceSDKHelperInterface。
 */
public class FaceSDKHelper {

    private static final FaceSDKHelper INSTANCE = new FaceSDKHelper();

    /**
     * Defaults to 1, the front camera, until setCameraType changes it; the value carries over to
     * every later open.
     */
    private int cameraType = 1;
    private FaceSDKHelperInterface sdkHelperInterface;

    public static FaceSDKHelper getInstance() {
        return INSTANCE;
    }

    /** @param cameraType 1 前置（本人），0 后置（他人代拍） */
    public void setCameraType(int cameraType) {
        this.cameraType = cameraType;
    }

    public void setSDKHelperInterface(FaceSDKHelperInterface sdkHelperInterface) {
        this.sdkHelperInterface = sdkHelperInterface;
    }

    public void openFaceSDK(Context context) {
        // The listener reads sdkHelperInterface only when a result comes, so it must be set by
        // then, and a later setter call redirects the result.
        AEyeRecognizeActivity.start(context, cameraType, new AEyeRecognizeActivity.Listener() {
            @Override
            public void onSuccess(List<String> rgbImages, List<String> secImages) {
                sdkHelperInterface.onFaceSDKSuccess(rgbImages, secImages);
            }

            @Override
            public void onFailed(int code, String msg) {
                sdkHelperInterface.onFaceSDKFailed(code, msg);
            }
        });
    }
}
