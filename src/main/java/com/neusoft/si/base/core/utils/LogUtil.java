package com.neusoft.si.base.core.utils;

/**
 * 日志工具：与 com.syrirex.jiuquan.utils.LogUtil 同一套开关与输出。
 */
public class LogUtil extends com.syrirex.jiuquan.utils.LogUtil {
}
