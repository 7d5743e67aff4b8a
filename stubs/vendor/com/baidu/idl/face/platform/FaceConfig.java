/* Stand-in for the Baidu face platform SDK (not served): capture settings. */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {

    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private long detectTimeOut = 15000;
    private long livenessTimeOut = 15000;
    private CameraTypeEnum cameraTypeEnum = CameraTypeEnum.FRONT;
    private boolean sound = true;

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> livenessTypeList) {
        this.livenessTypeList = livenessTypeList;
    }

    public long getDetectTimeOut() {
        return detectTimeOut;
    }

    public void setDetectTimeOut(long detectTimeOut) {
        this.detectTimeOut = detectTimeOut;
    }

    public long getLivenessTimeOut() {
        return livenessTimeOut;
    }

    public void setLivenessTimeOut(long livenessTimeOut) {
        this.livenessTimeOut = livenessTimeOut;
    }

    public CameraTypeEnum getCameraTypeEnum() {
        return cameraTypeEnum;
    }

    public void setCameraTypeEnum(CameraTypeEnum cameraTypeEnum) {
        this.cameraTypeEnum = cameraTypeEnum;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }
}
