package com.neusoft.sdk.anno;

/**
 * 权限检查结果
 */
public interface PermissionInf extends com.neusoft.si.base.ui.anno.PermissionInf {
}
