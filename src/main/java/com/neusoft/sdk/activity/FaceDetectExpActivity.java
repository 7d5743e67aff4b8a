/*
 * Silent face capture screen. Its onCaptureCompletion, and FaceLivenessExpActivity's, both call
 * deliver. deliver saves successful images to FaceResultBase64, reports through the agent held by
 * CommBDFaceManager in sync mode or through the activity result otherwise, and always finishes the
 * activity.
 */
package com.neusoft.sdk.activity;

import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.neusoft.sdk.manager.CommBDFaceManager;
import com.neusoft.sdk.utils.FaceResultBase64;

import java.util.HashMap;

/**
 * 静默人脸采集：图片存入 FaceResultBase64；同步方式再交给 CommBDFaceAgent，异步方式返回 RESULT_OK。
 */
public class FaceDetectExpActivity extends FaceDetectActivity {

    private boolean isSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without this extra runs in the asynchronous mode.
        isSync = getIntent().getBooleanExtra("isSync", false);
    }

    @Override
    public void onCaptureCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        deliver(this, isSync, status, message, base64ImageMap);
    }

    static void deliver(android.app.Activity activity, boolean isSync, FaceStatusEnum status, String message,
                        HashMap<String, String> base64ImageMap) {
        // Success needs both an OK status and at least one image, so an OK with an empty map takes
        // the failure path.
        if (status == FaceStatusEnum.OK && !base64ImageMap.isEmpty()) {
            FaceResultBase64.base64ImageMap.putAll(base64ImageMap);
            if (isSync) {
                CommBDFaceManager.getAgent().onSyncSuccess(base64ImageMap);
            } else {
                activity.setResult(RESULT_OK);
            }
        } else if (isSync) {
            // In async mode a failure sets no result, so the caller gets the default
            // RESULT_CANCELED.
            CommBDFaceManager.getAgent().onFail(message);
        }
        activity.finish();
    }
}
