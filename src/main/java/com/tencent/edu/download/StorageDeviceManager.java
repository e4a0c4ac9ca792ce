/*
 * Tracks mounted volumes and the storage devices (download data paths on them), and picks the
 * current device downloads go to. detectMountedStorage rebuilds the device map from settings
 * paths, then ids recorded in the database with paths from settings, then one default data path
 * per volume, with the external storage directory as a last resort; since an id already present is
 * skipped, earlier sources win. switchVideoStorage chooses the saved preferred device or the
 * best-ranked one and tells the device listener only when it changes. A media receiver re-runs
 * detection when a card is ejected or mounted.
 */
package com.tencent.edu.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.download.receiver.MediaDeviceReceiver;
import com.tencent.edu.download.storage.IDeviceListener;
import com.tencent.edu.download.storage.MountedDevice;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.framework.settings.Settings;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 下载路径管理:<br>
 * 本管理类负责监听磁盘变化并获取当前可用的可下载空间路径<br>
 */
class StorageDeviceManager {
    private static final String LOG_TAG = "edu_DownloadDeviceMgr";

    /**
     * Volumes from the last detection; a data path becomes a device only if it starts with one of
     * these roots.
     */
    private final Set<MountedDevice> mountedDevices = new HashSet<>();
    /**
     * Storage devices keyed by storage id, cleared and rebuilt on each detection.
     */
    private final HashMap<String, StorageDevice> storageDevices = new HashMap<>();
    private final IDeviceListener deviceListener;

    /**
     * Device downloads go to; null until the first switch, and left unchanged by detection.
     */
    private StorageDevice currentDevice;
    private MediaDeviceReceiver mediaReceiver;
    private Context context;
    private IDownloadEventListener eventListener;
    /**
     * Writability of the current data path, checked once at each switch.
     */
    private boolean videoStorageWritable = false;
    /**
     * Paths added through addSettingPath and read at every detection.
     */
    private HashSet<String> settingPaths = new HashSet<>();

    /**
     * The receiver is registered in the constructor, so eject and mount broadcasts can trigger
     * detection even before initStorage; unregisterMediaReceiver undoes it.
     */
    StorageDeviceManager(Context context, IDeviceListener deviceListener) {
        this.context = context;
        this.deviceListener = deviceListener;
        registerMediaReceiver();
    }

    /**
     * 添加默认的设备<br>
     * 保证能找到当前可用的下载路径<br>
     */
    private void addDefaultDevice() {
        // A volume counts as covered when any device's data path starts with its root; only an
        // uncovered volume gets the app data path under its root, with an id derived from that
        // path.
        for (MountedDevice device : mountedDevices) {
            boolean haveAdd = false;
            // 检查该挂载设备下是否已有存储设备
            final Collection<StorageDevice> devices = storageDevices.values();
            for (StorageDevice saveDevice : devices) {
                if (saveDevice.getDataPath().startsWith(device.getRootPath())) {
                    haveAdd = true;
                    break;
                }
            }

            // 如果该挂载设备下没有存储设备，则在这个设备下
            // 添加新的存储设备
            if (!haveAdd) {
                String saveDataPath = StorageUtils.getAppDataPath(context, device.getRootPath());
                String storageId = StorageUtils.getStorageId(saveDataPath);
                addDevice(storageId, saveDataPath);
            }
        }

        // 当前不存在缓存设备时，则取默认缓存路径作为存储设备
        if (storageDevices.size() == 0) {
            // Used when no source produced a device: the external storage directory is wrapped
            // directly with a fixed name and, if getStorageId returns null, a fixed id; unlike
            // addDevice this needs no matching mounted volume.
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (rootPath == null) {
                rootPath = "";
            }

            String saveDataPath = StorageUtils.getAppDataPath(context, rootPath);
            String storageId = StorageUtils.getStorageId(saveDataPath);
            if (storageId == null) {
                storageId = "hwajay";
            }

            StorageDevice storageDevice = new StorageDevice("内置存储", storageId, saveDataPath, rootPath);
            addStorageDevice(storageDevice);
        }
    }

    /**
     * 添加数据库中已有任务记录的存储设备<br>
     * 路径取自设置中记录的[存储ID->存储ID对应路径]<br>
     */
    private void addRecordedDevices() {
        // Paths come from settings under "storage_list" keyed by storage id; an id with no stored
        // path is skipped.
        Set<String> storageIds = EduDownloadDBManager.getInstance().getAllStorageIds();
        for (String storageId : storageIds) {
            String storageDataPath = Settings.getString("storage_list", storageId, null);
            EduLog.d(LOG_TAG, "addHasRecordStorageDevice, storageId:" + storageId + " dataPath:" + storageDataPath);
            if (!TextUtils.isEmpty(storageDataPath)) {
                addDevice(storageId, storageDataPath);
            }
        }
    }

