/*
 * Lets a caller obtain a picture from the gallery or the camera and receive it through
 * ChoosePictureCallback.onSucc. openPicture shows ChoosePhotoDialog; the chosen row requests
 * storage or camera permission via a lazily built PermissionManager, whose grant observer starts
 * the pick intent or camera capture. Results arrive through a LifeCycleListener registered with
 * the app life in the constructor and are filtered by request code, with cameraPicturePath
 * carrying state from capture start to result. context must be an Activity, since it is cast for
 * permission checks and startActivityForResult, and uninit removes the listener and grant
 * observer.
 */
package com.tencent.edu.module.chat.presenter.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.qmethod.pandoraex.monitor.ContactsMonitor;

/**
 * @api ChoosePicture 用于对外提供一个组件 用于选择图片后对外回调
 */
public class ChoosePictureMgr {
    private static final String TAG = "ChoosePictureMgr";
    // 调用相机请求码
    private static final int REQUEST_CAMERA = 0x1000;
    // 调用图库请求码
    private static final int REQUEST_PICK = 0x1001;
    private Context context;
    private String cameraPicturePath;
    private PermissionManager permissionManager;
    private ChoosePhotoDialog photoDialog;

    private ChoosePictureCallback callback;

    /**
     * Registered app-wide, so it sees results for every request; results other than RESULT_OK are
     * dropped without calling the callback, and only the two request codes here are acted on.
     */
    private LifeCycleListener lifeCycleListener = new LifeCycleListener(null) {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (requestCode == REQUEST_PICK) {
                handlePickResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                handleCameraResult();
            }
        }
    };

    public ChoosePictureMgr(Context context, ChoosePictureCallback callback) {
        this.context = context;
        this.callback = callback;

        AppRunTime.getInstance().getAppLife().addLifeCycleListener(lifeCycleListener);
    }

    /**
     * Asks with the storage explanation text and request code 2002; the pick itself is started
     * later, from the grant observer.
     */
    private void requestReadPicturePermission() {
        ensurePermissionManager();
        permissionManager.checkReadPicturePermission((Activity) context,
                context.getString(R.string.permission_detail_storage_get_image), 2002, null);
    }

    /**
     * Built and its grant observer registered once, then reused. In onGrant, code 2 starts a
     * capture and stores the returned path (empty when capture could not start), and code 0 starts
     * the gallery pick.
     */
    private void ensurePermissionManager() {
        if (permissionManager == null) {
            permissionManager = new PermissionManager();
            permissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                    if (requestCode == 2) {
                        cameraPicturePath = PhotoCaptureHelper.startCapture((Activity) context, REQUEST_CAMERA);
                    } else if (requestCode == 0) {
                        startPickPicture();
                    }
                }
            });
        }
    }

    /**
     * Does nothing, silently, unless storage permissions are held at this moment.
     */
    private void startPickPicture() {
        if (!PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.STORAGE_PERMISSIONS)) {
            return;
        }

        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickPhotoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity) context).startActivityForResult(pickPhotoIntent, REQUEST_PICK);
    }

    /**
     * Schemes other than none, file and content leave path null and sizes 0, yet the callback is
     * still called once data and its URI are non-null.
     */
    private void handlePickResult(Intent data) {
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        LogUtils.i(TAG, "Uri=" + uri + "scheme=" + scheme);
        int height = 0, width = 0;
        String path = null;
        // With no scheme or the file scheme, the path comes straight from the URI and the size
        // stays 0 by 0.
        if (scheme == null) {
            path = uri.getPath();
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        } else if ("content".equals(scheme)) {
            Cursor cursor = null;
            String[] projection = new String[]{MediaStore.MediaColumns.DATA,
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT};
            try {
                cursor = ContactsMonitor.query(context.getContentResolver(), uri, projection, null, null, null);
                // An empty cursor leaves path null and sizes 0; SQLException and IllegalArgumentException are caught.
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    path = cursor.getString(columnIndex);
                    width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                    height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                    LogUtils.i(TAG, "path=" + path + ",width=" + width + ",height=" + height);
                }
            } catch (SQLException | IllegalArgumentException e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released on the caught exceptions too.
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        callback.onSucc(path, width, height);
    }

    /**
     * An empty path means startCapture did not launch the camera, so nothing is reported; size is
     * passed as 0 by 0 because it is not measured here.
     */
    private void handleCameraResult() {
        if (TextUtils.isEmpty(cameraPicturePath)) {
            return;
        }
        callback.onSucc(cameraPicturePath, 0, 0);
    }

    /**
     * Uses request code 4001 and the camera explanation string.
     */
    private void requestCameraPermission() {
        ensurePermissionManager();
        permissionManager.checkCameraPermission((Activity) context,
                context.getString(R.string.permission_detail_camera_picture),
                4001);
    }


    /**
     * The dialog and its listener are built on first call and reused after.
     */
    public void openPicture() {
        if (photoDialog == null) {
            photoDialog = new ChoosePhotoDialog(context);
            photoDialog.setCallback(new ChoosePhotoDialog.ChoosePhotoListener() {
                // 选择图片
                @Override
                public void clickChoosePicture() {
                    requestReadPicturePermission();
                }

                // 拍照
                @Override
                public void clickTaskPicture() {
                    requestCameraPermission();
                }
            });
        }
        photoDialog.show();
    }

    /**
     * Pairs with the constructor's registration so the shared app life stops calling into this
     * object.
     */
    public void uninit() {
        AppRunTime.getInstance().getAppLife().delLifeCycleListener(lifeCycleListener);
        if (permissionManager != null) {
            permissionManager.unregisterGrantObserver();
        }
    }


    public interface ChoosePictureCallback {
        void onSucc(String path, int width, int height);
    }

}
