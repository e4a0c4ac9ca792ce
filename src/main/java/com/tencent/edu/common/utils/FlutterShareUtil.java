/*
 * Saves or shares a base64-encoded image for whichever activity AppRunTime reports as current.
 * saveLocal first asks for storage permission. Only after a grant does it decode the image into
 * the image directory, refresh the gallery and show a result toast. shareImage passes the same
 * base64 text to CommonShare as a poster image. Both methods return silently when no activity is
 * current.
 */
package com.tencent.edu.common.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;

public class FlutterShareUtil {
    /**
     * The file name comes from the current time in milliseconds, so two saves in the same
     * millisecond get the same name. A data-URI prefix is dropped: "data:image/png;base64,AAAA"
     * splits on commas, and element 1, "AAAA", is decoded. An empty string writes nothing and
     * never calls the listener.
     */
    private static void saveBase64ImageFile(final ImageHandlerThread.OnStorageListener listener, boolean isUseTempDir, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        String fileName = System.currentTimeMillis() + ".png";

        if (data.contains(",")) {
            String[] arr = data.split(",");
            data = arr[1];
        }
        ImageHandlerThread.saveBase64Image(data, isUseTempDir ? FileUtils.getAppCanUseTempPath() : FileUtils.getImagePath(), fileName, listener);
    }

    public static void saveLocal(final String base64Image) {
        // 检查权限
        final Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        PermissionManager permissionManager = new PermissionManager();
        // The observer runs the save only after the permission result arrives. The result toast
        // comes later, from the storage callback, once the write has finished.
        permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
            @Override
            public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode != 0) {
                    return;
                }

                if (!PermissionsDispatcher.isGrant(grantResults)) {
                    Tips.showShortToast(R.string.share_save_failed);
                    return;
                }
                final ImageHandlerThread.OnStorageListener listener = new ImageHandlerThread.OnStorageListener() {
                    @Override
                    public void onFinish(boolean isSucc, String savePath) {
                        if (isSucc) {
                            ImageHandlerThread.notifyGallery(savePath);
                        }
                        Tips.showShortToast(isSucc ? R.string.share_save_success : R.string.share_save_failed);
                    }
                };

                saveBase64ImageFile(listener, false, base64Image);
            }
        });
        permissionManager.checkStoragePermission(activity,
                activity.getString(R.string.permission_detail_storage_save_image), 2001);
    }

    public static void shareImage(final String base64Image, final String to) {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        CommonShare.ShareInfo info = new CommonShare.ShareInfo();
        info.base64PosterImg = base64Image;
        info.shareType = 1;
        new CommonShare(activity).shareByType(info, to);
    }
}
