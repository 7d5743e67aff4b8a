package com.neusoft.si.facescan.operator;

/**
 * 身份证拍摄（与登录模块相同）
 */
public class IDCardScanActivity extends com.neusoft.si.lvlogin.operator.IDCardScanActivity {
}
