/*
 * No-argument, no-result callback type, so code to run at page start can be stored and passed
 * around as an object.
 */
package com.neusoft.si.j2jlib.webview;

/**
 * 页面开始加载时执行
 */
public interface OnLoadStartDoInterface {

    void invoke();
}
