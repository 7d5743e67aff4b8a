/*
 * Retrofit endpoint that fetches the three user type results as a UserTypeBean.
 */
package com.neusoft.ihrss.type;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UserTypeNetInf {
    /**
     * 获取用户类型
     */
    @GET("/si/api/info?type=zhigong,jiguan,chengxiang")
    Call<UserTypeBean> queryType();
}
