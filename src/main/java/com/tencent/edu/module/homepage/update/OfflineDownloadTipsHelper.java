/*
 * Shows a one-time dialog telling the user which download path is current, but only when the
 * download manager reports a virtual storage. Pressing its button closes it and opens a storage
 * selector. Picking a different device switches the download manager's storage and notifies the
 * caller through IDeviceChangedListener. Whether the tip was shown is stored in UserDB and cached
 * in tipsShownState, and it is marked only once the selector opens.
 */
package com.tencent.edu.module.homepage.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.selector.DialogSelector;
import com.tencent.edu.commonview.widget.selector.SelectorItemView;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadStorageSelector;

public class OfflineDownloadTipsHelper {
    private static final String KEY_HAS_SHOW_SELECT_STORAGE_TIPS = "KEY_HAS_SHOW_SELECT_STORAGE_TIPS";
    /**
     * -1 means not yet read from UserDB, 1 means the tip was shown, and any other value means it
     * was not.
     */
    private int tipsShownState = -1;
    private EduCustomizedDialog tipsDialog;

    private String buildPathLabel() {
        CourseDownloadManager manager = CourseDownloadManager.getInstance();
        StorageDevice current = manager.getCurrentStorageDevice();
        String name = current.getName();

        // Counts listed devices with the current device's name; when more than one matches, the
        // label becomes name[dataPath] so that devices with the same name can be told apart.
        int storageCount = 0;
        for (StorageDevice storage : manager.getStorageDevices()) {
            if (TextUtils.equals(name, storage.getName())) {
                storageCount++;
            }
        }
        name = storageCount > 1 ? name + "[" + current.getDataPath() + "]" : name;
        return name;
    }

    private boolean hasShownSelectTips() {
        // UserDB is read only on first use, with 0 as the default when nothing is stored; later
        // calls use the cached value.
        if (tipsShownState == -1) {
            tipsShownState = UserDB.readIntValue(KEY_HAS_SHOW_SELECT_STORAGE_TIPS, 0);
        }
        return tipsShownState == 1;
    }

    private void markTipsShown() {
        tipsShownState = 1;
        UserDB.writeValue(KEY_HAS_SHOW_SELECT_STORAGE_TIPS, 1);
    }

    private void showStorageSelector(final Activity activity, final IDeviceChangedListener deviceChangedListener) {
        // If the activity is already finishing, nothing happens, not even marking the tip as
        // shown.
        if (!activity.isFinishing()) {
            markTipsShown();

            DownloadStorageSelector dlg = new DownloadStorageSelector(activity);
            dlg.setTitle(R.string.offline_download_path_select);

            // The device current when the selector opens is captured; a selection switches storage
            // only when it is non-null and its storage id differs from this one.
            final StorageDevice currentDevice = CourseDownloadManager.getInstance().getCurrentStorageDevice();
            dlg.showSelector(currentDevice, new DialogSelector.SelectorListener() {

                @Override
                public void onSelectorChange(SelectorItemView view) {
                    StorageDevice newStorageDevice = (StorageDevice) view.getData();
                    if (newStorageDevice != null && !TextUtils.equals(currentDevice.getStorageId(), newStorageDevice.getStorageId())) {
                        CourseDownloadManager.getInstance().switchStorage(newStorageDevice);
                        if (deviceChangedListener != null) {
                            deviceChangedListener.onSwitch(newStorageDevice);
                        }
                    }
                }
            });
        }
    }

    public OfflineDownloadTipsHelper() {
    }

    public void hideTips() {
        // Closing the tip here does not mark it as shown, so a later showTips can display it
        // again.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    public void showTips(final Activity activity, final IDeviceChangedListener deviceChangedListener) {
        // The tip is skipped once it has been shown and whenever no virtual storage exists.
        if (activity == null || hasShownSelectTips() || !CourseDownloadManager.getInstance().hasVirtualStorage()) {
            return;
        }

        // An earlier dialog that is still visible is dismissed before being replaced, so only one
        // tip is on screen.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }

        tipsDialog = DialogUtil.createCustomizedOneBtnDialog(activity, R.layout.view_scroll_text, "我知道了", new EduCustomizedDialog.OnDialogBtnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                dialog.dismiss();
                showStorageSelector(activity, deviceChangedListener);
            }
        });

        TextView tvTips = (TextView) (tipsDialog.findViewById(R.id.text));
        tvTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The message names the current path label and says this page lists only courses under
        // that path.
        tvTips.setText("当前的下载路径为“" + buildPathLabel() + "”，当前页面只展示该下载路径下的课程");
        tipsDialog.show();
    }

    public interface IDeviceChangedListener {
        /**
         * Called only after the download manager has switched to the newly picked device.
         */
        void onSwitch(StorageDevice storageDevice);
    }
}
