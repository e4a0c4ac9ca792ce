package com.tencent.edu.download;

import com.tencent.edu.download.storage.StorageDevice;

import java.util.List;

/**
 * 下载管理器接口，管理任务和存储设备
 */
public interface IEduDownloadManager extends IDownloadTaskHandler {
    /**
     * 增加存储路径，一般是SD卡路径
     */
    void addDevicePath(String path);

    /**
     * 存储设备列表
     *
     * @return List<StorageDevice> 设备列表
     */
    List<StorageDevice> getStorageDevices();

    /**
     * 初始化
     */
    void initialize();

    /**
     * 判断下载存储目录是否可写
     *
     * @return true / false
     */
    boolean isDownloadDirWritable();

    /**
     * 获取当前使用的存储设备
     * @return StorageDevice 存储设备
     */
    StorageDevice getCurrentStorageDevice();

    /**
     * 切换存储设备
     */
    void switchStorage(StorageDevice device);
}
