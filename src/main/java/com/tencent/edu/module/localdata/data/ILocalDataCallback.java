package com.tencent.edu.module.localdata.data;

public interface ILocalDataCallback {
    enum ErrorCode {
        SUCCESS, // 操作成功
        FAIL, // 操作失败
        FAIL_NULL_POINTER, // 空指针
        FAIL_WRITE_MEMERY, // 写内存缓存失败
        FAIL_READ_MEMERY, // 读内存缓存失败
        FAIL_MEMERY_DATA_OVER_SIZE, // 内存数据超过限制
        FAIL_MEMERY_EXPIRED, // 内存数据过期
        FAIL_MEMERY_NO_VALUE, // 内存没有数据
        FAIL_WRITE_DISC, // 写disc缓存失败
        FAIL_READ_DISC, // 读disc缓存失败
        FAIL_NETWORK, // 操作失败，网络错误
        FAIL_NO_WRITE_PERMISSION, // 没有写权限
        FAIL_NO_READ_PERMISSION, // 没有读权限
        FAIL_DISC_EXPIRED, // 磁盘缓存失效
        FAIL_NO_SDCARD, // 磁盘不存在
        FAIL_MEMERY_VALIDTIME_NEED_POSITIVE, // 内存数据有效时间必须是正整数
        FAIL_NO_VALUE, // 数据不存在
        FAIL_EXCEPTION, // 发生异常
        FAIL_WNS_NETWORK,// wns网络错误
    }

    /**
     * LocalDataCacheProxy calls this synchronously on the calling thread; there data is non-null
     * only with SUCCESS and null with every failure code.
     */
    void onCompleted(ErrorCode code, byte[] data);
}
