package com.neusoft.si.lvlogin.retoken;

/**
 * 更新操作令牌的Credential接口
 */
public abstract class ReTokenAgent {

    public abstract void onSuccess();

    /**
     * Does nothing by default. msg is either the server's message or a localized network-error
     * text.
     */
    public void onError(String msg) {
    }

}
