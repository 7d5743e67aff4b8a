/*
 * Retrofit declaration of the version check: package name and platform fill the path, the current
 * version code goes in the query, and the reply is parsed into UpdateInfo.
 */
package com.neusoft.si.function.updateUnit.net;

import com.neusoft.si.function.update.data.UpdateInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 版本检查
 */
public interface UpdateInterface {

    @GET("/update/{pkg}/{platform}/check")
    Call<UpdateInfo> checkUpdate2(@Path("pkg") String packageName, @Path("platform") String platform,
                                  @Query("vcode") int versionCode);
}
