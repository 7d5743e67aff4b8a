/*
 * Extends the bridge web view with optional start and finish callbacks, which run after the base
 * class handles each page event. Load errors go to the base class first. Then, while
 * PageErrorHandlerUtil's flag is on, codes 403 and 420 post an H5RefTokenEvent and code 401 posts
 * a ReLoginEvent on the default EventBus. SSL errors cancel the load.
 */
package com.neusoft.si.j2jlib.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.neusoft.si.j2jlib.webview.base.J2JBridgeWebView;
import com.neusoft.si.j2jlib.webview.setting.PageErrorHandlerUtil;
import com.neusoft.si.lib.lvrip.base.global.event.H5RefTokenEvent;
import com.neusoft.si.lib.lvrip.base.global.event.ReLoginEvent;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

public class TenWebView extends J2JBridgeWebView {

    private Context context;

    /**
     * Optional. pageFinishedInvoke skips it while it is null, and the setter can replace or clear
     * it at any time.
     */
    private OnLoadFinishDoInterface onLoadFinishDoInterface;

    /**
     * Optional as well. pageStartedInvoke skips it while it is null.
     */
    private OnLoadStartDoInterface onLoadStartDoInterface;

    public TenWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initProgress(context);
    }

    public TenWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initProgress(context);
    }

    public TenWebView(Context context) {
        super(context);
        this.context = context;
        initProgress(context);
    }

    private void initProgress(Context context) {

    }


    @Override
    public void pageStartedInvoke(WebView webView, String url, Bitmap favicon) {
        // Super is called first, so the bridge's own start handling always runs, whether or not a
        // callback is set.
        super.pageStartedInvoke(webView, url, favicon);
        if (null != onLoadStartDoInterface) {
            onLoadStartDoInterface.invoke();
        }
    }

    @Override
    public void pageFinishedInvoke(WebView webView, String url) {
        super.pageFinishedInvoke(webView, url);
        if (null != onLoadFinishDoInterface) {
            onLoadFinishDoInterface.invoke();
        }
    }

    @Override
    public void pageReceivedErrorInvoke(WebView webView, int errorCode, String description, String failingUrl) {
        super.pageReceivedErrorInvoke(webView, errorCode, description, failingUrl);

        //是否需要处理异常，默认需要
        if (PageErrorHandlerUtil.isHandlePageError()) {
            switch (errorCode) {
                // Codes 403 and 420 post the same token event with the same fixed arguments. Any
                // code other than these and 401 falls to default and posts nothing.
                case 403:
                    /**
                     * 重新获取token
                     */
                    EventBus.getDefault().post(new H5RefTokenEvent(81, ""));
                    break;
                case 420:
                    /**
                     * 重新获取token
                     */
                    EventBus.getDefault().post(new H5RefTokenEvent(81, ""));
                    break;
                // Each failing load with this code posts a new ReLoginEvent, so repeated errors
                // post repeated events.
                case 401:
                    //错误码401：app退出重新登陆
                    EventBus.getDefault().post(new ReLoginEvent(4));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void pageReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling refuses the certificate and stops the load. proceed is never called here.
        handler.cancel();
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
    }

    public OnLoadFinishDoInterface getOnLoadFinishDoInterface() {
        return onLoadFinishDoInterface;
    }

    public void setOnLoadFinishDoInterface(OnLoadFinishDoInterface onLoadFinishDoInterface) {
        this.onLoadFinishDoInterface = onLoadFinishDoInterface;
    }

    public OnLoadStartDoInterface getOnLoadStartDoInterface() {
        return onLoadStartDoInterface;
    }

    public void setOnLoadStartDoInterface(OnLoadStartDoInterface onLoadStartDoInterface) {
        this.onLoadStartDoInterface = onLoadStartDoInterface;
    }


}
