package com.tencent.edu.eduvodsdk.download;

/**
 * 点播设备状态监听器
 */
public interface IVodDownloadDeviceListener {
    /**
     * 添加存储设备
     * @param storageId 存储设备唯一标识
     * @param saveDirPath 存储设备可用路径
     */
    void onAdd(String storageId, String saveDirPath);

    /**
     * 切换到其它设备
     * @param storageId 存储设备唯一标识
     */
    void onSwitch(String storageId);
}
