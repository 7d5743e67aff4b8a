package com.neusoft.sdk.activity;

import com.neusoft.si.base.ui.activity.SiPermissionActivity;

/**
 * 人脸模块的权限检查界面
 */
public abstract class LocalSiPermissionActivity extends SiPermissionActivity {
}
