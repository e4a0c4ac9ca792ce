/*
 * Builds a dialog listing the storage devices that CourseDownloadManager reports, then opens it
 * with one item preselected. Devices are grouped by root path. Each device becomes a
 * SelectorItemView that carries the device as its data. A label gets the device's data path
 * appended when its group holds more than one device. The preselected item is the one whose device
 * equals the given device, or else the first item listed.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;

import com.tencent.edu.commonview.widget.selector.DialogSelector;
import com.tencent.edu.commonview.widget.selector.SelectorItemView;
import com.tencent.edu.download.storage.StorageDevice;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadStorageSelector extends DialogSelector {
    private final Context context;

    public DownloadStorageSelector(Context context) {
        super(context);
        this.context = context;
    }

    public void showSelector(StorageDevice defalutDevice, SelectorListener listener) {
        clearItems();
        List<StorageDevice> storageDevices = CourseDownloadManager.getInstance().getStorageDevices();

        // LinkedHashMap keeps the groups in the order their root paths first appear. Each group is
        // a HashSet, so the order inside a group is not fixed and equal devices collapse into one
        // entry.
        Map<String, Set<StorageDevice>> devicesFrom = new LinkedHashMap<>();
        for (StorageDevice storageDevice : storageDevices) {
            Set<StorageDevice> deviceSet = devicesFrom.get(storageDevice.getRootPath());
            if (deviceSet == null) {
                deviceSet = new HashSet<>();
                devicesFrom.put(storageDevice.getRootPath(), deviceSet);
            }

            deviceSet.add(storageDevice);
        }

        SelectorItemView itemView;
        SelectorItemView firstItem = null;
        SelectorItemView defaultDeviceItem = null;
        for (Set<StorageDevice> deviceSet : devicesFrom.values()) {
            for (StorageDevice device : deviceSet) {
                itemView = new SelectorItemView(context);

                // 当前卡盒的卡数大于1,则需要把卡盒的路径附在描述后面
                if (deviceSet.size() > 1) {
                    itemView.setText(device.getName() + "[" + device.getDataPath() + "]");
                } else {
                    itemView.setText(device.getName());
                }
                itemView.setData(device);
                addItem(itemView);

                if (device.equals(defalutDevice)) {
                    defaultDeviceItem = itemView;
                }

                if (firstItem == null) {
                    firstItem = itemView;
                }
            }
        }
        // When no device equals defalutDevice (including when it is null), the first item is
        // preselected. On an empty device list both stay null, and null is passed on.
        if (defaultDeviceItem == null) {
            defaultDeviceItem = firstItem;
        }

        showSelector(defaultDeviceItem, listener);
    }
}
