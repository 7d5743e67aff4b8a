/*
 * Serializable bean for a login credential: its refresh value, type, expiry, auth and user levels,
 * and extension data. It is held in AbsSingleton and saved as JSON by StorageFactory. Values are
 * set only through setters, and nothing here checks expiry or validates any field.
 */
package com.neusoft.si.lib.lvrip.base.token;

import java.io.Serializable;
import java.util.Map;

/**
 * 登录凭证：access token、刷新凭证及其属性。
 */
public class NAuthToken implements Serializable {

    private String token;
    private String refreshToken;
    private String type;
    /**
     * A plain long with no unit fixed here; it is 0 until set.
     */
    private long expires;
    private int authLevel;
    private int userLevel;
    private String ext;
    /**
     * The map is stored by reference, so callers share the same instance.
     */
    private Map<String, String> extMap;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getExpires() {
        return expires;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public int getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(int authLevel) {
        this.authLevel = authLevel;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Map<String, String> getExtMap() {
        return extMap;
    }

    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }
}
