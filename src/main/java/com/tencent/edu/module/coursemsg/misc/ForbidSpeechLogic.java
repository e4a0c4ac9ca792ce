/*
 * Tracks the classroom's speech, flower and phone restrictions, plus whether each setting has been
 * fetched, and answers combined queries about them. Blacklist and speech masks are read only
 * through the one StateMachine. Each query loads the relevant mask just before asking it, so no
 * query depends on state left by another. init must run before the entry-limit checks, since both
 * measure time from startTime.
 */
package com.tencent.edu.module.coursemsg.misc;

import java.util.Locale;

public class ForbidSpeechLogic {

    /**
     * In seconds; the entry-limit checks compare it against elapsed milliseconds.
     */
    private int     entryLimitTime; // 进入教室限制时间

    private boolean fetchBlackListDone;
    private boolean fetchFlowerDone;
    private boolean fetchPhoneDone;
    private boolean fetchPicDone;
    private boolean fetchSpeechDone;

    private boolean forbidFlower;
    private boolean forbidPhone;
    private boolean forbidSpeech;

    // 是否在黑名单
    private boolean blackList;

    /**
     * Both masks survive reset(); only the state machine interprets their bits.
     */
    private int     blackListMask;
    private int     forbidSpeechMask;
    private boolean forbidSpeechSingle;
    private long    startTime;

    /**
     * Shared evaluator: every check calls setState immediately before querying, so interleaved
     * queries cannot leak each other's mask.
     */
    private StateMachine stateMachine;

    ForbidSpeechLogic() {
        stateMachine = new StateMachine();
    }

    String getRemainingText() {
        // Elapsed whole seconds minus the limit, shown as an absolute value: with a limit of 60
        // and 45 s elapsed this is -15, rendered "15秒".
        int remainingSec = (int) ((System.currentTimeMillis() - startTime) / 1000 - entryLimitTime);
        return String.format(Locale.getDefault(), "%d秒", Math.abs(remainingSec));
    }

    boolean isEntryLimited() {
        // The limit is scaled to milliseconds: a limit of 30 keeps this true until 30000 ms after
        // init().
        return System.currentTimeMillis() - startTime < entryLimitTime * 1000;
    }

    /**
     * Ready only when the flower, picture, speech and blacklist fetches have all completed; the
     * phone fetch flag does not gate it.
     */
    boolean isFetchDone() {
        return fetchFlowerDone && fetchPicDone && fetchSpeechDone && fetchBlackListDone;
    }

    /**
     * Clears fetch and forbid flags for a fresh fetch round; the masks, single-user flag, entry
     * limit and start time are kept.
     */
    void reset() {
        fetchSpeechDone = false;
        fetchPicDone = false;
        fetchFlowerDone = false;
        fetchBlackListDone = false;
        forbidFlower = false;
        fetchPhoneDone = false;
        forbidSpeech = false;
        blackList = false;
        forbidPhone = false;
    }

    void setBlackListMask(int mask) {
        blackListMask = mask;
    }

    void setForbidSpeechSingle(boolean is) {
        forbidSpeechSingle = is;
    }

    public void init() {
        startTime = System.currentTimeMillis();
    }

    public boolean isForbidFlower() {
        // Sources are checked in order, and the first hit wins: the explicit flower flag, then the
        // blacklist mask, then the speech mask when speech is banned for everyone or for this
        // user.
        if (forbidFlower) {
            return true;
        }

        if (blackList) {
            stateMachine.setState(blackListMask);
            if (stateMachine.hasForbidFlower()) {
                return true;
            }
        }

        if (forbidSpeech || forbidSpeechSingle) {
            stateMachine.setState(forbidSpeechMask);
            if (stateMachine.hasForbidFlower()) {
                return true;
            }
        }

        return false;
    }

    public boolean isForbidPhone() {
        return forbidPhone;
    }

    public boolean isForbidSpeech() {
        return forbidSpeech;
    }

    public boolean isForbidSpeechFromBlackList() {
        if (blackList) {
            stateMachine.setState(blackListMask);
            if (stateMachine.hasForbidSpeech()) {
                return true;
            }
        }
        return false;
    }

    public boolean isForbidSpeechSingle() {
        if (forbidSpeechSingle) {
            return true;
        } else if (blackList) {
            stateMachine.setState(blackListMask);
            if (stateMachine.hasForbidSpeech()) {
                return true;
            }
        }
        return false;
    }

    public boolean isForbidSpeechWithBlackList() {
        // Union of three sources: the single-user ban, the global ban, then the blacklist mask's
        // speech bit.
        if (forbidSpeechSingle) {
            return true;
        } else if (forbidSpeech) {
            return true;
        } else if (blackList) {
            stateMachine.setState(blackListMask);
            if (stateMachine.hasForbidSpeech()) {
                return true;
            }
        }
        return false;
    }

    public void setEntryLimitTime(int entryLimitTime) {
        this.entryLimitTime = entryLimitTime;
    }

    public void setForbidSpeechMask(int forbidSpeechMask) {
        this.forbidSpeechMask = forbidSpeechMask;
    }

    public void setIsBlackList(boolean blackList) {
        this.blackList = blackList;
    }

    public void setIsFetchBlackListDone(boolean fetchBlackListDone) {
        this.fetchBlackListDone = fetchBlackListDone;
    }

    public void setIsFetchFlowerDone(boolean fetchFlowerDone) {
        this.fetchFlowerDone = fetchFlowerDone;
    }

    public void setIsFetchPicDone(boolean fetchPicDone) {
        this.fetchPicDone = fetchPicDone;
    }

    /**
     * 记录发言禁止是否初始化
     */
    public void setIsFetchSpeechDone(boolean fetchSpeechDone) {
        this.fetchSpeechDone = fetchSpeechDone;
    }

    public void setIsForbidFlower(boolean forbidFlower) {
        this.forbidFlower = forbidFlower;
    }

    public void setIsForbidPhone(boolean forbidPhone) {
        this.forbidPhone = forbidPhone;
    }

    /**
     * 记录是否发言禁止
     */
    public void setIsForbidSpeech(boolean forbidSpeech) {
        this.forbidSpeech = forbidSpeech;
    }
}
