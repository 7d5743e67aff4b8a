/*
 * Retrofit GET for the full app config. The three arguments fill the path template; for example,
 * api, si620900 and android give /appconfig/api/si620900/android/full.
 */
package com.neusoft.ihrss.net.appconfig;

import com.neusoft.ihrss.bean.ConfigMenuDto;
import com.neusoft.ihrss.net.Urls;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 获取 Http Get 接口定义
 *
 * 数据返回
 */

public interface AppConfigNetInf {
	@GET(Urls.appConfig)
	Call<ConfigMenuDto> getConfig(
			@Path("config") String config,
			@Path("scope") String scope,
			@Path("platform") String platform);
}
