/*
 * Request body posted by registerPerauthAuth, holding the record's sn, raw signData bytes and an
 * ext map. The getter returns the stored array itself, so changes to it reach the request.
 */
package com.neusoft.si.inspay.retiredliveness.data;

import java.util.Map;

/**
 * 资格认证登记请求
 */
public class PerauthAuthRequestEntity {

    private String sn;
    private byte[] signData;
    private Map<String, String> ext;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public byte[] getSignData() {
        return signData;
    }

    public void setSignData(byte[] signData) {
        this.signData = signData;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
