/*
 * An Android service that owns the playback notification and turns its button taps into local
 * broadcasts for the player. Each start command is checked with IntentUtil, then handled on the UI
 * thread 500 ms later unless the service has been destroyed. EVENT_START stores the content
 * PendingIntent and the course name. EVENT_PLAY and EVENT_PAUSE broadcast "notification_ctrl" with
 * a "play_ctrl" extra, then redraw the notification from those stored values. EVENT_STOP and
 * unknown events stop the service.
 */
package com.tencent.edu.module.course.newtask;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.util.VodPlayWakeLock;

public class NotificationService extends Service implements IServiceForeground {

    public static final String EXTRA_PENDING_INTENT = "pending_intent";
    public static final String EXTRA_PLAY_EVENT = "notification_play_event";

    /**
     * FVodPlayNotificationMgr hard-codes the values 2 and 3 for its button intents, so renumbering
     * these must change both places.
     */
    public static final int EVENT_START = 0x01;
    public static final int EVENT_PLAY = 0x02;
    public static final int EVENT_PAUSE = 0x03;
    public static final int EVENT_STOP = 0x04;

    private FVodPlayNotificationMgr notificationMgr;

    private VodPlayWakeLock wakeLock;
    /**
     * Set only by EVENT_START; later play and pause events reuse it and courseName to redraw the
     * notification.
     */
    private PendingIntent pendingIntent;
    private String courseName;
    /**
     * Set in onDestroy and checked by the delayed Runnable, so a command queued before destruction
     * does nothing.
     */
    private boolean destroyed;

    /**
     * One intent is reused for every broadcast; each event overwrites its "play_ctrl" extra.
     */
    private Intent controlIntent = new Intent("notification_ctrl");

    public NotificationService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through startService intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationMgr = new FVodPlayNotificationMgr(this, this);
        wakeLock = new VodPlayWakeLock(this);
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        EventCenter.getInstance().delObserver(this);
        wakeLock.releaseWakeLock();
        stopForeground(true);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // An intent that fails IntentUtil's bundle check stops the service instead of being
        // handled.
        if (!IntentUtil.isSafeUnparcelBundle(intent)){
            stopSelf();
        }else{
            // Handling runs 500 ms later on the UI thread, and destroyed guards against onDestroy
            // having run in the meantime.
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        handleIntent(intent);
                    }
                }
            }, 500);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        // A missing extra reads as 0, which falls to the default case and stops the service.
        int event = intent.getIntExtra(EXTRA_PLAY_EVENT, 0);
        switch (event) {
            case EVENT_START:
                pendingIntent = intent.getParcelableExtra(EXTRA_PENDING_INTENT);
                courseName = intent.getStringExtra("courseName");
                notificationMgr.refreshPlayNotification(pendingIntent, PlayerState.State_Running, courseName);
                break;
            case EVENT_PLAY:
                controlIntent.putExtra("play_ctrl", "play");
                LocalBroadcastManager.getInstance(NotificationService.this).sendBroadcast(controlIntent);
                // Without an earlier EVENT_START in this service instance, courseName is null and
                // refreshPlayNotification posts nothing; the broadcast is still sent.
                notificationMgr.refreshPlayNotification(pendingIntent, PlayerState.State_Running, courseName);
                break;
            case EVENT_PAUSE:
                controlIntent.putExtra("play_ctrl", "pause");
                LocalBroadcastManager.getInstance(NotificationService.this).sendBroadcast(controlIntent);
                notificationMgr.refreshPlayNotification(pendingIntent, PlayerState.State_Pause, courseName);
                break;
            case EVENT_STOP:
                // onDestroy, which follows stopSelf, removes the observer again.
                EventCenter.getInstance().delObserver(this);
                stopSelf();
                break;
            default:
                stopSelf();
        }
    }

    /**
     * Starts the service with EVENT_START, the content intent and the course name; an exception
     * from startService is logged and not rethrown.
     */
    public static void startVodPlayService(Context context, PendingIntent intent, String courseName) {
        try {
            Intent service = new Intent(context, NotificationService.class);
            service.putExtra(EXTRA_PENDING_INTENT, intent);
            service.putExtra(EXTRA_PLAY_EVENT, EVENT_START);
            service.putExtra("courseName", courseName);
            context.startService(service);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("VodPlayService", "startVodPlayService exception");
        }
    }

    public static void stopVodPlayService(Context context) {
        Intent service = new Intent(context, NotificationService.class);
        context.stopService(service);
    }

    /**
     * The "Event:<n>" action keeps the intents for different events apart when PendingIntents are
     * matched, since all use request code 0. FLAG_CANCEL_CURRENT replaces an earlier intent with
     * the same action, and FLAG_IMMUTABLE stops others from changing its extras.
     */
    public static PendingIntent getPendingIntent(Context context, int event) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.setAction("Event:" + event);
        intent.putExtra(EXTRA_PLAY_EVENT, event);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

}
