/*
 * Receives the outcome of the capture screen, which FaceSDKHelper passes through unchanged.
 */
package com.syrirex.jiuquan.face;

import java.util.List;

/**
 * 人脸采集结果：可见光图片与活体图片（Base64）；失败码 -4 超时、-9 用户退出、-10 摄像头打开失败。
 */
public interface FaceSDKHelperInterface {

    void onFaceSDKSuccess(List<String> rgbImages, List<String> secImages);

    void onFaceSDKFailed(int code, String msg);
}
