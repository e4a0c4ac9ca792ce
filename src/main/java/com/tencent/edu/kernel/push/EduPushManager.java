package com.tencent.edu.kernel.push;

import android.os.Handler;
import android.os.Looper;

import com.tencent.edu.kernel.push.model.PushMsgInfo;

import java.util.Collections;
import java.util.List;

/**
 * Runs the reliable push pull while a live room is open: the fetcher pulls the room's messages at
 * its interval, duplicates (by seq) are dropped and the rest are dispatched through CSPush.
 */
public class EduPushManager {
    private static final long DEFAULT_INTERVAL_SECONDS = 30;
    private static volatile EduPushManager instance;

    private final EduPushFetcher fetcher = new EduPushFetcher();
    private final PushDeduplicator deduplicator = new PushDeduplicator();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started = false;

    private final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            fetcher.fetch();
            handler.postDelayed(this, intervalMs());
        }
    };

    private EduPushManager() {
        fetcher.setDefaultInterval(DEFAULT_INTERVAL_SECONDS);
        fetcher.setLastTimeIntervalSecond(DEFAULT_INTERVAL_SECONDS);
        fetcher.setIPushDispatcher(new IPushDispatch() {
            @Override
            public void dispatch(List<PushMsgInfo> pushMsgInfos) {
                deduplicator.deduplicate(pushMsgInfos, new PushDeduplicationCallback() {
                    @Override
                    public void onDeduplicated(List<PushMsgInfo> dedupMsgList) {
                        Collections.sort(dedupMsgList);
                        CSPush.continueNotify(dedupMsgList);
                    }
                });
            }
        });
    }

    public static EduPushManager getInstance() {
        if (instance == null) {
            synchronized (EduPushManager.class) {
                if (instance == null) {
                    instance = new EduPushManager();
                }
            }
        }
        return instance;
    }

    private long intervalMs() {
        long seconds = fetcher.getLastTimeIntervalSecond();
        if (seconds <= 0) {
            seconds = fetcher.getDefaultIntervalInSecond() > 0 ? fetcher.getDefaultIntervalInSecond() : DEFAULT_INTERVAL_SECONDS;
        }
        return seconds * 1000;
    }

    public void setFetchInfo(String bizId, String roomId) {
        fetcher.setInfo(bizId, roomId);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(fetchTask);
    }

    /**
     * Whether the periodic fetch is started.
     */
    public boolean isRunning() {
        return started;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fetchTask);
        fetcher.reset();
        deduplicator.reset();
    }

    public void deduplicateRoomSeq(List<PushMsgInfo> msgs, PushDeduplicationCallback callback) {
        deduplicator.deduplicateRoomSeq(msgs, callback);
    }

    public void deduplicatePersonalSeq(List<PushMsgInfo> msgs, PushDeduplicationCallback callback) {
        deduplicator.deduplicatePersonalSeq(msgs, callback);
    }
}
