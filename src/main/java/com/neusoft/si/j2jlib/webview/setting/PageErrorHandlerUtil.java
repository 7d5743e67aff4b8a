/*
 * Holds one process-wide flag, true by default, that TenWebView reads on each load error to decide
 * whether to post events.
 */
package com.neusoft.si.j2jlib.webview.setting;

/**
 * Description：判断是否需要处理异常
 */

public class PageErrorHandlerUtil {

    private static boolean handlePageError = true;

    public static boolean isHandlePageError() {
        return handlePageError;
    }

    public static void setHandlePageError(boolean handlePageError) {
        PageErrorHandlerUtil.handlePageError = handlePageError;
    }
}
