/*
 * Tests WebviewActivity, the screen that shows web pages. The page is found as a system WebView
 * inside the screen's views. Robolectric's WebView loads nothing itself, so load does the engine's
 * part: it fetches the last loaded URL with OkHttp, sending the page's cookie, and reports the
 * result to the screen's WebViewClient as onPageFinished or onReceivedHttpError. The tests check
 * the access cookie set with and without a token, how the screen reacts to 401 and 403 answers,
 * the native bridge the page calls, SSL errors, and the HTTPS keys and certificates read from the
 * assets.
 */
package com.neusoft.ihrss;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.neusoft.ihrss.activity.WebviewActivity;
import com.neusoft.ihrss.service.GlobalService;
import com.neusoft.si.j2jlib.webview.base.HttpsInitializer;
import com.neusoft.si.j2jlib.webview.setting.PageErrorHandlerUtil;
import com.neusoft.si.lvlogin.view.activity.LoginActivity;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.security.Security;
import java.security.interfaces.RSAPrivateKey;
import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web page container on the X5 web view (here on the system web view). */
public class WebPageTest extends ServerTestBase {

    /**
     * Address passed to the screen. As the first test shows, the screen loads the same path from
     * the test server's URL instead.
     */
    private static final String H5 = "https://service.example:10443/h5/";

    private org.robolectric.android.controller.ActivityController<WebviewActivity> screen;
    private WebviewActivity page;
    private WebView web;

    private static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A plain activity is built only so the static start methods have something to start from. The
     * intent they start is then used to build the screen, so the screen receives the same extras a
     * real start would give it.
     */
    private void open(String name, String token) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        if (token == null) {
            WebviewActivity.startActivityWithoutToken(from, H5 + name, "页面");
        } else {
            WebviewActivity.startActivityWithToken(from, H5 + name, "页面", token);
        }
        screen = Robolectric.buildActivity(WebviewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        page = screen.get();
        web = systemWebView(page.getWindow().getDecorView());
    }

    private String cookie() {
        return CookieManager.getInstance().getCookie(shadowOf(web).getLastLoadedUrl());
    }

    /** What the web engine does: fetch the page with its cookie and report the answer to the client. */
    private int load() throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        Request.Builder request = new Request.Builder().url(url);
        // An empty "access=" cookie is not null, so it is still sent.
        if (cookie() != null) {
            request.header("Cookie", cookie());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // OkHttp follows redirects by default, so a code here is the final answer. Codes of
            // 400 and above are reported as HTTP errors with an empty body, and every other code
            // as a finished page.
            if (response.code() >= 400) {
                shadowOf(web).getWebViewClient().onReceivedHttpError(web, new Req(url),
                        new WebResourceResponse("text/html", "utf-8", response.code(), "error",
                                Collections.<String, String>emptyMap(), new ByteArrayInputStream(new byte[0])));
            } else {
                shadowOf(web).getWebViewClient().onPageFinished(web, url);
            }
            return response.code();
        }
    }

    /**
     * Describes the failed load as a main-frame GET with no redirect, no user gesture and no
     * headers, as an engine reports its top-level page.
     */
    private static class Req implements WebResourceRequest {
        private final String url;

        Req(String url) {
            this.url = url;
        }

        @Override public Uri getUrl() { return Uri.parse(url); }
        @Override public boolean isForMainFrame() { return true; }
        @Override public boolean isRedirect() { return false; }
        @Override public boolean hasGesture() { return false; }
        @Override public String getMethod() { return "GET"; }
        @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    }

    @Test
    public void loadsWithOrWithoutTheAccessCookie() throws Exception {
        open("news.html", null);
        assertEquals(server.url() + "/h5/news.html", shadowOf(web).getLastLoadedUrl());
        // Without a token the screen still sets the cookie, with an empty value.
        assertEquals("access=", cookie());
        assertEquals(200, load());
        String token = loginAs("620902195501011234").getToken().getToken();
        open("personal.html", token);
        assertEquals("access=" + token, cookie());
        assertEquals(200, load());
        open("personal.html", null);
        assertEquals("access=", cookie());
        // The same page answers 401 once it is opened without a token.
        assertEquals(401, load());
    }

    @Test
    public void pageCallsTheNativeHandlerWhichClosesTheScreen() throws Exception {
        open("cert-guide.html", null);
        // The page's JavaScript bridge, found by name and called by reflection the way page script
        // would call callHandler.
        Object bridge = shadowOf(web).getJavascriptInterface("J2JBridge");
        bridge.getClass().getMethod("callHandler", String.class, String.class, String.class)
                .invoke(bridge, "Native.requestRipForOther", "{}", "1");
        // Idled because the screen is expected to finish only after work posted to the main looper
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen clears its static instence field.
        assertEquals(null, WebviewActivity.instence);
    }

    @Test
    public void forbiddenPageRefreshesTheTokenAndReloads() throws Exception {
        // Both this test and the next start GlobalService themselves before opening the page, and
        // they then expect the token refresh or a new login.
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        String token = loginAs("620902195501011234").getToken().getToken();
        // The server expires the token, so the page answers 403 although the cookie carries it.
        server.tokens().expire(token);
        open("personal.html", token);
        assertEquals(403, load());
        // The screen refreshes the token and reloads exactly once. The cookie then carries a new
        // token, and the reload gets 200.
        waitFor(() -> shadowOf(web).getReloadInvocations() == 1);
        assertNotEquals("access=" + token, cookie());
        assertEquals(200, load());
    }

    @Test
    public void unauthorisedPageLogsInAgainAndCloses() throws Exception {
        Robolectric.buildService(GlobalService.class).create().startCommand(0, 1);
        open("pension.html", null);
        assertEquals(401, load());
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorsAreLeftAloneWhenTurnedOff() throws Exception {
        // The switch is static, so finally sets it back on for the tests that follow.
        PageErrorHandlerUtil.setHandlePageError(false);
        try {
            open("pension.html", null);
            assertEquals(401, load());
            assertTrue(!page.isFinishing());
        } finally {
            PageErrorHandlerUtil.setHandlePageError(true);
        }
    }

    @Test
    public void sslErrorsAreCancelled() throws Exception {
        open("news.html", null);
        boolean[] cancelled = {false};
        // The handler only records whether cancel was called. The error is built from the server
        // certificate in the assets for the H5 address.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (java.security.cert.X509Certificate) java.security.cert.CertificateFactory
                .getInstance("X509").generateCertificate(page.getAssets().open("server-ihrss-manager.crt")), H5));
        assertTrue(cancelled[0]);
    }

    @Test
    public void httpsMaterialLoadsFromTheAssets() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertEquals("client-ihrss", HttpsInitializer.getClientKeyStore(context).aliases().nextElement());
        assertEquals("client-ihrss", HttpsInitializer.getClientKeyAlias(context));
        assertTrue(HttpsInitializer.getPrivateKey(context) instanceof RSAPrivateKey);
        assertEquals(java.security.cert.CertificateFactory.getInstance("X509")
                .generateCertificate(context.getAssets().open("server-ihrss-manager.crt")).getPublicKey(),
                HttpsInitializer.getPublicKey(context));
        // The server certificate's alias contains the subject name CN=service.example.
        assertTrue(HttpsInitializer.getServerKeyAlias(context).contains("CN=service.example"));
        // Android's key manager (PKIX) reads each key only when it is chosen.
        Security.setProperty("ssl.KeyManagerFactory.algorithm", "PKIX");
        // getDefault returns an SSLContext that uses TLS 1.2.
        assertEquals("TLSv1.2", HttpsInitializer.getDefault(context).getProtocol());
    }
}
