/*
 * Stand-in for the syrirex AEye SDK's face capture screen (not served). The frame comes from the
 * camera stand-in (standin.Camera): a readable frame gives one visible-light and one liveness image
 * (Base64), each in its own changeable list; no camera gives -10, an empty frame (no face before
 * the time runs out) -4, back -9.
 */
package com.syrirex.face.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Camera;

public class AEyeRecognizeActivity extends Activity {

    public static final int ERROR_TIMEOUT = -4;
    public static final int ERROR_USER_EXIT = -9;
    public static final int ERROR_CAMERA = -10;

    public interface Listener {
        void onSuccess(List<String> rgbImages, List<String> secImages);

        void onFailed(int code, String msg);
    }

    private static Listener listener;
    private boolean done;

    /** @param cameraType 1 front, 0 back */
    public static void start(Context context, int cameraType, Listener resultListener) {
        listener = resultListener;
        context.startActivity(new Intent(context, AEyeRecognizeActivity.class)
                .putExtra("cameraType", cameraType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (done) {
            return;
        }
        try {
            byte[] frame = Camera.frame();
            if (frame.length == 0) {
                finishWith(ERROR_TIMEOUT, "检测超时");
            } else {
                String image = Base64.encodeToString(frame, Base64.NO_WRAP);
                done = true;
                finish();
                listener.onSuccess(new ArrayList<>(Collections.singletonList(image)),
                        new ArrayList<>(Collections.singletonList(image)));
            }
        } catch (IOException e) {
            finishWith(ERROR_CAMERA, "摄像头打开失败");
        }
    }

    @Override
    public void onBackPressed() {
        finishWith(ERROR_USER_EXIT, "用户退出");
    }

    private void finishWith(int code, String msg) {
        done = true;
        finish();
        listener.onFailed(code, msg);
    }
}
