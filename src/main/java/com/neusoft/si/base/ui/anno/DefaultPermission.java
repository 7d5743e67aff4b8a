/*
 * Single shared holder of the permission lists; both start as empty arrays, so checks ask for
 * nothing until the setters run.
 */
package com.neusoft.si.base.ui.anno;

/**
 * 应用需要的运行时权限及其说明（两个数组顺序一致）。
 */
public class DefaultPermission {

    private static final DefaultPermission INSTANCE = new DefaultPermission();

    private String[] defaultPermission = new String[0];
    private String[] defaultPermissionNeeded = new String[0];

    /**
     * Protected, so subclasses may exist, but getInstance returns this class's own instance.
     */
    protected DefaultPermission() {
    }

    public static DefaultPermission getInstance() {
        return INSTANCE;
    }

    public String[] getDefaultPermission() {
        return defaultPermission;
    }

    public void setDefaultPermission(String[] defaultPermission) {
        // Stores the caller's array itself, not a copy.
        this.defaultPermission = defaultPermission;
    }

    public String[] getDefaultPermissionNeeded() {
        return defaultPermissionNeeded;
    }

    public void setDefaultPermissionNeeded(String[] defaultPermissionNeeded) {
        this.defaultPermissionNeeded = defaultPermissionNeeded;
    }
}
