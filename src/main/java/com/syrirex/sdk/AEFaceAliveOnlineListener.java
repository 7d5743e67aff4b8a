/*
 * A single callback that reports the result of an online liveness check.
 */
package com.syrirex.sdk;

/**
 * 在线活体检测的结果
 */
public interface AEFaceAliveOnlineListener {

    void onAliveOnlineFinish(int result);
}
