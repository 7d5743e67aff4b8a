/*
 * Process-wide map of captured images, filled by FaceDetectExpActivity.deliver.
 */
package com.neusoft.sdk.utils;

import java.util.HashMap;

/**
 * 最近一次采集到的图片：名称 → Base64
 */
public class FaceResultBase64 {

    public static HashMap<String, String> base64ImageMap = new HashMap<>();
}
