/*
 * Action-liveness capture screen. It reads the same isSync extra and hands its result to
 * FaceDetectExpActivity.deliver, so both capture modes store, report and finish the same way.
 */
package com.neusoft.sdk.activity;

import android.os.Bundle;

import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

/**
 * 动作活体采集（动作来自采集配置），结果的交付与静默采集相同。
 */
public class FaceLivenessExpActivity extends FaceLivenessActivity {

    private boolean isSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSync = getIntent().getBooleanExtra("isSync", false);
    }

    @Override
    public void onCaptureCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        FaceDetectExpActivity.deliver(this, isSync, status, message, base64ImageMap);
    }
}
