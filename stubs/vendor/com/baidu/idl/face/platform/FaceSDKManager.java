/*
 * Stand-in for the Baidu face platform SDK (not served). Holds the capture settings. Its licence
 * check always refuses: initialize() reports initFailure, whatever licence it is given.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {

    public static final int ERROR_LICENSE = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        callback.initFailure(ERROR_LICENSE, "license " + licenseId + " (" + licenseFileName + ") is not valid for this application");
    }
}
