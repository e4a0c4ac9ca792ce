package com.tencent.upgrade.core;

import com.tencent.upgrade.bean.UpgradeStrategy;
import com.tencent.upgrade.storage.PreferencesManager;

/**
 * Counts how often the upgrade dialog popped for the current strategy: it may pop at most the
 * strategy's popTimes.
 */
public class PopFrequencyLimiter {

    private static final String KEY_TACTICS = "pop_tactics_id";
    private static final String KEY_POP_COUNT = "pop_count";

    private static final PopFrequencyLimiter INSTANCE = new PopFrequencyLimiter();

    public static PopFrequencyLimiter getInstance() {
        return INSTANCE;
    }

    private String currentTactics = "";

    /**
     * Whether the dialog may pop (once more) for this strategy; a new strategy starts a new count.
     */
    public synchronized boolean checkNeedPopDialog(UpgradeStrategy strategy) {
        if (strategy == null) {
            return false;
        }
        PreferencesManager prefs = PreferencesManager.getInstance();
        String tactics = strategy.getTacticsId() != null ? strategy.getTacticsId() : "";
        Object saved = prefs.getParam(KEY_TACTICS, "");
        if (!tactics.equals(saved)) {
            prefs.saveParam(KEY_TACTICS, tactics);
            prefs.saveParam(KEY_POP_COUNT, 0);
        }
        currentTactics = tactics;
        Object count = prefs.getParam(KEY_POP_COUNT, 0);
        int popped = count instanceof Integer ? (Integer) count : 0;
        return popped < strategy.getPopTimes();
    }

    /**
     * Counts one pop of the dialog for the strategy last checked.
     */
    public synchronized void onNotifyPopDialog() {
        PreferencesManager prefs = PreferencesManager.getInstance();
        Object count = prefs.getParam(KEY_POP_COUNT, 0);
        int popped = count instanceof Integer ? (Integer) count : 0;
        prefs.saveParam(KEY_POP_COUNT, popped + 1);
    }
}
