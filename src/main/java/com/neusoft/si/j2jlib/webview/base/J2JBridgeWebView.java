/*
 * WebView subclass that enables JavaScript, exposes a Bridge object under the name J2JBridge, and
 * routes page-load callbacks to overridable hooks. Handlers live in a name-to-handler map. A page
 * call is posted to the view's thread and looked up by name, and the handler's reply is returned
 * by evaluating script that calls window.J2JBridgeCallback with the quoted callbackId and
 * response. SSL errors and client certificate requests are cancelled unless a subclass overrides
 * those hooks.
 */
package com.neusoft.si.j2jlib.webview.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * X5 网页与原生的桥：页面调用 J2JBridge.callHandler(name, data, callbackId)，
 * 原生处理后以 window.J2JBridgeCallback(callbackId, data) 回答页面。
 * 加载事件（含 HTTP 错误状态码）交给可覆盖的 page*Invoke 方法。
 */
public class J2JBridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "J2JBridge";

    /**
     * The map has no locking; page calls reach it only through post, so lookups for them run on
     * the view's thread.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public J2JBridgeWebView(Context context) {
        super(context);
        init();
    }

    public J2JBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public J2JBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors run init, so every instance gets JavaScript, the bridge object and
     * the client however it is created.
     */
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Only Bridge methods marked @JavascriptInterface are reachable from the page, under the
        // global name J2JBridge.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageStartedInvoke(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinishedInvoke(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Connection-level failures arrive here with a WebViewClient ERROR_ constant as
                // the code.
                pageReceivedErrorInvoke(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {
                // HTTP error responses reuse the same hook with the status code, e.g. a missing
                // resource arrives as errorCode 404 with its reason phrase. This callback can also
                // fire for subresource requests, so failingUrl is not always the main page.
                pageReceivedErrorInvoke(view, response.getStatusCode(), response.getReasonPhrase(),
                        String.valueOf(request.getUrl()));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                pageReceivedSslError(view, handler, error);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                // Forwards to the view's overridable method of the same name, whose default
                // cancels the request.
                J2JBridgeWebView.this.onReceivedClientCertRequest(view, request);
            }
        });
    }

    /**
     * Registering a name again replaces the earlier handler.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** 页面调用原生处理器（也供原生直接调用） */
    public void callHandler(final String name, final String data, final String callbackId) {
        // An unknown name is ignored, and the page's callback is never called.
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                // Without a callbackId the reply is dropped. JSONObject.quote turns both strings
                // into JavaScript string literals, e.g. id 7 and reply ok give
                // J2JBridgeCallback("7","ok"). The check on window.J2JBridgeCallback avoids a
                // script error when the page defines no callback.
                if (callbackId != null) {
                    evaluateJavascript("window.J2JBridgeCallback && window.J2JBridgeCallback("
                            + JSONObject.quote(callbackId) + "," + JSONObject.quote(response) + ")", null);
                }
            }
        });
    }

    /**
     * Empty hooks called after the default onPageStarted and onPageFinished; subclasses override
     * them to react.
     */
    public void pageStartedInvoke(WebView webView, String url, Bitmap favicon) {
    }

    public void pageFinishedInvoke(WebView webView, String url) {
    }

    /**
     * @param errorCode 加载错误码，或 HTTP 错误状态码
     */
    public void pageReceivedErrorInvoke(WebView webView, int errorCode, String description, String failingUrl) {
    }

    /**
     * By default the page is refused on any certificate error; a subclass overrides this to decide
     * otherwise.
     */
    public void pageReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        request.cancel();
    }

    /**
     * The JavaScript engine calls these methods on a background thread, so post moves the work to
     * the view's thread before any handler or evaluateJavascript runs.
     */
    public class Bridge {
        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            post(new Runnable() {
                @Override
                public void run() {
                    J2JBridgeWebView.this.callHandler(name, data, callbackId);
                }
            });
        }
    }
}
