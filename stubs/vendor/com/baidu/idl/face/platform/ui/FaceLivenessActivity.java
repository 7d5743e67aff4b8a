/*
 * Stand-in for the Baidu face platform SDK's action-liveness screen (not served): one frame from
 * the camera stand-in for the best image and one per configured action.
 */
package com.baidu.idl.face.platform.ui;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.List;

public abstract class FaceLivenessActivity extends FaceDetectActivity {

    @Override
    protected String[] imageNames() {
        List<LivenessTypeEnum> actions = FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList();
        String[] names = new String[actions.size() + 1];
        names[0] = "bestImage0";
        for (int i = 0; i < actions.size(); i++) {
            names[i + 1] = "liveness" + actions.get(i).name();
        }
        return names;
    }
}
