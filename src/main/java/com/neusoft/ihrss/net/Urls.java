package com.neusoft.ihrss.net;

/**
 * Every path starts with '/', so Retrofit resolves it against the host root of the base URL and
 * drops any path on that base URL.
 */
public class Urls {
	/**
 	 * method get
 	 */
	public static final String start	= "/xyz/stat.action";
	
	/**
	 * refresh token
	 * method get
	 */
	public static final String tokenRefresh = "/passport/refresh.action";
	/**
	 * 获取类别信息
	 */
	public static final String type		= "/si/api/info?type=zhigong,jiguan,chengxiang";
	
	/**
	 * 资讯列表
	 */
	public static final String newsList = "/ihrss/jiuquan/api/inf/{region}/F60002";
	
	/**
	 *  资讯详情
	 */
	public static final String newsDetail = "/ihrss/jiuquan/api/inf/{region}/F60003";
	
	/**
	 * 获取用户数据
	 * method GET
	 */
	public static final String uInfo            = "/passport2/api/accinfo";
	
	/**
	 * Refresh access_token
	 * method GET
	 */
	public static final String refresh             = "/passport2/pub/refresh";

	/**
	 * 获取AppConfig 信息
	 * method GET
	 */
	public static final String appConfig         = "/appconfig/{config}/{scope}/{platform}/full";
	/**
	 * 获取子二级菜单
	 */
	public static final String subMenuListConfig = "/appconfig/pub/{scope}/{platform}/menulist/{subid}";
	/**
	 * 消息中心-MSG接口
	 */
	public static final String homeMsg = "/msgcenter/api/msg/home";
	/**
	 * 推送消息注册
	 */
	public static final String pushRegister = "/push/mapi/token";
	/**
	 * 消息中心列表
	 */
	public static final String pushMsgList = "/msgcenter/api/msg/list";
}
