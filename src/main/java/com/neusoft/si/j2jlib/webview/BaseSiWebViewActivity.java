/*
 * Reads the title and address from the intent, rewrites the address, and makes a TenWebView the
 * whole content. It then writes the subclass's token cookie and registers bridge handlers, and
 * only after that loads the page. Subclasses supply the token through getSysInnerToken, may add
 * handlers, and choose back behaviour through goBackDoFunction.
 */
package com.neusoft.si.j2jlib.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.si.base.ui.activity.SiActivity;
import com.neusoft.si.j2jlib.webview.bean.TokenParam;
import com.neusoft.si.lib.lvrip.base.actionbar.SiActionBar;
import com.neusoft.si.lib.lvrip.base.netCtrl.adapter.ISRestAdapter;
import com.tencent.smtt.sdk.CookieManager;

/**
 * H5 容器：按 INTENT_PARAM_URL 打开页面，标题为 INTENT_PARAM_TITLE，
 * 加载前把 getSysInnerToken() 的凭证写入该地址的 Cookie。
 */
public abstract class BaseSiWebViewActivity extends SiActivity {

    /** 返回键直接关闭 */
    public static final int GO_BACK_DO_FUNCTION_FINISH = 0;
    /** 返回键先退回网页历史 */
    public static final int GO_BACK_DO_FUNCTION_WEB = 1;

    protected TenWebView myWebView;
    protected String URL;
    /**
     * Starts at GO_BACK_DO_FUNCTION_FINISH; a subclass sets GO_BACK_DO_FUNCTION_WEB to make back
     * step through page history first.
     */
    protected int goBackDoFunction = GO_BACK_DO_FUNCTION_FINISH;

    public abstract TokenParam getSysInnerToken();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // URL is null when the extra is absent; syncCookie then returns without writing anything.
        URL = ISRestAdapter.rewriteUrl(getIntent().getStringExtra("INTENT_PARAM_URL"));
        SiActionBar.getTitleAndBackActionBar(getActionBar(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, getIntent().getStringExtra("INTENT_PARAM_TITLE"));
        myWebView = new TenWebView(this);
        setContentView(myWebView);
        // The cookie is written before loadUrl so the first request already carries the token.
        // Handlers are registered before the load so the page can call them as soon as its script
        // runs.
        syncCookie(this, URL, getSysInnerToken());
        registerNativeMethod4J2J();
        myWebView.loadUrl(URL);
    }

    /** 注册页面可调用的原生方法；子类在调用 super 后加入自己的 */
    public void registerNativeMethod4J2J() {
        myWebView.registerHandler("Native.requestRefreshCookie", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                requestRefreshCookie();
            }
        });
    }

    /** 页面请求刷新凭证；子类决定如何刷新 */
    public void requestRefreshCookie() {
    }

    /** 把凭证写入 url 的 Cookie；没有凭证值时清空之前写入的凭证 */
    public void syncCookie(Context context, String url, TokenParam tokenParam) {
        if (url == null || tokenParam == null) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie string is key, "=", value; e.g. key "access" with value "abc" gives
        // "access=abc". A null value writes "access=", which replaces any earlier value with an
        // empty one.
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, tokenParam.getTokenKey() + "="
                + (tokenParam.getTokenValue() == null ? "" : tokenParam.getTokenValue()));
        // flush writes the cookie store out now instead of leaving it for a later sync.
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        // In web mode, back goes to the previous page while history exists. With no history, or in
        // finish mode, the activity handles back as usual.
        if (goBackDoFunction == GO_BACK_DO_FUNCTION_WEB && myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        myWebView.destroy();
        super.onDestroy();
    }
}
