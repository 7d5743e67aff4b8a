/*
 * Retrofit definition of a single GET to Urls.start, with the reply parsed into an OptResult.
 */
package com.neusoft.ihrss.net;

import com.neusoft.ihrss.bean.OptResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface StartNetInf {
	@GET(Urls.start)
	Call<OptResult> stat();
}
