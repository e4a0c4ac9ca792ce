package com.tencent.edu.download.update;

/**
 * 版本升级需要回调的接口
 */
public interface IUpdateListener
{

    /**
     * 升级进度回调接口
     * @param progress 当前进度
     * @param maxProgress 最大进度
     */
    public void onProgress(int progress, int maxProgress);


    /**
     * 版本升级失败回调接口
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    public void onError(int errCode, String errMsg);
}
