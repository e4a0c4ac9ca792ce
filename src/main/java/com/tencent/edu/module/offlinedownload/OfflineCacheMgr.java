package com.tencent.edu.module.offlinedownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.offlinedownload.compat.DownloadPathCompat;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;

import java.io.File;

/**
 * The offline-cache list of the older player and cache page: the lessons queued for download,
 * grouped by course and term, kept as JSON in the user's UserDB under the key the download manager
 * migrates from (HttpAndVideoDownloadMgr reads it on its next load, so queued lessons go to the
 * current download engine there).
 */
public class OfflineCacheMgr {
    static final String KEY_COURSE_INFO = "offlinedownload.OfflineCacheMgr.CourseInfo";

    /** Results of addDownload. */
    public static class ReturnValue {
        public static final int a = 0; // queued
        public static final int b = 1; // already queued
        public static final int c = 2; // no network
        public static final int d = 3; // nothing to queue
        public static final int e = 4; // no storage to save to
    }

    public interface IDataChangeListener {
        void onDataChange();
    }

    public interface ISdCardStateChangeListener {
        void onSdCardStateChange(boolean folderExist);
    }

    private static OfflineCacheMgr instance;

    private OfflineDownloadCourseInfo courseInfo;
    private IDataChangeListener dataChangeListener;
    private ISdCardStateChangeListener sdCardStateChangeListener;
    private BroadcastReceiver mediaReceiver;

    public static synchronized OfflineCacheMgr getInstance() {
        if (instance == null) {
            instance = new OfflineCacheMgr();
        }
        return instance;
    }

    public synchronized OfflineDownloadCourseInfo getCourseInfo() {
        if (courseInfo == null) {
            courseInfo = new OfflineDownloadCourseInfo();
            String json = UserDB.readValue(KEY_COURSE_INFO);
            if (!TextUtils.isEmpty(json)) {
                courseInfo.putJsonString(json);
            }
        }
        return courseInfo;
    }

    public void setDataChangeListener(IDataChangeListener listener) {
        dataChangeListener = listener;
    }

    /** While a listener is set, SD card mount changes are watched and reported to it. */
    public void setSdCardStateChangeListener(ISdCardStateChangeListener listener) {
        sdCardStateChangeListener = listener;
        Context context = AppRunTime.getInstance().getApplication();
        if (listener != null && mediaReceiver == null && context != null) {
            mediaReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    ISdCardStateChangeListener l = sdCardStateChangeListener;
                    if (l != null) {
                        l.onSdCardStateChange(isFolderExist());
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addDataScheme("file");
            context.registerReceiver(mediaReceiver, filter);
        } else if (listener == null && mediaReceiver != null && context != null) {
            context.unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        }
    }

    /** Whether the folder downloads are saved to exists (or can be made). */
    public boolean isFolderExist() {
        String path = DownloadPathCompat.getDefaultDownloadSavePath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() || dir.mkdirs();
    }

    public int addDownload(OfflineDownloadCourseInfo.RecordInfo record) {
        if (record == null || record.mLessonInfo == null || TextUtils.isEmpty(record.mLessonInfo.mVid)) {
            return ReturnValue.d;
        }
        if (getDownloadState(record.mLessonInfo.mVid) != -1) {
            return ReturnValue.b;
        }
        if (!NetworkUtil.isNetworkAvailable(AppRunTime.getInstance().getApplication())) {
            return ReturnValue.c;
        }
        if (!isFolderExist()) {
            return ReturnValue.e;
        }
        record.mLessonInfo.mDownLoadState = OfflineDownloadCourseInfo.LessonInfo.DownLoadState.WAITING;
        if (!getCourseInfo().add(record)) {
            return ReturnValue.d;
        }
        save();
        return ReturnValue.a;
    }

    /** The DownLoadState of the lesson with this vid, or -1 when it is not in the list. */
    public int getDownloadState(String vid) {
        OfflineDownloadCourseInfo.LessonInfo lesson = getCourseInfo().getLessonByVid(vid);
        return lesson == null ? -1 : lesson.mDownLoadState;
    }

    /** Writes the list back to UserDB and tells the page. */
    public void save() {
        UserDB.writeValue(KEY_COURSE_INFO, getCourseInfo().getJsonString());
        IDataChangeListener l = dataChangeListener;
        if (l != null) {
            l.onDataChange();
        }
    }
}
