package com.tencent.edu.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Asks the system for runtime permissions and turns every answer into the "ev_grant_permission"
 * event (a Bundle with permission_request, permission_list and grant_result) that
 * PermissionManager dispatches. Overlay and package-install access are settings pages, whose
 * result comes back through handleSettingsActivityResult.
 */
public class PermissionsDispatcher {
    private static final String TAG = "PermissionsDispatcher";
    public static final String EVENT_GRANT_PERMISSION = "ev_grant_permission";

    public static final int REQUEST_PACKAGE_INSTALL = 6;
    public static final int REQUEST_SYSTEM_WINDOW = 7;

    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PHONE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] MICROPHONE_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public static final String[] CAMERA_AND_MICROPHONE_PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] NOTIFICATION_PERMISSIONS = {"android.permission.POST_NOTIFICATIONS"};
    public static final String[] SYSTEM_WINDOW_PERMISSIONS = {Manifest.permission.SYSTEM_ALERT_WINDOW};

    private static final PermissionsDispatcher INSTANCE = new PermissionsDispatcher();

    /**
     * Request codes asked by this dispatcher and not answered yet.
     */
    private final Set<Integer> pendingRequests = new HashSet<>();
    private PermissionWindow tipsWindow;

    public static PermissionsDispatcher getInstance() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- static helpers

    public static int[] buildGrantResult(String[] permissions) {
        int[] results = new int[permissions == null ? 0 : permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        return results;
    }

    public static int[] buildDeniedResult(String[] permissions) {
        int[] results = new int[permissions == null ? 0 : permissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_DENIED;
        }
        return results;
    }

    /**
     * True when there is at least one result and all of them are granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGrant(int[] grantResults) {
        return verifyPermissions(grantResults);
    }

    /**
     * Whether every permission is held. Below M runtime permissions come with the install.
     */
    public static boolean checkSelfPermission(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
                if (!Settings.canDrawOverlays(context)) {
                    return false;
                }
                continue;
            }
            if ("android.permission.POST_NOTIFICATIONS".equals(permission)
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPackageInstallPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens the app's page of the system settings.
     */
    public static void gotoSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "gotoSetting failed: " + e.getMessage());
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * Asks the system for permissions. With showTips (or a scene that has a guide) a window
     * explaining the use stays over the screen until the answer comes.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestCode,
                                   boolean showTips, int scene, View anchorView) {
        if (activity == null || permissions == null) {
            return;
        }
        if (checkSelfPermission(activity, permissions)) {
            notifyGrant(requestCode, permissions, buildGrantResult(permissions));
            return;
        }
        pendingRequests.add(requestCode);
        String title = PermissionTips.getGuideTitle(scene);
        if ((showTips || !TextUtils.isEmpty(title)) && anchorView != null && !activity.isFinishing()) {
            dismissTips();
            tipsWindow = new PermissionWindow(activity);
            tipsWindow.setData(title, PermissionTips.getGuideTips(scene));
            try {
                tipsWindow.showAtLocation(anchorView, Gravity.TOP, 0, 0);
            } catch (Exception e) {
                LogUtils.e(TAG, "show tips failed: " + e.getMessage());
            }
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode, false, Permission.SCENE.SCENE_DEFAULT, null);
    }

    /**
     * Sends the user to the overlay permission page; the answer arrives in
     * handleSettingsActivityResult.
     */
    public void requestSystemWindowPermission(Activity activity, boolean isOpenMiniWindow) {
        if (activity == null) {
            return;
        }
        if (checkSelfPermission(activity, SYSTEM_WINDOW_PERMISSIONS)) {
            notifyGrant(REQUEST_SYSTEM_WINDOW, SYSTEM_WINDOW_PERMISSIONS, buildGrantResult(SYSTEM_WINDOW_PERMISSIONS));
            return;
        }
        pendingRequests.add(REQUEST_SYSTEM_WINDOW);
        startSettings(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, REQUEST_SYSTEM_WINDOW);
    }

    public void requestPackageInstallPermission(Activity activity, boolean isOpenMiniWindow) {
        if (activity == null) {
            return;
        }
        String[] permission = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
        if (checkPackageInstallPermission(activity)) {
            notifyGrant(REQUEST_PACKAGE_INSTALL, permission, buildGrantResult(permission));
            return;
        }
        pendingRequests.add(REQUEST_PACKAGE_INSTALL);
        startSettings(activity, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, REQUEST_PACKAGE_INSTALL);
    }

    private void startSettings(Activity activity, String action, int requestCode) {
        Intent intent = new Intent(action, Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "settings page missing: " + action);
            handleSettingsActivityResult(activity, requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    // ---------------------------------------------------------------- answers

    /**
     * Called from the activity's onRequestPermissionsResult. Returns true when the request was
     * this dispatcher's; its result is then posted as the grant event.
     */
    public boolean handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (!pendingRequests.remove(requestCode)) {
            return false;
        }
        dismissTips();
        notifyGrant(requestCode, permissions, grantResults);
        return true;
    }

    /**
     * Called from the activity's onActivityResult for the overlay and package-install pages.
     */
    public boolean handleSettingsActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SYSTEM_WINDOW && requestCode != REQUEST_PACKAGE_INSTALL) {
            return false;
        }
        if (!pendingRequests.remove(requestCode)) {
            return false;
        }
        if (requestCode == REQUEST_SYSTEM_WINDOW) {
            boolean granted = activity != null && checkSelfPermission(activity, SYSTEM_WINDOW_PERMISSIONS);
            notifyGrant(requestCode, SYSTEM_WINDOW_PERMISSIONS,
                    granted ? buildGrantResult(SYSTEM_WINDOW_PERMISSIONS) : buildDeniedResult(SYSTEM_WINDOW_PERMISSIONS));
        } else {
            String[] permission = {Manifest.permission.REQUEST_INSTALL_PACKAGES};
            boolean granted = activity != null && checkPackageInstallPermission(activity);
            notifyGrant(requestCode, permission, granted ? buildGrantResult(permission) : buildDeniedResult(permission));
        }
        return true;
    }

    private void dismissTips() {
        if (tipsWindow != null) {
            try {
                tipsWindow.dismiss();
            } catch (Exception ignored) {
            }
            tipsWindow = null;
        }
    }

    private static void notifyGrant(int requestCode, String[] permissions, int[] grantResults) {
        Bundle bundle = new Bundle();
        bundle.putInt("permission_request", requestCode);
        bundle.putStringArray("permission_list", permissions);
        bundle.putIntArray("grant_result", grantResults);
        EventMgr.getInstance().notify(EVENT_GRANT_PERMISSION, bundle);
    }
}
