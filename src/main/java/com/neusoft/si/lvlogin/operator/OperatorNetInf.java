package com.neusoft.si.lvlogin.operator;

import com.neusoft.si.lib.lvrip.base.token.NAuthToken;
import com.neusoft.si.lvlogin.operator.bean.OperatorSmsDto;
import com.neusoft.si.lvlogin.operator.bean.VerifySmsDto;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 运营商网络服务接口
 */
public interface OperatorNetInf {

    /**
     * 上传身份证，发短信
     */
    @POST("/passport3/reg/active/{scope}/{idno}/{idtype}/sms")
    Call<OperatorSmsDto> userSendSms(@Path("scope") String fromSys, @Path("idno") String iDNO, @Path("idtype") String idType,
                                    @Body MultipartBody body);

    /**
     * 校验短信验证码
     */
    @GET("/passport3/reg/active/{scope}/{idno}/{idtype}/verify")
    Call<VerifySmsDto> smsVerify(@Path("scope") String fromSys, @Path("idno") String iDNO, @Path("idtype") String idType,
                               @Query("serial") String serial, @Query("code") String code, @Query("phone") String phone);

    /**
     * 上传所有内容，注册
     */
    @POST("/passport3/reg/active/{scope}/{idno}/{idtype}/submit")
    Call<NAuthToken> userSubmit(@Path("scope") String fromSys, @Path("idno") String iDNO, @Path("idtype") String idType,
                                  @Body MultipartBody body);

}
