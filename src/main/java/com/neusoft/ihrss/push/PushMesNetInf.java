/*
 * Retrofit GETs for message-center data, both parsed into HomeMsgBean. The home overload with size
 * alone calls the home path, while the overload that adds page calls the list path, with both
 * values sent as query parameters.
 */
package com.neusoft.ihrss.push;

import com.neusoft.ihrss.net.Urls;
import com.neusoft.ihrss.push.bean.HomeMsgBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PushMesNetInf {
    /**
     * 消息中心MSG接口
     */
    @GET(Urls.homeMsg)
    Call<HomeMsgBean> home(@Query("size") int size);

    /**
     * 消息中心列表
     */
    @GET(Urls.pushMsgList)
    Call<HomeMsgBean> home (@Query("size") int size, @Query("page") int page);
}
