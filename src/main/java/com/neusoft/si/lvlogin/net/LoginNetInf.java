package com.neusoft.si.lvlogin.net;

import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.bean.ExistDTO;
import com.neusoft.si.lvlogin.bean.ResultDTO;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 登录凭证接口
 */
public interface LoginNetInf {

    /** 已登录用户的人脸比对凭证 */
    @GET("/passport2/api/face/sdktoken")
    Call<ResultDTO> tokenExistAuth();

    /** 人脸比对通过后换取新凭证 */
    @GET("/passport2/api/face/token")
    Call<NAuthToken> tokenAuth(@Query("serial_id") String serialId);

    /** 密码登录：username、password、scope、grant_type=password */
    @GET("/passport2/pub/token")
    Call<NAuthToken> pAuth(@QueryMap Map<String, String> params);

    /** 身份证号是否已注册、已激活：username、scope、grant_type */
    @GET("/passport2/pub/exist")
    Call<ExistDTO> exist(@QueryMap Map<String, String> params);

    /** 注册：username、name、phone、password、scope、grant_type；成功即登录 */
    @POST("/passport2/pub/register")
    Call<NAuthToken> register(@QueryMap Map<String, String> params);

    /** 人脸登录：采集的人脸图片（image）与本人照片比对 */
    @POST("/passport2/pub/token/face")
    Call<NAuthToken> faceAuth(@Query("username") String username, @Query("scope") String scope,
                              @Query("grant_type") String grantType, @Body MultipartBody images);
}
