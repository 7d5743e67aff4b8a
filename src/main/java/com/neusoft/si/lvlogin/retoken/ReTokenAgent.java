package com.neusoft.si.lvlogin.retoken;

/**
 * 更新操作令牌的Credential接口
 */
public abstract class ReTokenAgent {

    public abstract void onSuccess();

    /**
     * Does nothing by default. msg is the server's or the face check's message, "已取消", or a
     * localized error text.
     */
    public void onError(String msg) {
    }

}
