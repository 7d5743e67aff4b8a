/*
 * Static license id and file name, both null until assigned.
 */
package com.neusoft.sdk.configure;

/**
 * 人脸 SDK 授权：由应用启动时设置。
 */
public class LicenseConfig {

    public static String licenseID;

    public static String licenseFileName;
}