    /**
     * 添加设置中的存储位置
     */
    private void addSettingDevices() {
        EduLog.d(LOG_TAG, "addSettingDevices:" + settingPaths.size());
        for (String path : settingPaths) {
            // Settings paths carry no id, so one is derived from the path; a path that yields an
            // empty id is skipped.
            String storageId = StorageUtils.getStorageId(path);

            EduLog.d(LOG_TAG, "addSettingDevices, storageId:" + storageId + " path:" + path);
            if (!TextUtils.isEmpty(storageId)) {
                addDevice(storageId, path);
            }
        }
    }

    /**
     * 记录存储设备并通知监听者，已存在时返回false
     */
    private boolean addStorageDevice(StorageDevice storageDevice) {
        EduLog.d(LOG_TAG, "addStorageDevice:" + storageDevice);
        // A duplicate id returns false without notifying the listener, so each id is announced at
        // most once per detection.
        if (storageDevices.containsKey(storageDevice.getStorageId())) {
            return false;
        }

        storageDevices.put(storageDevice.getStorageId(), storageDevice);
        deviceListener.onAdd(storageDevice);
        return true;
    }

    /**
     * 获取用户首选的存储设备
     */
    private StorageDevice pickPreferredDevice() {
        // The saved offline id wins if that id is in the map; otherwise devices are ranked and the
        // first one is saved, so later calls find it by id.
        StorageDevice preferDevice = null;
        // 现有记录中是否存在目标存储
        String offlineId = StorageUtils.getOfflineStorage();
        preferDevice = storageDevices.get(offlineId);
        if (preferDevice == null) {
            List<StorageDevice> sortedList = getSortedDevices();
            // 取存储空间最大的存储器来放下载任务
            if (sortedList.size() > 0) {
                // 可移除属性不一致时按可移除属性排序，其他情况按空间大小排序。
                Collections.sort(sortedList, new Comparator<StorageDevice>() {
                    @Override
                    public int compare(StorageDevice lhs, StorageDevice rhs) {
                        // Removable devices rank before fixed ones, and within the same kind a
                        // larger total size ranks first; compare returns 1 when rhs is removable
                        // and lhs is not, or when rhs is larger. Example: a fixed 64 GB volume and
                        // a removable 32 GB card put the card first. Collections.sort is stable,
                        // so ties keep the natural order from getSortedDevices.
                        long lSortL = (lhs.isRemovable() ? 1 : 0);
                        long rSortL = (rhs.isRemovable() ? 1 : 0);
                        if (lSortL == rSortL) {
                            lSortL = lhs.getTotalSize();
                            rSortL = rhs.getTotalSize();
                        }
                        long moreThan = rSortL - lSortL;
                        if (moreThan == 0) {
                            return 0;
                        }
                        return moreThan > 0 ? 1 : -1;
                    }
                });
                preferDevice = sortedList.get(0);

                // 将找到的存储记录到本地
                StorageUtils.saveOfflineStorage(preferDevice.getStorageId());
            }
        }

        return preferDevice;
    }

    private void registerMediaReceiver() {
        // Both events re-run detection, which rebuilds the device map but leaves currentDevice as
        // it was, then send event 4 or 5.
        mediaReceiver = new MediaDeviceReceiver(new MediaDeviceReceiver.IMediaStateListener() {
            @Override
            public void onEject() {
                EduLog.d(LOG_TAG, "sdcard onEject--");
                detectMountedStorage();
                if (eventListener != null) {
                    // 4: SD卡移除事件
                    eventListener.onEvent(4, "SD卡移除", null);
                }
            }

            @Override
            public void onMounted() {
                EduLog.d(LOG_TAG, "sdcard mounted--");
                detectMountedStorage();
                if (eventListener != null) {
                    // 5: SD卡插入事件
                    eventListener.onEvent(5, "SD卡插入", null);
                }
            }
        });
        IntentFilter ejectFilter = new IntentFilter();
        ejectFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry a file URI for the volume, so a filter without the file scheme
        // would not match them.
        ejectFilter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, ejectFilter);

