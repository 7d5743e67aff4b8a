/*
 * Capture modes; CommBDFaceManager starts only SYNC_DETECT and ASYNC_COMPARE.
 */
package com.neusoft.sdk.utils;

/**
 * 人脸采集方式
 */
public enum FaceActionTypeEnum {
    SYNC_DETECT,
    ASYNC_COMPARE,
    ASYNC_SEARCH
}
