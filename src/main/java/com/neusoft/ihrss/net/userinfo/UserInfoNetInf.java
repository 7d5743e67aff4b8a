/*
 * Retrofit GET of the account info endpoint, with no parameters and the reply parsed into a
 * UserInfoDTO.
 */
package com.neusoft.ihrss.net.userinfo;

import com.neusoft.ihrss.net.Urls;
import com.neusoft.si.lvlogin.bean.UserInfoDTO;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * 获取 Http Get 接口定义
 *
 * 数据返回
 */

public interface UserInfoNetInf {
	@GET(Urls.uInfo)
	Call<UserInfoDTO> uInfo();
}
