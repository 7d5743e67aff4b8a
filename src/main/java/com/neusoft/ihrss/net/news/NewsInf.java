/*
 * Retrofit POSTs for the news list and for one news item. Each sends its parameter bean as the
 * request body and puts the region into the path; for example, region 620902 gives
 * /ihrss/jiuquan/api/inf/620902/F60002 for the list.
 */
package com.neusoft.ihrss.net.news;

import com.neusoft.ihrss.bean.NewsDetailBean;
import com.neusoft.ihrss.bean.NewsDetailParamBean;
import com.neusoft.ihrss.bean.NewsListBean;
import com.neusoft.ihrss.bean.NewsListParamBean;
import com.neusoft.ihrss.net.Urls;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface NewsInf {
	/**
	 * 获取资讯列表信息
	 */
	@POST(Urls.newsList)
	Call<NewsListBean> getNewsList(@Body NewsListParamBean param,@Path("region") String region);
	
	/**
	 * 获取资讯详细信息
	 * @param param
	 * @param region
	 */
	@POST(Urls.newsDetail)
	Call<NewsDetailBean> getNewsDetail(@Body NewsDetailParamBean param, @Path("region") String region);
}
