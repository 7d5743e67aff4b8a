/*
 * Listener for SiPermissionActivity results: one checkSingle per configured permission, then
 * checkAll.
 */
package com.neusoft.si.base.ui.anno;

import java.util.List;

/**
 * 权限检查结果
 */
public interface PermissionInf {

    /** @param permissions 被拒绝的权限 */
    void checkAll(boolean all, List<String> permissions);

    void checkSingle(boolean result, String permission);
}
