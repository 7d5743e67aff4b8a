package com.neusoft.si.facescan.util.megvii;

/**
 * 与登录模块的设备标识相同
 */
public class IdcardUtil extends com.neusoft.si.lvlogin.util.megvii.IdcardUtil {
}
