package com.tencent.edu.download;

import androidx.annotation.Nullable;

import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.download.update.IUpdateListener;

import java.util.List;

/**
 * 处理与具体任务相关的操作
 */
public interface IDownloadTaskHandler {
    /**
     * 添加下载任务
     *
     * @param task 下载任务实体
     * @return 是否添加成功
     */
    boolean addTask(DownloadTask task);

    /**
     * 暂停所有下载
     *
     * @param listener task监听者
     */
    void pauseAllTask(IDownloadTaskListener listener);

    /**
     * 暂停下载
     *
     * @param task     任务实体
     * @param listener 监听者实体
     */
    void pauseTask(DownloadTask task, IDownloadTaskListener listener);

    /**
     * 启动所有下载
     *
     * @param listener task监听者
     */
    void startAllTask(IDownloadTaskListener listener);

    /**
     * 开始下载
     *
     * @param task     任务实体
     * @param listener 监听者实体
     */
    void startTask(DownloadTask task, IDownloadTaskListener listener);

    /**
     * 添加或者更新配置
     *
     * @param name  配置名称
     * @param value 配置值，根据配置类型具体定义
     */
    void addConfig(String name, String value);

    /**
     * 更新所有任务的状态和进度
     */
    void startUpdate(IUpdateListener updateListener);


    /**
     * 记录课程的版权配置信息
     */
    void recordCopyrightConfig(int courseId, int waterMask, String copyRight);

    /**
     * 获得课程配置
     */
    CourseConfigEntity getCourseConfig(String courseId);

    /**
     * 设置事件listener
     */
    void setEventListener(IDownloadEventListener listener);

    /**
     * 只有wifi下才能下载
     */
    void setWifiDownloadOnly(boolean only);

    /**
     * 删除所有任务
     */
    void removeAllTask(IDownloadTaskListener listener);

    /**
     * 删除单个任务
     */
    void removeTask(DownloadTask task, IDownloadTaskListener listener);

    /**
     * 对某个任务数据校验
     */
    void verifyTask(DownloadTask task, ITaskVerifyListener verifyListener);

    /**
     * 检索任务列表
     * @return 返回二级任务列表
     */
    List<DownloadTask> getTaskList();

    /**
     * 移除任务的监听者
     */
    void removeTaskListener(DownloadTask task, IDownloadTaskListener listener);

    /**
     * Takes no listener, so completion is not reported back.
     */
    void destroy();

    /**
     * Counts rows in the database, not the in-memory list returned by getTaskList.
     */
    int queryTaskCountFromDbWithStorageId(final String storageId);

    /**
     * Returns null when no transfer task has this file id and type, so callers must check.
     */
    @Nullable
    TransferTask getTransferTaskWithFid(final String fileId, final DownloadTaskType type);
}
