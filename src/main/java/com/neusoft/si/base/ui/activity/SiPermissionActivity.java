/*
 * Reads the permissions configured in DefaultPermission, asks Android for the missing ones, and
 * reports to the PermissionInf passed to checkAll, either at once or when the request result
 * arrives. Each checkAll gets at most one report, because the listener is cleared before use.
 */
package com.neusoft.si.base.ui.activity;

import android.content.pm.PackageManager;
import android.os.Build;

import com.neusoft.si.base.ui.anno.DefaultPermission;
import com.neusoft.si.base.ui.anno.PermissionInf;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查 DefaultPermission 列出的运行时权限，缺少的向用户申请，结果交给 PermissionInf。
 */
public abstract class SiPermissionActivity extends SiActivity {

    /**
     * Request code this class matches when the result comes back.
     */
    private static final int REQUEST_PERMISSIONS = 0x5150;

    private PermissionInf permissionInf;

    public void checkAll(PermissionInf inf) {
        permissionInf = inf;
        List<String> denied = deniedPermissions();
        // With nothing missing, or below API 23, the denied list is empty and every permission is
        // reported granted.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            report(new ArrayList<String>());
        } else {
            requestPermissions(denied.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    private List<String> deniedPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : DefaultPermission.getInstance().getDefaultPermission()) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Example: CAMERA and STORAGE configured with STORAGE denied gives checkSingle(true, CAMERA),
     * checkSingle(false, STORAGE), then checkAll(false, [STORAGE]).
     */
    private void report(List<String> denied) {
        PermissionInf inf = permissionInf;
        permissionInf = null;
        if (inf == null) {
            return;
        }
        for (String permission : DefaultPermission.getInstance().getDefaultPermission()) {
            inf.checkSingle(!denied.contains(permission), permission);
        }
        inf.checkAll(denied.isEmpty(), denied);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            List<String> denied = new ArrayList<>();
            // Stops at the shorter of the two arrays.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // Empty arrays mean the request was cancelled, so the grant state is checked again
            // instead.
            report(permissions.length == 0 ? deniedPermissions() : denied);
        }
    }
}
