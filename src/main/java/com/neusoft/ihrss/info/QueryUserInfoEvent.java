package com.neusoft.ihrss.info;

/**
 * 查询用户信息事件标志
 */
public class QueryUserInfoEvent {
}
