/*
 * Holds the shared state and hooks for push fetchers, while subclasses supply fetching, sequence
 * tracking and gap detection. Fetched message lists go to an optional IPushDispatch, and interval
 * changes go to an optional OnIntervalChangeListener. Both hooks are plain fields set through
 * setters, and when one is unset the call is silently skipped.
 */
package com.tencent.edu.kernel.push;

import com.tencent.edu.kernel.push.model.PushMsgInfo;

import java.util.List;

public abstract class BasePushFetcher
{
    // 是否触发了空洞消息拉取
    public static boolean mLostFetchPending;
    /**
     * Stays null until setIPushDispatcher() is called, and until then dispatchMsgs() drops every
     * list it is given.
     */
    private IPushDispatch mPushsDispathcher;

    // 默认的时间间隔，单位为秒
    private long     mDefaultTimeInterval;
    /**
     * Interval in seconds that EduPushFetcher sends with each request; reset() there copies the
     * default into it.
     */
    private long     mLastTimeInterval;

    public abstract void setInfo(String bizId, String tinyId);
    public abstract void fetch();

    public abstract void reset();
    public abstract void fetchLostPushMsg(boolean isRoomDomain);

    // 拉取到的消息
    public abstract List<PushMsgInfo> getPersonPushMsgInfo();
    public abstract List<PushMsgInfo> getRoomPushMsgInfo();
    public abstract boolean isLostPushMsg(int reqType);

    // 更新当前的个人维度最大seq
    public abstract void updatePersonalSeq(long seq);
    public abstract void updateRoomSeq(long seq);
    public abstract void updateSeq(long seq);
    protected void dispatchMsgs(List<PushMsgInfo> pushMsgInfos) {
        if (mPushsDispathcher != null) {
            mPushsDispathcher.dispatch(pushMsgInfos);
        }
    }

    public long getDefaultIntervalInSecond() {
        return mDefaultTimeInterval;
    }

    public long getLastTimeIntervalSecond() {
        return mLastTimeInterval;
    }

    public void setDefaultInterval(long defaultTimeInterval) {
        this.mDefaultTimeInterval = defaultTimeInterval;
    }

    public void setIPushDispatcher(IPushDispatch pushsDispathcher) {
        this.mPushsDispathcher = pushsDispathcher;
    }
    public void setIntervalChangeListener(OnIntervalChangeListener timeIntervalChangeListener) {
        this.mTimeIntervalChangeListener = timeIntervalChangeListener;
    }

    public void setLastTimeIntervalSecond(long lastTimeInterval) {
        this.mLastTimeInterval = lastTimeInterval;
    }

    private OnIntervalChangeListener mTimeIntervalChangeListener;

    /**
     * Only informs the listener; neither stored interval is changed here, so a caller must also
     * call setLastTimeIntervalSecond() for the value to be sent with requests.
     */
    protected void onIntervalChanged(long curInterval) {
        if (mTimeIntervalChangeListener != null) {
            mTimeIntervalChangeListener.onChanged(curInterval);
        }
    }

    public interface OnIntervalChangeListener{
        void onChanged(long newInterval);
    }
}
