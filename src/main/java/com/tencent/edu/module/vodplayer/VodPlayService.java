/*
 * A started service that keeps video playback going in the background with a foreground
 * notification and a wake lock. startVodPlayService sends EVENT_START with the caller's pending
 * intent. Each start command is handled on the UI thread after 500 ms, and its event extra selects
 * start, resume, pause or stop on the shared EduMediaPlayer. The service also listens for play
 * state events through EventCenter: it refreshes the notification on running or pause and drops
 * foreground on stop. On destroy it reports the time since creation as background play, then
 * unregisters and releases the lock.
 */
package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.util.VodPlayWakeLock;

import java.util.HashMap;
import java.util.Map;

public class VodPlayService extends Service implements IServiceForeground {
    public static final String KEY_PENDING_INTENT = "pending_intent";
    public static final String KEY_PLAY_EVENT = "notification_play_event";

    /**
     * These are the values for KEY_PLAY_EVENT; 0, the default for a missing extra, stops the
     * service.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_RESUME = 2;
    public static final int EVENT_PAUSE = 3;
    public static final int EVENT_STOP = 4;

    /**
     * The notification's tap target, taken from the EVENT_START intent and reused on every later
     * refresh; it is null until a start event arrives.
     */
    private PendingIntent pendingIntent;
    private EduMediaPlayer player;
    private VodPlayWakeLock wakeLock;
    private VodPlayNotificationMgr notificationMgr;
    /**
     * Creation time in milliseconds; onDestroy reports the time elapsed since then.
     */
    private long startTime;

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startTime = System.currentTimeMillis();
        notificationMgr = new VodPlayNotificationMgr(this, this);
        wakeLock = new VodPlayWakeLock(this);
        player = EduMediaPlayer.getInstance();
        // Registers this service for annotated callbacks such as onPlayStateChanged; they are
        // removed again on EVENT_STOP and in onDestroy.
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents whose extras fail the unparcel check stop the service before any event is read.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            stopSelf();
        } else {
            final Intent finalIntent = intent;
            // Each command schedules its own delayed run with the same 500 ms, so commands are
            // handled in arrival order, each half a second later.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePlayEvent(finalIntent);
                }
            }, 500);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        reportBackgroundPlay();
        EventCenter.getInstance().delObserver(this);
        wakeLock.releaseWakeLock();
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * FLAG_CANCEL_CURRENT replaces an earlier pending intent for the same event with a fresh one.
     * For example, EVENT_PAUSE gives the action "Event:3" and an extra of 3.
     */
    public static PendingIntent getPendingIntent(Context ctx, int eventType) {
        Intent intent = new Intent(ctx, VodPlayService.class);
        // a distinct action per event keeps the pending intents apart
        intent.setAction("Event:" + eventType);
        intent.putExtra(KEY_PLAY_EVENT, eventType);
        return PendingIntent.getService(
                ctx,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
    }

    private void handlePlayEvent(Intent intent) {
        int event = intent.getIntExtra(KEY_PLAY_EVENT, 0);

        switch (event) {
            case EVENT_START:
                handleStartEvent(intent);
                break;
            case EVENT_RESUME:
                player.resume();
                break;
            case EVENT_PAUSE:
                player.pause();
                break;
            case EVENT_STOP:
                // Unregistering first means the state event caused by the pause below no longer
                // reaches onPlayStateChanged, so the notification is not posted again while the
                // service stops.
                EventCenter.getInstance().delObserver(this);
                player.pause();
                stopSelf();
                break;
            default:
                stopSelf();
                break;
        }
    }

    /**
     * Running, preparing and standby all show as running, and paused shows as paused; any other
     * player state stops the service without taking the wake lock.
     */
    private void handleStartEvent(Intent intent) {
        PlayerState curState;
        switch (player.getPlayerState()) {
            case State_Running:
            case State_Preparing:
            case State_StandBy:
                curState = PlayerState.State_Running;
                break;
            case State_Pause:
                curState = PlayerState.State_Pause;
                break;
            default:
                stopSelf();
                return;
        }

        wakeLock.acquireWakeLock();
        // The pending intent is read only on a start event.
        pendingIntent = intent.getParcelableExtra(KEY_PENDING_INTENT);
        notificationMgr.refreshPlayNotification(pendingIntent, curState, EduMediaPlayer.getInstance().getMediaInfoPacket());
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState state, String url, String error) {
        switch (state) {
            case State_Running:
            case State_Pause:
                notificationMgr.refreshPlayNotification(pendingIntent, state, EduMediaPlayer.getInstance().getMediaInfoPacket());
                break;
            case State_Stopped:
                // stopForeground runs on the UI thread and removes the notification; the service
                // itself keeps running until it is stopped.
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        stopForeground(true);

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Skips the report when the player has no media packet. The elapsed time spans the whole
     * service life: for example, created at 1,000 ms and destroyed at 61,000 ms reports 60,000.
     */
    private void reportBackgroundPlay() {
        MediaInfoPacket mediaInfoPacket = EduMediaPlayer.getInstance().getMediaInfoPacket();

        if (mediaInfoPacket == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "classroom");
        params.put("action", "time");
        params.put("term_id", mediaInfoPacket.termId);
        params.put("course_id", mediaInfoPacket.courseId);
        params.put("task_id", mediaInfoPacket.taskId);
        params.put("agency_id", mediaInfoPacket.agencyName);
        params.put("coursetype", "video");
        Report.reportElapse("video_play_background", params, System.currentTimeMillis() - startTime);
    }

    /**
     * Exceptions from startService are logged and not rethrown, so a refused start leaves playback
     * without the service.
     */
    public static void startVodPlayService(Context context, PendingIntent pendingIntent) {
        try {
            Intent intent = new Intent(context, VodPlayService.class);
            intent.putExtra(KEY_PENDING_INTENT, pendingIntent);
            intent.putExtra(KEY_PLAY_EVENT, EVENT_START);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("VodPlayService", "startVodPlayService exception");
        }
    }

    /**
     * stopService ends the service directly without the EVENT_STOP path, so the cleanup falls to
     * onDestroy.
     */
    public static void stopVodPlayService(Context context) {
        Intent intent = new Intent(context, VodPlayService.class);
        context.stopService(intent);
    }
}
