package com.tencent.edu.download.storage;

/**
 * Callbacks for storage device changes. Each one receives the device concerned.
 */
public interface IDeviceListener {
    /**
     * 当增加设备时的回调
     *
     * @param device 设备信息
     */
    void onAdd(StorageDevice device);

    /**
     * 当切换设备时的回调
     *
     * @param device 设备信息
     */
    void onSwitch(StorageDevice device);
}
