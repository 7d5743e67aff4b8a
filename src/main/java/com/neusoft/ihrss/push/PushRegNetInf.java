/*
 * Retrofit POST that registers with the push endpoint, sending a RegisterRequestBean as the body
 * and parsing a RegisterResponseBean.
 */
package com.neusoft.ihrss.push;

import com.neusoft.ihrss.net.Urls;
import com.neusoft.ihrss.push.bean.RegisterRequestBean;
import com.neusoft.ihrss.push.bean.RegisterResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushRegNetInf {
    @POST(Urls.pushRegister)
    Call<RegisterResponseBean> register(@Body RegisterRequestBean params);
}
