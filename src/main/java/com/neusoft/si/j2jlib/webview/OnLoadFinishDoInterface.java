/*
 * No-argument, no-result callback type, so code to run at page finish can be stored and passed
 * around as an object.
 */
package com.neusoft.si.j2jlib.webview;

/**
 * 页面加载完成时执行
 */
public interface OnLoadFinishDoInterface {

    void invoke();
}
