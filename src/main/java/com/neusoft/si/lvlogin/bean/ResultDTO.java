/*
 * Single-field bean; the accessor names keep the underscore of sdk_token.
 */
package com.neusoft.si.lvlogin.bean;

/**
 * 人脸比对所需的 sdk_token
 */
public class ResultDTO {

    private String sdk_token;

    public String getSdk_token() {
        return sdk_token;
    }

    public void setSdk_token(String sdk_token) {
        this.sdk_token = sdk_token;
    }
}
