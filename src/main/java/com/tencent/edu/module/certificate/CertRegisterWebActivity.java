/*
 * Shows a web page and, right after the inherited page setup in onCreate, asks for location
 * permission through a lazily created PermissionManager. A grant observer, registered once, either
 * logs success or sends the user to the system GPS settings when location services are off.
 */
package com.tencent.edu.module.certificate;

import android.os.Bundle;

import com.tencent.edu.R;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.GpsUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

public class CertRegisterWebActivity extends WebOpenUrlActivity {
    public static final String TAG = CertRegisterWebActivity.class.getSimpleName();
    private PermissionManager permissionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         checkLocationPermission();
    }
    /**
     * The manager is created only when null, so repeated calls reuse one manager and register the
     * grant observer a single time.
     */
    private void checkLocationPermission() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
            permissionManager.registerGrantObserver((requestCode, permissions, grantResults) -> {
                // The observer acts only on callbacks whose request code is 8 and whose results
                // report a grant; other callbacks are ignored.
                if (requestCode == 8) {
                    if (PermissionsDispatcher.isGrant(grantResults)) {
                        if (GpsUtil.isOPen(this)) {
                            LogUtils.d(TAG, "定位授权ok"); 
                        } else {
                            GpsUtil.jumpToOpenGpsService(this);
                        }
                    }
                }
            });
        }
        // This runs on every call, outside the null check, so the permission check is issued even
        // when the manager already existed.
        permissionManager.checkLocationPermissions(this,
                getString(R.string.permission_detail_location), 5001);
    }
}
