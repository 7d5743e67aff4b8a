/*
 * Base session state with plain fields and accessors: the credential, a login flag, ID number and
 * type, and a login error message. StorageFactory writes subclasses to JSON through the shared
 * Jackson mapper, reads them back, and creates them with newInstance, so each subclass needs an
 * accessible no-argument constructor.
 */
package com.neusoft.si.lib.lvrip.base.singleton;

import com.neusoft.si.lib.lvrip.base.token.NAuthToken;

/**
 * 持久化的会话：凭证、登录状态与证件信息。由 StorageFactory 保存与恢复。
 */
public abstract class AbsSingleton {

    private NAuthToken token;
    private boolean login;
    private String idNo;
    private String idType;
    private String liveLoginErrorMsg;

    public NAuthToken getToken() {
        return token;
    }

    public void setToken(NAuthToken token) {
        this.token = token;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getLiveLoginErrorMsg() {
        return liveLoginErrorMsg;
    }

    public void setLiveLoginErrorMsg(String liveLoginErrorMsg) {
        this.liveLoginErrorMsg = liveLoginErrorMsg;
    }
}
