/*
 * Retrofit declaration that fetches UserInfo for the region placed in the path.
 */
package com.neusoft.si.inspay.retiredliveness.net;

import com.neusoft.si.singleton.bean.UserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * 参保人信息
 */
public interface InfoNetInf {

    @GET("/rip/api/{region}/person/exist")
    Call<UserInfo> exist(@Path("region") String region);
}
