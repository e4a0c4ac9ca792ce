/*
 * Runs a callback only when the app may post notifications, and asks for the runtime permission on
 * Android 13 and later. Below that level the callback runs at once. With no current activity, it
 * checks the existing grant and the notification setting. Otherwise a PermissionManager first gets
 * a grant observer and then starts the request, whose result goes to onPermissionResult.
 */
package com.tencent.edu.common.utils

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.tencent.edu.R
import com.tencent.edu.common.permission.PermissionManager
import com.tencent.edu.common.permission.PermissionsDispatcher
import com.tencent.edu.kernel.AppRunTime

/**
 * 通知栏权限申请，target 33+
 */
object NotificationPermissionUtils {
    /** The object itself, as Java callers name it (NotificationPermissionUtils.instance). */
    @JvmField
    val instance: NotificationPermissionUtils = this

    const val TAG = "NotificationPermissionUtils"
    private fun onPermissionResult(
            notificationManager: NotificationManager,
            block: (() -> Unit)?,
            requestCode: Int,
            permission: Array<String>,
            grantResult: IntArray
    ) {
        // Only results with request code 0x0C are handled; any other code is ignored without a log
        // entry.
        if (requestCode == 0x0C) {
            // Both the grant result and the system notification switch must be on; a grant while
            // notifications are disabled in settings still only logs.
            if (PermissionsDispatcher.isGrant(grantResult) && notificationManager.areNotificationsEnabled()) {
                block?.invoke()
            } else {
                LogUtils.d(TAG, "The user denied the post_notification permission")
            }
        }
    }

    /**
     * target 33+ 申请发通知权限。
     */
    fun handleNotificationPermission(method: (() -> Unit)?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val activity: Activity? = AppRunTime.getInstance().currentActivity
            val notificationManager = AppRunTime.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Without an activity no permission dialog can be shown, so only the current state is
            // checked.
            if (activity == null) {
                // 页面不存在，直接判断是否有发通知权限，没有则只打日志
                val isHavePermission = AppRunTime.getApplicationContext().checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
                if (notificationManager.areNotificationsEnabled() && isHavePermission == PackageManager.PERMISSION_GRANTED) {
                    method?.invoke()
                } else {
                    LogUtils.d(TAG, "currentActivity is null and The user denied the post_notification permission")
                }
                return
            }
            //页面存在，申请发通知权限
            PermissionManager().apply {
                // The observer is registered inside apply, before checkPostNotification is called
                // on the same manager.
                registerGrantObserver { requestCode, permission, grantResult ->
                    onPermissionResult(notificationManager, method, requestCode, permission, grantResult)
                }
            }.checkPostNotification(
                    activity,
                    activity.getString(R.string.permission_detail_notification),
                    6001
            )
        } else {
            // Before Android 13 posting notifications needs no runtime permission, so the callback
            // runs unconditionally.
            method?.invoke()
        }
    }
}
