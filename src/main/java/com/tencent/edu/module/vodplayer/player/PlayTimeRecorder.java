/*
 * Saves and reads a long per course and source in Settings. The namespace carries the current
 * account uin, so each account has its own records. For example, courseId "c1" and sourceId "s2"
 * under uin 100 give key "c1_s2" in namespace "VOD_TIME_RECORD_NAMESPACE_100".
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.settings.Settings;

public class PlayTimeRecorder {

    private static final String NAMESPACE = "VOD_TIME_RECORD_NAMESPACE";

    private static String joinKey(String courseId, String sourceId) {
        StringBuilder sb = new StringBuilder();
        sb.append(courseId);
        sb.append("_");
        sb.append(sourceId);
        return sb.toString();
    }

    /**
     * The uin is read on every call rather than cached, so records follow account switches.
     */
    private String namespace() {
        StringBuilder sb = new StringBuilder(NAMESPACE);
        sb.append("_").append(EduFramework.getAccountManager().getUin());
        return sb.toString();
    }

    public void addRecord(String courseId, String sourceId, long time) {
        String key = joinKey(courseId, sourceId);
        Settings.put(namespace(), key, time);
    }

    public long getRecord(String courseId, String sourceId, long defaultValue) {
        String key = joinKey(courseId, sourceId);
        return Settings.getLong(namespace(), key, defaultValue);
    }
}
