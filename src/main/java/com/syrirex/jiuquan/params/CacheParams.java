/*
 * Holds fixed request constants, device values and one mutable session id shared by all callers.
 * sysVersion and terminalId are static finals, so android.os.Build is read only once, when the
 * class is first initialized, and those values never change for the rest of the process.
 */
package com.syrirex.jiuquan.params;

import android.os.Build;

public class CacheParams {


    public static final String sign = "aeye";
    /**
     * 认证中心分配给应用系统的唯一标识
     */
    public static final String busiType_CGRZ = "CGRZ";
    /**
     * 认证中心分配给会议系统的唯一标识
     */
    public static final String busiType_CGCJ = "CGCJ";

    /**
     * 访问的系统名称
     */
    public static final String sysType = "android";
    /**
     * 调用系统版本号
     */
    public static final String sysVersion = Build.VERSION.RELEASE;
    /**
     * 应用服务网关版本号
     */
    public static final String portalVersion = "1.0";
    /**
     * 调用方终端类型
     */
    public static final String terminalType = "40001";
    /**
     * 调用方终端版本号
     */
    public static final String terminalVersion = "1.0";
    /**
     * 调用方终端标识（调用方终端唯一识别码）
     */
    public static final String terminalId = Build.SERIAL;
    /**
     * 人脸采集
     */
    public static final int bioType_FACE = 11;
    /**
     * 人脸模型类型
     */
    public static final int modelType_FACE = 111;
    /**
     * 设备类型--F110人脸
     */
    public static final String deviceType_FACE = "F110";

    /**
     * Unlike the rest, this is not final: it starts as an empty string, and any code can overwrite
     * it, which every later reader then sees.
     */
    public static String sessionId = "";


    public static final String FILE_PROVIDER = ".fileProvider";
}
