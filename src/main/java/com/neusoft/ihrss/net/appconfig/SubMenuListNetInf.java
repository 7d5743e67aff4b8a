/*
 * Retrofit GET for a second-level menu list. Scope, platform and subid fill the path, whose config
 * segment is fixed to pub, and the reply is parsed into SubMenuListInfo.
 */
package com.neusoft.ihrss.net.appconfig;

import com.neusoft.ihrss.bean.SubMenuListInfo;
import com.neusoft.ihrss.net.Urls;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SubMenuListNetInf {
	@GET(Urls.subMenuListConfig)
	Call<SubMenuListInfo> getSubMenuList(
			@Path("scope") String scope,
			@Path("platform") String platform,
			@Path("subid") String subid);
}
