/*
 * Per-account persisted values for home-page event pop-ups: how often each page's event was shown,
 * when an event was last shown, a stored probability and a session id. One lazily created instance
 * sits on PreferenceConfig, whose constructor asks getPreferencesName for the file name. The file
 * is therefore chosen from the account uin present at the first get() call and kept for the rest
 * of the process.
 */
package com.tencent.edu.common;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.AppRunTime;

public final class AppSharedPreferences extends PreferenceConfig {
    private static final String EVENT_POP_KEY = "HOME_PAGE_EVENT_POP";
    private static final String HOME_PAGE_ID_PREFIX = "HOME_PAGE_ID_";
    private static final String PREFERENCES_SUFFIX = "_preferences";
    private static final String PROBABILITY_KEY = "PROBABILITY_1";

    /**
     * The holder class loads on the first get() call, so the instance and its file are created
     * then, not when this class loads.
     */
    private static class InstanceHolder {
        private static final AppSharedPreferences instance = new AppSharedPreferences();
    }

    public static AppSharedPreferences get() {
        return InstanceHolder.instance;
    }

    @Override
    String getPreferencesName() {
        return EduFramework.getAccountManager().getUin() + PREFERENCES_SUFFIX;
    }

    public void disableHomePageEventShow(int pageId) {
        // Overwrites the same per-page counter that getHomePageEventShowedCount reads, replacing
        // the count with a fixed value.
        setIntValue(HOME_PAGE_ID_PREFIX + pageId, 999);
    }

    public int getHomePageEventShowedCount(int pageId) {
        return getIntValue(HOME_PAGE_ID_PREFIX + pageId, 0);
    }

    public long getLastEventTime() {
        return getLongValue(EVENT_POP_KEY, 0L);
    }

    public int getProbability() {
        return getIntValue(PROBABILITY_KEY, 0);
    }

    public String getSessionId() {
        return getStringValue("sessionid", "");
    }

    public void setEventTime(long timeStart) {
        setLongValue(EVENT_POP_KEY, timeStart);
    }

    public void setHomePageEventShowCount(int pageId) {
        // Read-then-write increment: page 3 at count 2 becomes 3 under key HOME_PAGE_ID_3.
        int showedCount = getHomePageEventShowedCount(pageId);
        setIntValue(HOME_PAGE_ID_PREFIX + pageId, showedCount + 1);
    }

    public void setProbability(int num) {
        setIntValue(PROBABILITY_KEY, num);
    }

    public void setSessionId(String sessionId) {
        setStringValue("sessionid", sessionId);
    }

    private AppSharedPreferences() {
        super(AppRunTime.getApplicationContext());
    }
}
