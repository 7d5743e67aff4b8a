package com.neusoft.si.facescan.operator.bean;

/**
 * 与登录模块的同名结果相同
 */
public class OperatorSmsDto extends com.neusoft.si.lvlogin.operator.bean.OperatorSmsDto {
}
