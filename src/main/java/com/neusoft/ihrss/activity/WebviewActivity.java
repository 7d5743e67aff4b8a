/*
 * A web-page screen built on BaseSiWebViewActivity that carries an optional access token and
 * reacts to app-wide EventBus events. Callers start it through the two static starters, which put
 * the URL, the title and, for the token variant, the token into intent extras; getSysInnerToken
 * later reads that token back under the key "access". While started, it is registered on the
 * default EventBus and held in the static instence field. Token-refresh events with msg 82 reset
 * the cookie and reload the page, and re-login events with msg 1 to 4 close the screen. A bridge
 * handler lets the page close the screen.
 */
package com.neusoft.ihrss.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.neusoft.si.j2jlib.webview.BaseSiWebViewActivity;
import com.neusoft.si.j2jlib.webview.bean.TokenParam;
import com.neusoft.si.lib.lvrip.base.global.event.H5RefTokenEvent;
import com.neusoft.si.lib.lvrip.base.global.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebviewActivity extends BaseSiWebViewActivity {

    /**
     * Set to the most recently started instance in onStart, and cleared in onDestroy only by that
     * same instance.
     */
    public static WebviewActivity instence = null;

    @Override
    public TokenParam getSysInnerToken() {
        TokenParam t = new TokenParam();
        //根据需求 设置对应的
        t.setTokenKey("access");
        // Null when the screen was started through startActivityWithoutToken, since that starter
        // sets no token extra.
        t.setTokenValue(getIntent().getStringExtra("INTENT_PARAM_TOKEN"));
        return t;
    }

    public static void startActivityWithToken(Context context, String url, String title, String
            token) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("INTENT_PARAM_TOKEN", token);  //设置token信息
        intent.putExtra("INTENT_PARAM_URL", url);      //设置URL信息
        intent.putExtra("INTENT_PARAM_TITLE", title);  //设置TITLE信息
        context.startActivity(intent);
    }

    public static void startActivityWithoutToken(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebviewActivity.class);
        intent.putExtra("INTENT_PARAM_URL", url);      //设置URL信息
        intent.putExtra("INTENT_PARAM_TITLE", title);  //设置TITLE信息
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The isRegistered check stops a second onStart from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        instence = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After unregistering in onStop, events posted while the screen is stopped are not
        // delivered to it, including refresh and re-login events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The static reference must not keep a finished screen and its web view alive.
        if (instence == this) {
            instence = null;
        }
        super.onDestroy();
    }

    @Override
    public void registerNativeMethod4J2J() {
        super.registerNativeMethod4J2J();

        //特别注意： 【返回】按钮 的时候，根据需求，这里可以修改参数，也可以直接覆盖方法
        goBackDoFunction = GO_BACK_DO_FUNCTION_WEB;

        // Closes the screen when the page calls this handler. The data string is ignored and the
        // callback is never answered.
        myWebView.registerHandler("Native.requestRipForOther", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                try {
                    WebviewActivity.this.finish();
                } catch (Exception ex) {
                    Log.e("WebviewActivity", ex.getMessage());
                }
            }
        });

    }

    /**
     * 为Web页面提供刷新token的机会
     */
    @Override
    public void requestRefreshCookie() {
        super.requestRefreshCookie();
        // Posts an H5RefTokenEvent with msg 81 and an empty token. If this screen is registered,
        // its own onRefTokenEvent also receives the event but ignores it, since it acts only on
        // 82.
        EventBus.getDefault().post(new H5RefTokenEvent(81, ""));
    }

    /**
     * app通过api 为WEB提供更新token的机会
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onRefTokenEvent(H5RefTokenEvent h) {
        // POSTING mode runs this on the thread that posted the event. Only msg 82 is handled: its
        // token is set as the "access" cookie for URL, and the page is reloaded to use it.
        if (h.getMsg() == 82) {
            TokenParam t = new TokenParam();
            //根据需求 设置对应的
            t.setTokenKey("access");
            t.setTokenValue(h.getToken());
            syncCookie(WebviewActivity.this, URL, t);  //url 为H5页面
            myWebView.reload();  //重新加载H5页面
        }
    }

    /**
     * 需要退出哪些activity
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoginEvent(ReLoginEvent event) {
        // MAIN mode delivers this on the UI thread. msg values 1 to 4 all close the screen; any
        // other value leaves it open.
        switch (event.getMsg()) {
            case 1:
                finish();
                break;
            case 2:
                finish();
                break;
            case 3:
                finish();
                break;
            case 4:
                finish();
                break;
            default:
                // Do Nothing
                break;
        }
    }
}
