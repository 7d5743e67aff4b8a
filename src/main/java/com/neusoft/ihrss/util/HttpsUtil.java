/*
 * Issues the app's HTTPS requests for remote configuration, submenus, the user profile and news,
 * each through a REST adapter built for that call against one fixed host. Requests that need a
 * login attach the token as an "access" cookie, and each call is queued asynchronously. The typed
 * response or the error is forwarded to a shared CallBack together with the caller's requestKind.
 * requestKind is not interpreted here; it only lets one CallBack tell several requests apart, and
 * no state is kept between calls.
 */
package com.neusoft.ihrss.util;

import android.content.Context;
import android.text.TextUtils;

import com.neusoft.ihrss.bean.ConfigMenuDto;
import com.neusoft.ihrss.bean.NewsDetailBean;
import com.neusoft.ihrss.bean.NewsDetailParamBean;
import com.neusoft.ihrss.bean.NewsListBean;
import com.neusoft.ihrss.bean.NewsListParamBean;
import com.neusoft.ihrss.bean.SubMenuListInfo;
import com.neusoft.ihrss.constants.Constants;
import com.neusoft.ihrss.net.appconfig.AppConfigNetInf;
import com.neusoft.ihrss.net.appconfig.SubMenuListNetInf;
import com.neusoft.ihrss.net.news.NewsInf;
import com.neusoft.ihrss.net.userinfo.UserInfoNetInf;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.si.base.net.error.NetErrorKind;
import com.neusoft.si.base.net.helper.HttpCookieHelper;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.neusoft.si.lib.lvrip.base.netCtrl.callback.ISCallback;
import com.neusoft.si.lib.lvrip.base.storage.StorageFactory;
import com.neusoft.si.lvlogin.bean.UserInfoDTO;
import com.neusoft.si.lvlogin.singleton.LoginSingleton;

/**
 * https协议请求管理类
 */
public class HttpsUtil {

    /**
     * Receives every result of this class. entity is the parsed response, whose concrete type
     * depends on the request (ConfigMenuDto, SubMenuListInfo, UserInfoDTO, NewsListBean or
     * NewsDetailBean), so a receiver must cast it and can use requestKind to know which type
     * arrived.
     */
    public interface CallBack {
        void onSuccess(int statusCode, Object entitiy, int requestKind);

        void onFailure(NetErrorKind errorKind, String errorMsg, int requestKind);
    }

    /**
     * 获取APP配置信息
     *
     * @param context      上下文对象
     * @param entityCallBack app参数回调
     */
    public static void getAppConfig(Context context, final CallBack entityCallBack) {
        // Uses -1 as requestKind for callers that have no kind to distinguish.
        getAppConfig(context, -1, entityCallBack);
    }

    /**
     * 获取App配置信息
     *
     * @param context          上下文对象
     * @param requestKind      请求类型
     * @param entityCallBack   app参数回调
     */
    public static void getAppConfig(final Context context, final int requestKind, final CallBack entityCallBack) {
        // Reads the login state from the storage area named by the global login build
        // configuration.
        LoginSingleton loginSingleton = StorageFactory.getFactory(GlobalService.getLoginBuild().getStorageName()).getSingleton(context, LoginSingleton.class);

        AppConfigNetInf appConfigNetInf;
        String prefix;
        // Without a logged-in session holding a non-empty token, the request goes out with no
        // cookie to the "pub" path prefix. Otherwise the token is sent as the "access" cookie to
        // the "api" prefix, so one method serves both anonymous and signed-in users.
        if (loginSingleton == null || !loginSingleton.isLogin() || loginSingleton.getToken() == null
                || TextUtils.isEmpty(loginSingleton.getToken().getToken())) {
            appConfigNetInf = new ISRestAdapter<>(context, "service.example:10443", AppConfigNetInf.class).create();
            prefix = "pub";
        } else {
            appConfigNetInf = new ISRestAdapter<>(context, "service.example:10443", AppConfigNetInf.class)
                    .setCookie(HttpCookieHelper.genCookie("service.example:10443", "access", loginSingleton.getToken().getToken())).create();
            prefix = "api";
        }
        // If the adapter yields no interface, the method returns and the CallBack is never invoked
        // for this request.
        if (appConfigNetInf == null) {
            return;
        }

        // Requests the configuration for Constants.CONFIG_SCOPE on the android platform; the body
        // is parsed as ConfigMenuDto.
        appConfigNetInf.getConfig(prefix,
                Constants.CONFIG_SCOPE, "android").enqueue(new ISCallback<ConfigMenuDto>(context, ConfigMenuDto.class) {

            @Override
            public void onSuccess(int statusCode, ConfigMenuDto data) {
                // A null callback is allowed; the result is then discarded.
                if (entityCallBack != null) {
                    entityCallBack.onSuccess(statusCode, data, requestKind);
                }
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String errorMsg) {
                if (entityCallBack != null) {
                    entityCallBack.onFailure(errorKind, errorMsg, requestKind);
                }
            }
        });
    }

