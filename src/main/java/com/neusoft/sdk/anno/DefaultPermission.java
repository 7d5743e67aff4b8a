/*
 * Subclass with no instances that offers the shared library's permission list under the face
 * module's package.
 */
package com.neusoft.sdk.anno;

/**
 * 人脸模块所需的运行时权限：与应用共用一份列表。
 */
public class DefaultPermission extends com.neusoft.si.base.ui.anno.DefaultPermission {

    private DefaultPermission() {
    }
}
