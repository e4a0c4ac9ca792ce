/*
 * Tracks a config's content status as bit flags in one int. Having local data is independent of
 * the others, while each of fetching, fetch failed and synced with server clears the other two
 * when set.
 */
package com.tencent.edu.kernel.csc.data;

public class ContentState {
    private static final int FLAG_NONE = 0;
    private static final int FLAG_HAS_LOCAL = 1<<0;
    private static final int FLAG_FETCHING = 1<<1;
    private static final int FLAG_FETCH_FAILED = 1<<2;
    private static final int FLAG_SYNC_WITH_SERVER = 1<<3;

    private int state = FLAG_NONE;

    public boolean isFetching() {
        return (state & FLAG_FETCHING) != 0;
    }

    public boolean isFetchingFailed() {
        return (state & FLAG_FETCH_FAILED) != 0;
    }

    public boolean isHasLocal() {
        return (state & FLAG_HAS_LOCAL) != 0;
    }

    /**
     * Invalid means no flag is set at all, so a state with only local data is not invalid.
     */
    public boolean isInvalid() {
        return state == FLAG_NONE;
    }

    public boolean isSyncWithServer() {
        return (state & FLAG_SYNC_WITH_SERVER) != 0;
    }

    /**
     * From local plus synced (1|8 = 9), this gives 1|2 = 3 and keeps the local flag.
     */
    public void setFetching() {
        state &= ~FLAG_FETCH_FAILED;
        state &= ~FLAG_SYNC_WITH_SERVER;
        state |= FLAG_FETCHING;
    }

    public void setFetchingFailed() {
        state &= ~FLAG_FETCHING;
        state &= ~FLAG_SYNC_WITH_SERVER;
        state |= FLAG_FETCH_FAILED;
    }

    public void setHasLocal() {
        state |= FLAG_HAS_LOCAL;
    }

    public void setInvalid() {
        state = FLAG_NONE;
    }

    public void setSyncWithServer() {
        state &= ~FLAG_FETCHING;
        state &= ~FLAG_FETCH_FAILED;
        state |= FLAG_SYNC_WITH_SERVER;
    }
}
