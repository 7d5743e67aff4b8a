/*
 * Retrofit calls under /rip/api/{region}: a GET on the pensqfy path, a GET on the perauth path,
 * and a POST with a request body to that same perauth path. All three replies are parsed into
 * PensqfyInfoDTO.
 */
package com.neusoft.si.inspay.retiredliveness.net;

import com.neusoft.si.inspay.retiredliveness.data.PensqfyInfoDTO;
import com.neusoft.si.inspay.retiredliveness.data.PerauthAuthRequestEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * 养老待遇资格认证
 */
public interface LivenessRegisterInfoInterface {

    @GET("/rip/api/{region}/pensqfy")
    Call<PensqfyInfoDTO> getPensqfyInfo(@Path("region") String region);

    @GET("/rip/api/{region}/perauth")
    Call<PensqfyInfoDTO> getPerauthPerauthInfo(@Path("region") String region);

    @POST("/rip/api/{region}/perauth")
    Call<PensqfyInfoDTO> registerPerauthAuth(@Path("region") String region, @Body PerauthAuthRequestEntity entity);
}
