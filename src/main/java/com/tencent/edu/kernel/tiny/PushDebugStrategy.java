/*
 * Mutable singleton holding debug switches for push handling. The setters and getters only store
 * and return plain booleans. Two checks ignore the fields: isEnableTinyPush is fixed to true, and
 * isLostByRandom flips a fresh coin on each call.
 */
package com.tencent.edu.kernel.tiny;

public class PushDebugStrategy {
    private boolean enableTinyLost;
    private boolean enableWnsLost;
    private boolean forBidWnsPush = false;
    private boolean tinyForbidPullEnable;
    private boolean tinyForbidPushEnable;
    private static class PushDebugStrategyHolder {
        private static final PushDebugStrategy instance;

        static {
            instance = new PushDebugStrategy();
        }

        private PushDebugStrategyHolder() {
        }
    }

    private PushDebugStrategy() {
        super();
    }

    public static PushDebugStrategy getInstance() {
        return PushDebugStrategyHolder.instance;
    }

    public boolean isEnableTinyLost() {
        return this.enableTinyLost;
    }

    public boolean isEnableTinyPush() {
        // Always true, whatever the other switches hold.
        return true;
    }

    public boolean isEnableWnsLost() {
        return this.enableWnsLost;
    }

    public boolean isForBidWnsPush() {
        return this.forBidWnsPush;
    }

    public boolean isLostByRandom() {
        boolean value = false;
        // Math.random() is in [0,1), so the int is 0–99. Values 0–49 give true, which is 50 of the
        // 100 outcomes.
        if ((int)(Math.random() * 100) < 50) {
            value = true;
        }

        return value;
    }

    public boolean isTinyForbidPullEnable() {
        return this.tinyForbidPullEnable;
    }

    public boolean isTinyForbidPushEnable() {
        return this.tinyForbidPushEnable;
    }

    public void setEnableTinyLost(boolean enable) {
        this.enableTinyLost = enable;
    }

    public void setEnableWnsLost(boolean enable) {
        this.enableWnsLost = enable;
    }

    public void setForBidWnsPush(boolean forbid) {
        this.forBidWnsPush = forbid;
    }

    public void setTinyForbidPullEnable(boolean enable) {
        this.tinyForbidPullEnable = enable;
    }

    public void setTinyForbidPushEnable(boolean enable) {
        this.tinyForbidPushEnable = enable;
    }
}
