/*
 * Interface for reporting preload outcomes per key: success with elapsed milliseconds, failure
 * with a reason, and cache removal.
 */
package com.tencent.edu.arm.player.preload;

public interface IArmPreloadMonitorInterface {

    // 预加载成功
    void onPreloadSuccess(String key, long timeMs);

    // 预加载失败
    void onPreloadFailed(String key, String failReason);

    // cache被移除
    void onRemovePreloadCache(String key);

}
