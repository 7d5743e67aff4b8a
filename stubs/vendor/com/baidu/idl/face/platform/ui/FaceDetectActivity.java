/*
 * Stand-in for the Baidu face platform SDK's silent capture screen (not served). The frame comes
 * from the camera stand-in (standin.Camera); the subclass gets the Base64 image once per start.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.IOException;
import java.util.HashMap;

import standin.Camera;

public abstract class FaceDetectActivity extends Activity {

    private boolean captured;

    @Override
    protected void onResume() {
        super.onResume();
        if (captured) {
            return;
        }
        captured = true;
        HashMap<String, String> images = new HashMap<>();
        try {
            String image = Base64.encodeToString(Camera.frame(), Base64.NO_WRAP);
            for (String name : imageNames()) {
                images.put(name, image);
            }
            onCaptureCompletion(FaceStatusEnum.OK, "", images);
        } catch (IOException e) {
            onCaptureCompletion(FaceStatusEnum.Error_Camera, e.getMessage(), images);
        }
    }

    /** Names of the images one capture yields. */
    protected String[] imageNames() {
        return new String[]{"bestImage0"};
    }

    public abstract void onCaptureCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap);
}
