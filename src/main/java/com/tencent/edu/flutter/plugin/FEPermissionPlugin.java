/*
 * Answers the Flutter checkPermission call with a status map built by replyStatus. Bad args get an
 * immediate reply of -1 or -2. Otherwise a new PermissionManager is made for this call and a grant
 * observer is registered on it. For the storage type, the read-picture permission check then
 * starts on the current activity. The observer replies 0 when granted or -4 when not, then
 * unregisters itself.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;

import com.tencent.edu.R;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.AppRunTime;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FEPermissionPlugin extends FENativePlugin {
    private static final String logTag = "FEPermissionPlugin";
    /**
     * The only permission type handled; any other type registers an observer but starts no check,
     * so no reply is sent.
     */
    private static final int storageType = 0;

    @FE("checkPermission")
    public void checkPermission(Object arg, MethodChannel.Result result) {
        if (!(arg instanceof Map)) {
            LogUtils.i(logTag, "args not map");
            replyStatus(result, -1, "args not map");
            return;
        }

        Map argMap = (Map) arg;
        if (!argMap.containsKey("type")) {
            LogUtils.i(logTag, "args error");
            replyStatus(result, -2, "args error");
            return;
        }
        int type = (Integer) argMap.get("type");
        PermissionManager permissionManager = new PermissionManager();
        permissionManager.registerGrantObserver((requestCode, permissions, grantResults) -> {
            // Callbacks with a nonzero request code, or for another type, are ignored and leave
            // the observer registered.
            if (requestCode == 0 && type == storageType) {
                if (PermissionsDispatcher.isGrant(grantResults)) {
                    replyStatus(result, 0, "permission granted");
                } else {
                    replyStatus(result, -4, "permission not granted");
                }
                permissionManager.unregisterGrantObserver();
            }
        });
        if (type == storageType) {
            Activity activity = AppRunTime.getInstance().getCurrentActivity();
            permissionManager.checkReadPicturePermission(activity, activity.getString(R.string.permission_detail_storage_default), 2002, null);
        }
    }

    /**
     * Replies through success in every case and carries the outcome in the map; for example, a
     * denied storage request sends statusCode -4 with statusMessage "permission not granted".
     */
    private void replyStatus(MethodChannel.Result result, int statusCode, String msg) {
        HashMap reply = new HashMap<String, Object>();
        reply.put("statusCode", statusCode);
        reply.put("statusMessage", msg);
        result.success(reply);
    }

    @Override
    public String moduleName() {
        return "Permission";
    }
}
