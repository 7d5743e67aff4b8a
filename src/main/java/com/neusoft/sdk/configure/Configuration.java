/*
 * Process-wide singleton that holds the face service's scope and token. CommBDFaceManager.async
 * stores the caller's sdkToken here before capture starts, and both values are null until set.
 */
package com.neusoft.sdk.configure;

/**
 * 人脸服务的参数：区划范围与用户凭证。
 */
public class Configuration {

    private static final Configuration INSTANCE = new Configuration();

    private String scope;
    private String tokenParam;

    public static Configuration getInstance() {
        return INSTANCE;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTokenParam() {
        return tokenParam;
    }

    public void setTokenParam(String tokenParam) {
        this.tokenParam = tokenParam;
    }
}