    /**
     * 获取指定一级菜单的二级菜单参数
     *
     * @param cxt          上下文对象
     * @param token        用户登录token
     * @param menuKey      一级菜单key值
     * @param requestKind  请求类型
     * @param entityCallBack
     */
    public static void getSubMenuList(Context cxt, String token, String menuKey, final int requestKind, final CallBack entityCallBack) {
        SubMenuListNetInf subMenuListNetInf;
        // An empty or null token sends the request anonymously; any other token is attached as the
        // "access" cookie.
        if (TextUtils.isEmpty(token)) {
            subMenuListNetInf = new ISRestAdapter<>(cxt, "service.example:10443", SubMenuListNetInf.class).create();
        } else {
            subMenuListNetInf = new ISRestAdapter<>(cxt, "service.example:10443", SubMenuListNetInf.class).setCookie(HttpCookieHelper.genCookie("service.example:10443", "access", token)).create();
        }

        if (subMenuListNetInf == null) {
            return;
        }

        // menuKey selects the first-level menu whose second-level entries are returned.
        subMenuListNetInf.getSubMenuList(Constants.CONFIG_SCOPE, "android", menuKey).enqueue(new ISCallback<SubMenuListInfo>(cxt, SubMenuListInfo.class) {
            @Override
            public void onSuccess(int statusCode, SubMenuListInfo data) {
                if (entityCallBack != null) {
                    entityCallBack.onSuccess(statusCode, data, requestKind);
                }
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String errorMsg) {
                if (entityCallBack != null) {
                    entityCallBack.onFailure(errorKind, errorMsg, requestKind);
                }
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param context     上下文对象
     * @param token       用户登录token
     * @param requestKind 请求类型
     * @param callBack    回调
     */
    public static void getUserInfo(Context context, String token, final int requestKind, final CallBack callBack) {
        // Unlike the config and submenu requests, the cookie is always attached here, whatever the
        // token holds.
        UserInfoNetInf userInfoNetInf = new ISRestAdapter<>(context, "service.example:10443", UserInfoNetInf.class)
                .setCookie(HttpCookieHelper.genCookie("service.example:10443", "access", token)).create();
        if (userInfoNetInf == null) {
            return;
        }

        // The call takes no arguments; the user is identified only through the cookie.
        userInfoNetInf.uInfo().enqueue(new ISCallback<UserInfoDTO>(context, UserInfoDTO.class) {
            @Override
            public void onSuccess(int statusCode, UserInfoDTO data) {
                if (callBack != null) {
                    callBack.onSuccess(statusCode, data, requestKind);
                }
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String errorMsg) {
                if (callBack != null) {
                    callBack.onFailure(errorKind, errorMsg, requestKind);
                }
            }
        });
    }

    /**
     * 获取新闻列表
     *
     * @param cxt        上下文对象
     * @param token      用户登录token
     * @param requestKind 请求类型
     * @param paramBean  请求参数
     * @param requestCallBack
     */
    public static void getNewsList(final Context cxt, String token, final int requestKind, NewsListParamBean paramBean, final CallBack requestCallBack) {
        NewsInf newsInf = new ISRestAdapter<>(cxt, "service.example:10443", NewsInf.class)
                .setCookie(HttpCookieHelper.genCookie("service.example:10443", "access", token)).create();
        if (newsInf == null) {
            return;
        }

        // The parameter bean and Constants.REGION go to the news interface, and the response is
        // parsed as NewsListBean.
        newsInf.getNewsList(paramBean, Constants.REGION).enqueue(new ISCallback<NewsListBean>(cxt, NewsListBean.class) {
            @Override
            public void onSuccess(int statusCode, NewsListBean data) {
                if (requestCallBack != null) {
                    requestCallBack.onSuccess(statusCode, data, requestKind);
                }
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String errorMsg) {
                if (requestCallBack != null) {
                    requestCallBack.onFailure(errorKind, errorMsg, requestKind);
                }
            }
        });
    }


    /**
     * 获取新闻详情
     *
     * @param cxt           上下文对象
     * @param token         用户token
     * @param requestKind    请求类型
     * @param paramBean     请求参数对象
     * @param requestCallBack
     */
    public static void getNewsDetail(final Context cxt, String token, final int requestKind, NewsDetailParamBean paramBean, final CallBack requestCallBack) {
        NewsInf newsInf = new ISRestAdapter<>(cxt, "service.example:10443", NewsInf.class)
                .setCookie(HttpCookieHelper.genCookie("service.example:10443", "access", token)).create();
        if (newsInf == null) {
            return;
        }

        // Same flow as getNewsList, with the detail parameters and a NewsDetailBean response.
        newsInf.getNewsDetail(paramBean, Constants.REGION).enqueue(new ISCallback<NewsDetailBean>(cxt, NewsDetailBean.class) {
            @Override
            public void onSuccess(int statusCode, NewsDetailBean data) {
                if (requestCallBack != null) {
                    requestCallBack.onSuccess(statusCode, data, requestKind);
                }
            }

            @Override
            public void onFailure(NetErrorKind errorKind, String errorMsg) {
                if (requestCallBack != null) {
                    requestCallBack.onFailure(errorKind, errorMsg, requestKind);
                }
            }
        });
    }
}