        IntentFilter mountedFilter = new IntentFilter();
        mountedFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mountedFilter.addDataScheme("file");
        context.registerReceiver(mediaReceiver, mountedFilter);
    }

    /**
     * Returns early when no device is available or the pick equals the current one, so onSwitch
     * fires only on a real change.
     */
    private synchronized void switchVideoStorage() {
        StorageDevice preferredDevice = pickPreferredDevice();
        if (preferredDevice == null || preferredDevice.equals(currentDevice)) {
            return;
        }

        // currentDevice is set before onSwitch, so the listener's reload, which calls
        // getStorageId, sees the new device and does not start another switch.
        currentDevice = preferredDevice;
        EduLog.d(LOG_TAG, "switchVideoStorage:" + currentDevice);
        videoStorageWritable = FileUtil.isPathWritable(currentDevice.getDataPath());
        StorageUtils.addVirtualDevice(context, currentDevice);
        deviceListener.onSwitch(currentDevice);
    }

    /**
     * Empty paths are ignored and duplicates collapse in the set; a new path takes effect at the
     * next detection, not at once.
     */
    void addSettingPath(String dataPath) {
        if (!TextUtils.isEmpty(dataPath)) {
            settingPaths.add(dataPath);
        }
    }

    synchronized void detectMountedStorage() {
        EduLog.d(LOG_TAG, "detectMountedStorage()---");

        // Both collections are cleared first, so devices on a removed volume disappear; devices
        // added again are announced to the listener again.
        this.storageDevices.clear();
        this.mountedDevices.clear();

        this.mountedDevices.addAll(StorageUtils.getMountedDevices(this.context));

        // 设置中存储优先
        addSettingDevices();

        // 注意:存储设备按照记录表，每次必须都要遍历以确保路径的准确性
        addRecordedDevices();

        addDefaultDevice();
    }

    /**
     * 添加存储设备
     *
     * @param storageId
     * @param dataPath
     */
    void addDevice(String storageId, String dataPath) {
        // An existing id is kept, and a path under no mounted root is dropped silently; otherwise
        // the first volume whose root prefixes the path names the device, with sort 1 for a
        // removable volume and 0 otherwise.
        if (storageDevices.containsKey(storageId)) {
            return;
        }

        for (MountedDevice mountedDevice : mountedDevices) {
            if (dataPath.startsWith(mountedDevice.getRootPath())) {
                String name = mountedDevice.getName();
                StorageDevice storageDevice = new StorageDevice(name, storageId, dataPath, mountedDevice.getRootPath());
                storageDevice.attachMountedDevice(mountedDevice);
                storageDevice.setSort(mountedDevice.isRemovable() ? 1 : 0);

                StorageUtils.addVirtualDevice(context, storageDevice);
                addStorageDevice(storageDevice);
                break;
            }
        }
    }

    /**
     * 获取可用的媒体(视频)存储器
     *
     * @return 当前存储设备
     */
    StorageDevice getVideoStorage() {
        // Runs the first switch lazily; with an empty device map the result stays null.
        if (currentDevice == null) {
            switchVideoStorage();
        }

        return currentDevice;
    }

    /**
     * 获取当前可用的存储ID
     *
     * @return 存储ID
     */
    String getStorageId() {
        // Requires a prior initStorage or detectMountedStorage. With an empty device map
        // getVideoStorage returns null and this line throws NullPointerException.
        StorageDevice device = getVideoStorage();

        return device.getStorageId();
    }

    /**
     * 获取排序后的设备列表<br>
     *
     * @return 可用设备列表
     */
    synchronized List<StorageDevice> getSortedDevices() {
        // 获取设备列表
        List<StorageDevice> deviceList = new ArrayList<>(storageDevices.values());

        // Sorts a fresh copy by StorageDevice's natural order, so callers can re-sort it without
        // touching the map.
        Collections.sort(deviceList);

        return deviceList;
    }

    /**
     * 进行存储设备的初始化<br>
     * 1. 进行磁盘状态的查询<br>
     * 2. 寻找可用的存储位置<br>
     */
    synchronized void initStorage() {
        EduLog.d(LOG_TAG, "initStorage()---");
        // Detection has to run before the switch, since pickPreferredDevice reads the device map
        // it fills.
        detectMountedStorage();

        // 初始化当前位置
        switchVideoStorage();
    }

    /**
     * 判断当前下载盘是否可用
     *
     * @return true or false
     */
    boolean isStorageAvailable() {
        // Writability is the value from the last switch, while the data path's existence is
        // checked on every call.
        return videoStorageWritable
                && currentDevice != null
                && new File(currentDevice.getDataPath()).exists();
    }

    void unregisterMediaReceiver() {
        // 取消存储设备的监听
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so a repeated call only prints a stack trace.
            context.unregisterReceiver(mediaReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void setEventListener(IDownloadEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Saving first makes pickPreferredDevice return this device if its id is in the map; if not,
     * ranking picks another device and overwrites the saved id.
     */
    void setOfflineStorage(StorageDevice device) {
        // 立刻更新本地的下载位置
        StorageUtils.saveOfflineStorage(device.getStorageId());

        // 离线盘切换
        switchVideoStorage();
    }
}
