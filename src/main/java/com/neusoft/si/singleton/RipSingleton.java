/*
 * Session for the RIP flow on top of AbsSingleton, adding the person's name, ID card number and
 * insured-person info. The auth token is the inherited session token, not a separate field.
 */
package com.neusoft.si.singleton;

import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.singleton.bean.UserInfo;

/**
 * 融安（RIP）会话（存储名 SN-RIP）：被认证人、证件号与认证凭证。
 */
public class RipSingleton extends AbsSingleton {

    private String name;
    private String idCard;
    private UserInfo userInfo;

    /** 认证凭证即会话凭证 */
    public NAuthToken getAuthToken() {
        // Returns the same token as getToken, so setting the session token also changes this
        // value.
        return getToken();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
