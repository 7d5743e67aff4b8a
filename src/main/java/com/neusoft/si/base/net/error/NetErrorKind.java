package com.neusoft.si.base.net.error;

/**
 * 网络请求失败的种类
 */
public enum NetErrorKind {
    /** 无法连接或读写失败 */
    NETWORK,
    /** 凭证无效或刷新失败 */
    AUTH,
    /** 服务器返回的其他错误状态 */
    HTTP,
    /** 响应无法解析 */
    CONVERSION
}
