/*
 * Declares the three calls of the activation flow, which share the scope/idno/idtype path: a
 * multipart POST that uploads the card images and sends the SMS code, a GET that checks the code,
 * and a multipart POST that submits everything and returns the auth token.
 */
package com.neusoft.si.facescan.operator;

import com.neusoft.si.facescan.operator.bean.OperatorSmsDto;
import com.neusoft.si.facescan.operator.bean.VerifySmsDto;
import com.neusoft.si.lib.lvrip.base.token.NAuthToken;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The activity builds an implementation through ISRestAdapter for each request and calls these
 * methods in the order they are declared.
 */
public interface OperatorNetInf {


    /**
     * 上传身份证图片并发送短信验证码
     *
     * @param scope
     * @param idno
     * @param idtype
     * @param body
     * @return
     */
    @POST("/passport3/reg/active/{scope}/{idno}/{idtype}/sms")
    Call<OperatorSmsDto> userSendSms(@Path(value = "scope") String scope,
                                     @Path(value = "idno") String idno,
                                     @Path(value = "idtype") String idtype,
                                     @Body() MultipartBody body);

    /**
     * 校验短信验证码
     *
     * @param scope
     * @param idno
     * @param idtype
     * @param serial
     * @param code
     * @param phone
     * @return
     */
    @GET("/passport3/reg/active/{scope}/{idno}/{idtype}/verify")
    Call<VerifySmsDto> smsVerify(@Path(value = "scope") String scope,
                                 @Path(value = "idno") String idno,
                                 @Path(value = "idtype") String idtype,
                                 @Query(value = "serial") String serial,
                                 @Query(value = "code") String code,
                                 @Query(value = "phone") String phone);



    /**
     * Takes serial, code, phone, the card images and the face images as form parts of the body,
     * where smsVerify takes its values as query parameters.
     */
    @POST("/passport3/reg/active/{scope}/{idno}/{idtype}/submit")
    Call<NAuthToken> userSubmit(@Path(value = "scope") String scope,
                                     @Path(value = "idno") String idno,
                                     @Path(value = "idtype") String idtype,
                                     @Body() MultipartBody body);



}
