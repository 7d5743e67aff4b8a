/*
 * Retrofit service for the face server, covering capture configs, online compare and search. Every
 * path starts with a slash, so Retrofit resolves it from the host root, and any path on the base
 * URL is dropped.
 */
package com.neusoft.sdk.net;

import com.neusoft.sdk.bean.CompareResultBean;
import com.neusoft.sdk.bean.FaceConfigBean;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 人脸服务：采集配置、在线比对与检索。
 */
public interface CommFaceNetInf {

    /**
     * The only call without a token: scope, platform and package name make up the path.
     */
    @GET("/face/pub/{scope}/{platform}/{pkg}/config")
    Call<FaceConfigBean> getSyncFaceConfig(@Path("scope") String scope, @Path("platform") String platform, @Path("pkg") String packageName);

    /**
     * The compare and search configs take the user token as a query parameter.
     */
    @GET("/face/api/{platform}/{pkg}/compare/config")
    Call<FaceConfigBean> getAsyncFaceConfig(@Path("platform") String platform, @Path("pkg") String packageName, @Query("token") String tokenParam);

    @GET("/face/api/{platform}/{pkg}/search/config")
    Call<FaceConfigBean> getAsyncFaceSearchConfig(@Path("platform") String platform, @Path("pkg") String packageName, @Query("token") String tokenParam);

    /**
     * Compare and search upload a multipart body, such as the one ImageUtil.imageBody builds,
     * along with an access query value.
     */
    @POST("/face/api/{platform}/{pkg}/compare")
    Call<CompareResultBean> asynCompare(@Path("platform") String platform, @Path("pkg") String packageName, @Query("access") String access, @Body MultipartBody body);

    @POST("/face/api/{platform}/{pkg}/search")
    Call<CompareResultBean> asynSearch(@Path("platform") String platform, @Path("pkg") String packageName, @Query("access") String access, @Body MultipartBody body);
}
