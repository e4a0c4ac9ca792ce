/*
 * Turns off the player's local file cache: no URL is cached and no proxy URL is returned.
 */
package com.tencent.edu.module.course.task.courseware;

import com.tencent.edu.arm.player.proxy.LocalFilePlayCache;

public class MyLocalFilePlayCache extends LocalFilePlayCache {
    @Override
    public boolean shouldCacheVideo(String url) {
        return false;
    }

    @Override
    public String getProxyUrl(String url) {
        return null;
    }
}
