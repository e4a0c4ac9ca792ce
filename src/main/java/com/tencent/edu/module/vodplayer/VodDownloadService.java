/*
 * A started service that keeps course downloads in the foreground while they run. Callers send
 * ACTION_STATE_CHANGE intents with a state extra and course details. RUNNING takes a wake lock and
 * shows the running notification, PAUSE releases the lock and shows the paused one, and STOP or an
 * unknown state stops the service. The notification button sends ACTION_START or ACTION_PAUSE back
 * here, which start or pause all tasks through CourseDownloadManager. Course fields are cached in
 * the service, so later intents can still fill the notification and the task screen.
 */
package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadTaskMgrActivity;
import com.tencent.edu.module.vodplayer.util.VodPlayWakeLock;

public class VodDownloadService extends Service implements IServiceForeground {
    public static final String KEY_DOWNLOAD_COURSE_NAME = "KEY_DOWNLOAD_COURSE_NAME";
    public static final String KEY_DOWNLOAD_COURSE_ID = "KEY_DOWNLOAD_COURSE_ID";
    public static final String KEY_DOWNLOAD_TERM_ID = "KEY_DOWNLOAD_TERM_ID";
    public static final String KEY_DOWN_STATE = "key_down_state";
    public static final String KEY_DOWNLOAD_COURSE_TYPE = "KEY_DOWNLOAD_COURSE_TYPE";
    /**
     * These are the values carried in KEY_DOWN_STATE; 0, the default when the extra is missing,
     * matches none of them and stops the service.
     */
    public static final int DOWNLOAD_STATE_RUNNING = 1;
    public static final int DOWNLOAD_STATE_STOP = 2;
    public static final int DOWNLOAD_STATE_PAUSE = 3;
    public static final String ACTION_STATE_CHANGE = "com.tencent.edu.DownloadStateChange";

    /**
     * Package-private actions used by the notification's own pending intents and by taps on it.
     */
    static final String ACTION_START = "com.tencent.edu.DownloadStart";
    static final String ACTION_PAUSE = "com.tencent.edu.DownloadPause";
    static final String ACTION_PRESS = "com.tencent.edu.DownloadPress";

    private VodDownloadNotificationMgr notificationMgr;
    private VodPlayWakeLock wakeLock;
    /**
     * Course details from the last RUNNING intent, or from a PAUSE intent when nothing was cached;
     * reused by ACTION_PRESS and by the paused notification.
     */
    private int courseType;
    private String courseName;
    private String courseId;
    private String termId;


    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service passes itself as the foreground callback, so the manager's startForeground
        // calls act on this service.
        notificationMgr = new VodDownloadNotificationMgr(this, this);
        wakeLock = new VodPlayWakeLock(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent can arrive when the system restarts the service; both that and a bundle
        // that fails the unparcel check end the service.
        if (intent == null || !IntentUtil.isSafeUnparcelBundle(intent)) {
            stopServiceSafely();
        } else {
            handleIntent(intent);
        }

        // The base implementation returns a sticky start mode, which is why a restart may deliver
        // the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        String eventAction = intent.getAction();
        if (ACTION_STATE_CHANGE.equals(eventAction)) {
            handleStateChange(intent);
        } else if (ACTION_START.equals(eventAction)) {
            startAllTasks();
        } else if (ACTION_PAUSE.equals(eventAction)) {
            pauseAllTasks();
        } else if (ACTION_PRESS.equals(eventAction)) {
            // Opens the task screen with the cached course fields, which stay null until a RUNNING
            // or PAUSE intent has set them.
            DownloadTaskMgrActivity.startDownloadTaskMgrActivity(this, courseId, courseName, termId, courseType);
        } else {
            // Any action not listed here stops the service.
            stopServiceSafely();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock taken on RUNNING and removes the foreground notification before
        // the base teardown.
        wakeLock.releaseWakeLock();
        stopForeground(true);
        super.onDestroy();
    }

    private void pauseAllTasks() {
        CourseDownloadManager.getInstance().pauseAllTask();
    }

    private void startAllTasks() {
        CourseDownloadManager.getInstance().startAllTask();
    }

    private void handleStateChange(Intent intent) {
        // A missing extra gives 0, which falls to the default branch.
        int downloadState = intent.getIntExtra(KEY_DOWN_STATE, 0);

        switch (downloadState) {
            case DOWNLOAD_STATE_RUNNING:
                wakeLock.acquireWakeLock();
                courseName = intent.getStringExtra(KEY_DOWNLOAD_COURSE_NAME);
                courseId = intent.getStringExtra(KEY_DOWNLOAD_COURSE_ID);
                termId = intent.getStringExtra(KEY_DOWNLOAD_TERM_ID);
                courseType = intent.getIntExtra(KEY_DOWNLOAD_COURSE_TYPE, 0);
                notificationMgr.showNotification(downloadState, courseName, courseId, termId, courseType);
                break;
            case DOWNLOAD_STATE_STOP:
                stopServiceSafely();
                break;
            case DOWNLOAD_STATE_PAUSE:
                wakeLock.releaseWakeLock();
                // The cache is filled only when it is empty, so a pause keeps the course from the
                // last RUNNING intent and ignores the fields in its own intent.
                if (TextUtils.isEmpty(courseName)) {
                    courseName = intent.getStringExtra(KEY_DOWNLOAD_COURSE_NAME);
                    courseId = intent.getStringExtra(KEY_DOWNLOAD_COURSE_ID);
                    termId = intent.getStringExtra(KEY_DOWNLOAD_TERM_ID);
                    courseType = intent.getIntExtra(KEY_DOWNLOAD_COURSE_TYPE, 0);
                }

                notificationMgr.showNotification(downloadState, courseName, courseId, termId, courseType);
                break;
            default:
                stopServiceSafely();
                break;
        }
    }

    /**
     * Every stop path goes through here: missing or rejected intents, unknown actions, STOP and
     * unknown states. notificationMgr is already set, because onCreate runs before any start
     * command.
     */
    private void stopServiceSafely() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            stopSelf();
        } else {
            // from Android O the service shows a foreground notification before stopping
            notificationMgr.showDefaultNotification();
            stopSelf();
        }
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT. The intents differ only by action, so START
     * and PAUSE get separate pending intents, and a repeat call for the same action updates the
     * existing one. FLAG_IMMUTABLE keeps senders from filling in the intent.
     */
    public static PendingIntent getPendingIntent(Context ctx, String action) {
        Intent intent = new Intent(ctx, VodDownloadService.class);
        intent.setAction(action);
        return PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT |
                PendingIntent.FLAG_IMMUTABLE);
    }
}
