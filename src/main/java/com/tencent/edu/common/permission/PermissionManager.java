/*
 * Checks runtime permissions for each feature and reports outcomes to one registered
 * GrantListener. Most check methods answer at once, with a result from
 * PermissionsDispatcher.buildGrantResult, when the platform has no runtime permission for that
 * feature or it is already held. Otherwise checkPermissionWithTips shows an explanation dialog and
 * leaves the real request to PermissionsDispatcher. After that request, the listener hears back
 * only through the "ev_grant_permission" event, so registerGrantObserver must run first;
 * unregisterGrantObserver detaches it. Every result goes through dispatchGrant, which also feeds
 * reportAuthResult.
 */
package com.tencent.edu.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    /**
     * Created once by registerGrantObserver and kept until unregisterGrantObserver. Null means no
     * event subscription is active.
     */
    private EventObserver grantObserver;
    /**
     * Only one listener at a time: each registerGrantObserver call replaces it, and dispatchGrant
     * skips delivery while it is null.
     */
    private GrantListener grantListener;

    public void checkSystemWindowPermission(final Activity activity) {
        // On API 23+ without overlay rights, the tips dialog runs with request code 7, the
        // floating-window text and the default scene. In every other case the listener is answered
        // at once with request code 7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(activity)) {
            checkPermissionWithTips(activity, PermissionsDispatcher.SYSTEM_WINDOW_PERMISSIONS,
                                    7,
                                    activity.getString(R.string.permission_detail_floating_window),
                                    Permission.SCENE.SCENE_DEFAULT);
        } else {
            dispatchGrant(7,
                          PermissionsDispatcher.SYSTEM_WINDOW_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.SYSTEM_WINDOW_PERMISSIONS));
        }
    }

    public void checkPackageInstallPermission(final Activity activity,boolean isOpenMiniWindow){
        // Below API 26 nothing is dispatched, so a listener waiting on request code 6 gets no
        // callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String[] permission=new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};
        // When installs are allowed the listener is told at once. Otherwise PermissionsDispatcher
        // makes the request directly, without the tips dialog, and isOpenMiniWindow is passed
        // through.
        if(PermissionsDispatcher.checkPackageInstallPermission(activity)){
            dispatchGrant(6,
                    permission,
                    PermissionsDispatcher.buildGrantResult(permission));
        }else{
            PermissionsDispatcher.getInstance().requestPackageInstallPermission(activity,isOpenMiniWindow);
        }
    }

    /**
     * 检测并向用户申请摄像机和麦克风权限
     */
    public void checkCameraAndMicroPermission(final Activity activity,
                                              final int scene) {
        // Before API 23 permissions are granted at install time, so request code 5 is answered at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(5,
                    PermissionsDispatcher.CAMERA_AND_MICROPHONE_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.CAMERA_AND_MICROPHONE_PERMISSIONS));
            return;
        }

        // Permissions already held skip the dialog. The explanation text is fixed here; only the
        // scene comes from the caller.
        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.CAMERA_AND_MICROPHONE_PERMISSIONS)) {
            dispatchGrant(5,
                    PermissionsDispatcher.CAMERA_AND_MICROPHONE_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.CAMERA_AND_MICROPHONE_PERMISSIONS));
            return;
        }

        String title_text = activity.getString(R.string.permission_detail_camera_and_mike);
        checkPermissionWithTips(activity, PermissionsDispatcher.CAMERA_AND_MICROPHONE_PERMISSIONS,
                5, title_text, scene);
    }

    /**
     * Camera permission without a scene (scene 0).
     */
    public void checkCameraPermission(final Activity activity, final String tips) {
        checkCameraPermission(activity, tips, 0);
    }

    /**
     * Microphone permission without a scene (scene 0).
     */
    public void checkMicroPermission(final Activity activity, final String tips) {
        checkMicroPermission(activity, tips, 0);
    }

    /**
     * 检测并向用户申请摄像机权限
     */
    public void checkCameraPermission(final Activity activity,
                                      final String tips,
                                      final int scene) {

        // Same pattern with request code 2: before API 23, or when the permission is already held,
        // the listener is answered at once; otherwise the caller's tips text goes into the dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(2,
                          PermissionsDispatcher.CAMERA_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.CAMERA_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.CAMERA_PERMISSIONS)) {
            dispatchGrant(2,
                          PermissionsDispatcher.CAMERA_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.CAMERA_PERMISSIONS));
            return;
        }

        checkPermissionWithTips(activity, PermissionsDispatcher.CAMERA_PERMISSIONS,
                                2, tips, scene);
    }


    /**
     * 检测并向用户申请定位权限
     */
    public void checkLocationPermissions(final Activity activity,
                                         final String tips,
                                         final int scene) {
        // Location follows the same steps with request code 8.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(8,
                    PermissionsDispatcher.LOCATION_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.LOCATION_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.LOCATION_PERMISSIONS)) {
            dispatchGrant(8,
                    PermissionsDispatcher.LOCATION_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.LOCATION_PERMISSIONS));
            return;
        }

        checkPermissionWithTips(activity, PermissionsDispatcher.LOCATION_PERMISSIONS,
                8, tips, scene);
    }


    /**
     * 检测并向用户申请麦克风权限
     */
    public void checkMicroPermission(final Activity activity,
                                     final String tips,
                                     final int scene) {

        // Microphone follows the same steps with request code 3.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(3,
                          PermissionsDispatcher.MICROPHONE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.MICROPHONE_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.MICROPHONE_PERMISSIONS)) {
            dispatchGrant(3,
                          PermissionsDispatcher.MICROPHONE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.MICROPHONE_PERMISSIONS));
            return;
        }

        checkPermissionWithTips(activity, PermissionsDispatcher.MICROPHONE_PERMISSIONS,
                                3, tips, scene);
    }

    /**
     * 检测并向用户申请存储空间权限
     */
    public void checkStoragePermission(final Activity activity,
                                       final String tips,
                                       final int scene,
                                       final View anchorView) {

        // Storage reports request code 0 through dispatchGrant, so reportAuthResult ignores it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(0,
                          PermissionsDispatcher.STORAGE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.STORAGE_PERMISSIONS));
            return;
        }

        // From API 29 (Q) a built grant result is reported without checking or asking, so callers
        // on those versions never see the storage dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dispatchGrant(0,
                          PermissionsDispatcher.STORAGE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.STORAGE_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.STORAGE_PERMISSIONS)) {
            dispatchGrant(0,
                          PermissionsDispatcher.STORAGE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.STORAGE_PERMISSIONS));
            return;
        }

        // The anchor view is passed through to PermissionsDispatcher.requestPermissions when the
        // user taps allow.
        checkPermissionWithTips(activity, PermissionsDispatcher.STORAGE_PERMISSIONS,
                                0, tips, scene, anchorView);
    }


    /**
     * 检测并向用户申请存储空间权限，用于读取图片
     */
    public void checkReadPicturePermission(final Activity activity,
                                           final String tips,
                                           final int scene,
                                           final View anchorView) {

        // Unlike checkStoragePermission there is no API 29 shortcut, so on newer versions the
        // storage permissions are still checked and may be requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(0,
                    PermissionsDispatcher.STORAGE_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.STORAGE_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.STORAGE_PERMISSIONS)) {
            dispatchGrant(0,
                    PermissionsDispatcher.STORAGE_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.STORAGE_PERMISSIONS));
            return;
        }

        checkPermissionWithTips(activity, PermissionsDispatcher.STORAGE_PERMISSIONS,
                0, tips, scene, anchorView);
    }

    /**
     * 检测并向用户申请存储空间权限
     */
    public void checkStoragePermission(final Activity activity,
                                       final String tips,
                                       final int scene) {

        // Passes a null anchor view down to the dialog path.
        checkStoragePermission(activity, tips, scene, null);
    }

    /**
     * 检测并向用户申请基本权限
     */
    public void checkPhonePermission(final Activity activity, final int scene) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dispatchGrant(1,
                          PermissionsDispatcher.PHONE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PHONE_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.PHONE_PERMISSIONS)) {
            dispatchGrant(1,
                          PermissionsDispatcher.PHONE_PERMISSIONS,
                          PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PHONE_PERMISSIONS));
            return;
        }

        // The phone tips dialog is shown at most once while this UserDB flag is set. Later calls
        // that still lack the permission return with no listener callback.
        if ("true".equals(UserDB.readValue("phone_permission"))) { // 只弹一次提示
            return;
        }

        // The flag is written before the dialog appears, so choosing "以后再说" or pressing back still
        // uses up the one showing.
        UserDB.writeValue("phone_permission", "true");

        String title_text = activity.getString(R.string.permission_detail_phone);
        checkPermissionWithTips(activity, PermissionsDispatcher.PHONE_PERMISSIONS,
                                1, title_text, scene);
    }
    /**
     * 检测并向用户申请Notification权限
     */
    public void checkPostNotification(Activity activity, String tips, int scene) {
        // Before API 33 (TIRAMISU) posting notifications needs no runtime permission, so request
        // code 12 is answered at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            dispatchGrant(12,
                    PermissionsDispatcher.NOTIFICATION_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.NOTIFICATION_PERMISSIONS));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.NOTIFICATION_PERMISSIONS)) {
            dispatchGrant(12,
                    PermissionsDispatcher.NOTIFICATION_PERMISSIONS,
                    PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.NOTIFICATION_PERMISSIONS));
            return;
        }

        checkPermissionWithTips(activity, PermissionsDispatcher.NOTIFICATION_PERMISSIONS,
                12, tips, scene);
    }
    /**
     * 根据场景，申请权限，或者弹框提示并申请
     */
    public void checkPermissionWithTips(final Activity activity, final String[] permissions,
                                        final int requestCode,
                                        final String permission_tips,
                                        final int scene) {
        checkPermissionWithTips(activity, permissions, requestCode, permission_tips, scene, null);
    }


    /**
     * 根据场景，申请权限，或者弹框提示并申请
     */
    public void checkPermissionWithTips(final Activity activity, final String[] permissions,
                                        final int requestCode,
                                        final String permission_tips,
                                        final int scene,
                                        final View anchorView) {

        // Checks again, so a direct call with any request code still gets an immediate answer when
        // the permissions are held.
        if (PermissionsDispatcher.checkSelfPermission(activity, permissions)) {
            dispatchGrant(requestCode, permissions,
                          PermissionsDispatcher.buildGrantResult(permissions));
            return;
        }

        // Reports "not granted" before the dialog appears. reportAuthResult ignores request codes
        // other than 1 and 4, and ignores a value equal to the last one stored.
        reportAuthResult(false, requestCode);

        // A finishing activity gets no dialog and no listener callback.
        if (activity.isFinishing()) {
            return;
        }

        String title = activity.getString(R.string.dialog_permission_title);
        // The left button answers the listener with a built denied result without asking the
        // system. The right button asks through PermissionsDispatcher, and its outcome can reach
        // the listener only through the event handled in registerGrantObserver.
        DialogUtil.createDialog(activity, title, permission_tips, "以后再说", "允许",
                                (dialog, button) -> // 左
                                {
                                    dialog.dismiss();
                                    dispatchGrant(requestCode, permissions,
                                            PermissionsDispatcher.buildDeniedResult(permissions));
                                },
                                (dialog, button) -> { // 右
                                    dialog.dismiss();
                                    PermissionsDispatcher.getInstance().requestPermissions(
                                            activity, permissions, requestCode, false, scene, anchorView);
                                }).setLeftBtnColor(Color.parseColor("#6D767F"))
                                .setMsgMaxLines(10)
                                .setOnBackPressListener(
                                        new EduCustomizedDialog.OnDialogBackPressedListener() {
                                            // Back press only dismisses, and neither button
                                            // callback runs, so the listener gets no result for
                                            // this request.
                                            @Override
                                            public void onBackPress(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
    }


    /**
     * Static overlay check with no dialog and no listener calls. Before API 23 overlays count as
     * allowed.
     */
    public static boolean hasSystemWindowPermission(Activity activity){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if(Settings.canDrawOverlays(activity)){
            return true;
        }
        return false;
    }


    /**
     * Sends one report per change of status, for request codes 1 and 4 only. Two denials in a row
     * report once; a later grant reports again, because the last value is stored under
     * "phone_auth_result".
     */
    private void reportAuthResult(final boolean result, final int requestCode) {
        if (requestCode != 1
                && requestCode != 4) {
            return;
        }

        if (String.valueOf(result).equals(UserDB.readValue("phone_auth_result"))) {
            return;
        }
        // The stored value changes before the report is attempted, so a report dropped after the
        // retries is not sent again on a later call with the same result.
        UserDB.writeValue("phone_auth_result", String.valueOf(result));

        // Report data comes from the current activity. While none is available, the runnable
        // reposts itself on the UI thread every 500 ms, up to 3 times (4 attempts), then stops
        // without reporting.
        ThreadMgr.postToUIThread(new Runnable() {
            // Per-runnable counter, so each reportAuthResult call gets its own retry budget.
            private int tryTimes = 0;

            @Override
            public void run() {
                ReportExtraInfo extraInfo =
                        AutoReportMgr.getReportExtraInfo(AppRunTime.getInstance().getAppLife().getCurActivity());
                if (extraInfo == null && tryTimes < 3) {
                    tryTimes++;
                    ThreadMgr.postToUIThread(this, 500);
                    return;
                }
                if (extraInfo != null) {
                    extraInfo.setEventCode("status");
                    extraInfo.setModule("edu_authorize");
                    Map<String, String> customData = new HashMap<>();
                    // ver1 is "1" when the permissions were verified as granted and "0" otherwise.
                    customData.put("ver1", result ? "1" : "0");
                    extraInfo.setCustomDatas(customData);

                    Report.autoReportData(extraInfo);
                }
            }
        });
    }

    /**
     * The listener is replaced on every call, but the observer is created and subscribed only
     * once, so repeat calls add no duplicate subscriptions.
     */
    public void registerGrantObserver(final GrantListener listener) {
        grantListener = listener;
        if (grantObserver == null) {
            grantObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object param) {
                    if ("ev_grant_permission".equals(key)) {
                        int requestId = -1;
                        String[] permissions = null;
                        int[] grantResults = null;
                        // A param that is not a Bundle still dispatches, with request ID -1 and
                        // null arrays. Missing Bundle keys give the same defaults.
                        if (param instanceof Bundle) {
                            Bundle bundle = (Bundle) param;
                            requestId = bundle.getInt("permission_request", -1);
                            permissions = bundle.getStringArray("permission_list");
                            grantResults = bundle.getIntArray("grant_result");
                        }
                        dispatchGrant(requestId, permissions, grantResults);
                    }
                }
            };
            EventMgr.getInstance().addEventObserver("ev_grant_permission", grantObserver);
        }
    }

    /**
     * Only the event subscription is cleared; grantListener stays set, so immediate results from
     * check methods still reach it.
     */
    public void unregisterGrantObserver() {
        if (grantObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_grant_permission", grantObserver);
            grantObserver = null;
        }
    }

    private void dispatchGrant(int requestId, String[] permissions, int[] grantResults) {
        // verifyPermissions decides the reported status; the listener then receives the arrays
        // unchanged.
        reportAuthResult(PermissionsDispatcher.verifyPermissions(grantResults), requestId);
        if (grantListener != null) {
            grantListener.onGrant(requestId, permissions, grantResults);
        }
    }

    /**
     * requestId is the request code the check used, for example 5 for camera plus microphone, or
     * -1 from an event without a usable Bundle.
     */
    public interface GrantListener {
        void onGrant(int requestId, String[] permissions, int[] grantResults);
    }
}
