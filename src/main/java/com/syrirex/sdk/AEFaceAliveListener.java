/*
 * Callback contract for a liveness check; onAlivePose is the only method that returns a value to
 * the caller.
 */
package com.syrirex.sdk;

/**
 * 活体检测的进度：要求下一个姿态、逐帧进度与结果（0 通过、1 失败）。
 */
public interface AEFaceAliveListener {

    int onAlivePose(int curPose, double value, Object img);

    void onAliveFrame(int pose, double value, Object img);

    void onAliveFinish(int result, Object img);
}
