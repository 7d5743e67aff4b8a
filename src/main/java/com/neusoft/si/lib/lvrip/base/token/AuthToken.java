package com.neusoft.si.lib.lvrip.base.token;

/**
 * 旧版刷新接口的凭证
 */
public class AuthToken extends NAuthToken {
}
