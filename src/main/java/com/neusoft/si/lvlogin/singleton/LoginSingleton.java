/*
 * Session singleton that adds one user-info field to AbsSingleton; the field stays null until
 * setInfoDTO is called.
 */
package com.neusoft.si.lvlogin.singleton;

import com.neusoft.si.lib.lvrip.base.singleton.AbsSingleton;
import com.neusoft.si.lvlogin.bean.UserInfoDTO;

/**
 * 登录会话（存储名 LOGIN）
 */
public class LoginSingleton extends AbsSingleton {

    private UserInfoDTO infoDTO;

    public UserInfoDTO getInfoDTO() {
        return infoDTO;
    }

    public void setInfoDTO(UserInfoDTO infoDTO) {
        this.infoDTO = infoDTO;
    }
}
