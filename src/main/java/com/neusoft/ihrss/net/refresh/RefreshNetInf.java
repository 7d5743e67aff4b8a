/*
 * Two Retrofit GETs that renew tokens. The first sends grant type, scope and refresh token as
 * named query parameters and returns an AuthToken. The second sends each map entry as a query
 * parameter to the passport2 path and returns an NAuthToken.
 */
package com.neusoft.ihrss.net.refresh;

import com.neusoft.ihrss.net.Urls;
import com.neusoft.si.lib.lvrip.base.token.AuthToken;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RefreshNetInf {
	@GET(Urls.tokenRefresh)
	Call<AuthToken> refresh(
			@Query("grant_type") String grant_type,
			@Query("scope") String scope,
			@Query("refresh_token") String refresh_token);
	@GET(Urls.refresh)
	Call<NAuthToken> refresh(@QueryMap Map<String, String> params);
}
