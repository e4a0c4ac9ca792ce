/*
 * Reads download records saved in an older format and turns them into DownloadTask objects.
 * loadOldDownloadList is the entry point. It first reads per-storage serialized files for entries
 * in the "storage_list" preferences. Only when none match does it read one serialized config file,
 * and if that file is absent it reads course JSON held in UserDB. Each DownloadItem of each
 * collected course then goes through buildDownloadTask, which wraps it in a TransferBucketTask
 * holding a single TransferTask. Items lacking a required ID or file name are dropped. All methods
 * are static and keep no state between calls.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.R;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;
import com.tencent.edu.module.setting.SettingUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * TransferBucketTask:main 承载 下载 数据：每个 main下会载 多个 task(相同 courseId,lessonId,sourec、、
 * DownloadCourseItem：每课程(每开课)将在磁盘记录有1个item记录
 * DownloadItem：该课的每一个下载任务(可能为直播、点播、图片、文档 任务)都会在旧版存在一个DownloadItem, 属 DownloadCourseItem成员。得调 buildDownloadTask->（main(item, list)->  for(item task) task_new.addTransferTask(task_old)).
 */
@Deprecated
class HttpAndVideoDownloadMgr {

    /**
     * These values equal the raw nDownLoadState codes stored in old records, so toTaskState keeps
     * a known code unchanged.
     */
    private static final int STATE_INVALID = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_COMPLETED = 3;
    private static final int STATE_FAILED = 4;
    private static final String TAG = "edu_HttpAndVideoDownloadMgr";


    /**
     * Instances are read back with Java serialization from files saved earlier. Changing
     * serialVersionUID or the type of a serialized field would make ObjectInputStream reject those
     * files.
     */
    public static class DownloadCourseItem implements Serializable {
        public String strCourseID;
        public String strCourseName;
        public String strInstitutionName;
        public String coverPicUrl;
        public String strTermID;
        public String strTermName;
        public String mResolutionType = null;
        public long mLatestStudyTime;

        //////////////////////////////////////////////////////////////////

        public static class DownloadItem implements Serializable {
            static final long serialVersionUID = 8010008780503169209L;
            public String strTaskid;
            public String strTaskName;
            public int lessionId;
            public int chapterId;
            public String strLession;
            public String strChapter;
            public String strVideoRecordID;
            public String strVideoID;

            public String strDownloadTaskID;
            public String strDownloadUrl;
            public String strFileID;
            public String strFileName;
            @Deprecated
            public int nTaskIconRes = R.drawable.material;
            public long nTotalSize;
            public long nProgress;
            public long nExpectFileTotalSize = 0;
            public int nSpeed;
            public int relativeLessonIndex;
            public boolean isLiveVideo = false;
            public boolean bNeedAutoStartWhenCheckToStart = false;
            public String strVideoDefinition = "";
            public long nVideoDuration = 0;
            public int nDownLoadState = 0;
            public String storageId;
            protected long lTaskStartTime = 0;
            protected long lTaskStartTimeProgress = 0;

            /**
             * Returns the first non-null of the download task ID, the video ID and the file ID, in
             * that order, or an empty string if all are null.
             */
            public String GetTaskID() {
                if (strDownloadTaskID != null) {
                    return strDownloadTaskID;
                }
                if (strVideoID != null) {

                    return strVideoID;
                }
                if (strFileID != null) {
                    return strFileID;
                }
                return "";
            }

            /**
             * Overwrites any stored download task ID. If the first operand is null, string
             * concatenation yields text starting with "null". Example: a non-HTTP item with
             * strTaskid "t1" and strVideoID "v9" gets "t1v9".
             */
            public void InitTaskID() {
                if (strDownloadUrl == null) {
                    //not http task
                    strDownloadTaskID = strTaskid + strVideoID;
                } else {
                    strDownloadTaskID = strFileID + strFileName + strTaskid;
                }

            }

            /**
             * A stored live or VOD icon is returned as is. A stored material icon is kept only for
             * HTTP items. Otherwise the icon is chosen from the item's kind: material for HTTP,
             * then live, then VOD.
             */
            public int getIconResourceID() {
                if (nTaskIconRes == R.drawable.material ||
                        nTaskIconRes == R.drawable.livecourse_onlive ||
                        nTaskIconRes == R.drawable.vodcourse_canvod) {
                    if (nTaskIconRes != R.drawable.material) {
                        return nTaskIconRes;
                    }

                    //maybe wrong, get a correct res id
                    if (isHttpTask()) {
                        return R.drawable.material;
                    }
                }

                if (isHttpTask()) {
                    return R.drawable.material;
                }

                if (isLiveVideo) {
                    return R.drawable.livecourse_onlive;
                } else {
                    return R.drawable.vodcourse_canvod;
                }
            }

            boolean isHttpTask() {
                return (strDownloadUrl != null) && (!strDownloadUrl.isEmpty());
            }

            /**
             * HTTP is checked first, so an item with a download URL counts as MATERIAL even when
             * isLiveVideo is true.
             */
            public DownloadTaskType getType() {
                if (isHttpTask()) {
                    return DownloadTaskType.MATERIAL;
                }
                if (isLiveVideo) {
                    return DownloadTaskType.LIVE;
                }
                return DownloadTaskType.VOD;
            }
        }

        public List<DownloadItem> taskList = new ArrayList<DownloadItem>();
        static final long serialVersionUID = 8600212149829831952L;
    }


    /**
     * Codes 0 to 4 and -1 map to the matching constants. Any other code is treated as paused.
     */
    private static int toTaskState(DownloadCourseItem.DownloadItem item) {
        int state = STATE_INVALID;
        switch (item.nDownLoadState) {
            case 0:
                state = STATE_IDLE;
                break;
            case 1:
                state = STATE_RUNNING;
                break;
            case 2:
                state = STATE_PAUSED;
                break;
            case 3:
                state = STATE_COMPLETED;
                break;
            case 4:
                state = STATE_FAILED;
                break;
            case -1:
                state = STATE_INVALID;
                break;

            default:
                state = STATE_PAUSED;
                break;
        }
        return state;
    }


    @Deprecated
    private static DownloadTask buildDownloadTask(HttpAndVideoDownloadMgr.DownloadCourseItem item, HttpAndVideoDownloadMgr.DownloadCourseItem.DownloadItem download_task) {
        // Without a task ID or a file name the item cannot be placed on disk, so it produces no
        // task.
        if (TextUtils.isEmpty(download_task.strTaskid) ||
                TextUtils.isEmpty(download_task.strFileName)) {
            return null;
        }
        // 每课一个main任务，每课共享相同 courseId,lessonId,sourceType
        TransferBucketTask main = new TransferBucketTask(download_task.strTaskid);
        main.setTaskName(download_task.strTaskName);
        main.setCourseId(item.strCourseID);
        main.setTaskId(download_task.strTaskid);
        main.setTermId(item.strTermID);
        main.setLessonId(download_task.lessionId);
        main.setLessonName(download_task.strLession);
        main.putExtra("chapter_id", download_task.chapterId);
        main.putExtra("chapter", download_task.strChapter);

        TransferTask task = null;
        // An item with no stored definition takes the current offline resolution from settings.
        String videoDefinition = download_task.strVideoDefinition;
        if (TextUtils.isEmpty(download_task.strVideoDefinition)) {
            videoDefinition = SettingUtil.getOfflineResolution().definition;
        }
        switch (download_task.getType()) {
            // VOD and LIVE need a video ID and differ only in type and source, 0 versus 1.
            // MATERIAL needs both a file ID and a URL. If the required ID is missing, task stays
            // null and the method returns null.
            case VOD:
                if (!TextUtils.isEmpty(download_task.strVideoID)) {
                    task = new TransferTask(DownloadTaskType.VOD, download_task.strVideoID,
                            videoDefinition);
                    main.setVideoDuration(download_task.nVideoDuration);
                    main.setVideoId(download_task.strVideoID);
                    main.setSource(0);
                }
                break;
            case LIVE:
                if (!TextUtils.isEmpty(download_task.strVideoID)) {
                    task = new TransferTask(DownloadTaskType.LIVE, download_task.strVideoID,
                            videoDefinition);
                    main.setVideoDuration(download_task.nVideoDuration);
                    main.setVideoId(download_task.strVideoID);
                    main.setSource(1);
                }
                break;
            case MATERIAL:
                if (!TextUtils.isEmpty(download_task.strFileID) && !TextUtils.isEmpty(download_task.strDownloadUrl)) {
                    task = new TransferTask(DownloadTaskType.MATERIAL, download_task.strFileID,
                            download_task.strDownloadUrl, download_task.strFileName);
                }
                break;
        }
        if (task != null) {
            task.setFileAbsolutePath(download_task.strFileName);
            task.setOffsetSize(download_task.nProgress);  //新旧都 有字段 nProgress
            // A recorded size of 0 or less falls back to the expected size, which the UserDB path
            // fills with the same value.
            task.setTotalSize(download_task.nTotalSize > 0 ? download_task.nTotalSize : download_task.nExpectFileTotalSize);
            task.setState(toTaskState(download_task));

            // The bucket holds exactly one transfer, keyed by that transfer's own ID.
            main.putTransferTask(task.geTid(), task);
            return main;
        }
        return null;
    }

    /**
     * Returns an empty list when no source yields any usable item. Courses with no tasks add
     * nothing.
     */
    static List<DownloadTask> loadOldDownloadList() {
        LogUtils.d(TAG, "loadOldDownloadListFromDiskOnce");
        List<DownloadTask> down_task_list = new ArrayList<>();
        boolean isOldStorage = false;
        // 获取新版本sp中存储的Key,多租户文件以该key做区分
        List<DownloadCourseItem> download_courseList = new ArrayList<>();
        SharedPreferences stPreferences = AppRunTime.getInstance().getApplication().getSharedPreferences("storage_list", Context.MODE_PRIVATE);
        Map<String, ?> allMap = stPreferences.getAll();
        Set<String> it = allMap.keySet();
        for (String id : it) {
            // String.valueOf turns a null value into "null", which fails the prefix test, so such
            // entries are skipped.
            String path = String.valueOf(allMap.get(id));
            LogUtils.d(TAG, "detect storageId:%s, path:%s", id, path);
            // Only values that look like external storage paths count. One match is enough to skip
            // the single config file.
            if (id != null && path.startsWith("/storage")) {
                loadOldTasksForStorage(download_courseList, id, path);
                isOldStorage = true;
            }
        }
        if (!isOldStorage) {
            loadDownloadConfig(download_courseList);
        }

        // Course -> Task
        LogUtils.d(TAG, " loadOldDownloadListFromDiskOnce end:" + download_courseList.size());
        for (HttpAndVideoDownloadMgr.DownloadCourseItem course : download_courseList) {
            for (DownloadCourseItem.DownloadItem task : course.taskList) {
                DownloadTask main = buildDownloadTask(course, task);
                if (main != null) {
                    down_task_list.add(main);
                }
            }
        }

        return down_task_list;
    }

    @SuppressWarnings("unchecked")
    private static void loadDownloadConfig(List<DownloadCourseItem> download_courseList) {
        // The .tmp file serves as a backup. When the main file is missing, it is renamed into
        // place and read on this call.
        String downloadListPath = FileUtils.getAppDataPath() + "/download_config.data";
        String downloadListTempPath = FileUtils.getAppDataPath() + "/download_config.tmp";

        File downloadListFile = new File(downloadListPath);
        if (!downloadListFile.exists()) {
            File tmp = new File(downloadListTempPath);
            tmp.renameTo(downloadListFile);
        }

        // Stays null if deserialization fails, in which case nothing is added and the UserDB
        // fallback is not tried.
        List<DownloadCourseItem> configList = null;
        if (downloadListFile.exists()) {
            ObjectInputStream ois = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(downloadListFile);
                ois = new ObjectInputStream(new BufferedInputStream(fis));
                configList = (List<DownloadCourseItem>) ois.readObject();
            } catch (Exception e) {
                LogUtils.d(TAG, "loadOldDownloadListFromDiskOnce failed:" + e.getMessage());
                e.printStackTrace();
            } finally {
                IOUtils.close(ois);
                IOUtils.close(fis);
            }

        } else {
            LogUtils.d(TAG, "loadOldDownloadListFromDiskOnce file not exist:" + downloadListFile);

            // 没有旧版本文件，直接读取UserDB中的课程
            configList = loadCoursesFromUserDb();
        }
        if (configList != null) {
            download_courseList.addAll(configList);
        }
    }

    @SuppressWarnings("unchecked")
    private static void loadOldTasksForStorage(List<DownloadCourseItem> downloadList, String storageId, String storageDirPath) {
        LogUtils.d(TAG, "loadOldTasksWithStorageId storageId:%s", storageId);
        List<DownloadCourseItem> taskList = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            // The file name is built from the storage ID, so each storage entry reads its own
            // file.
            File file = new File(FileUtils.getAppDataPath(), storageId + "_downloadTask.obj");
            // 1.有老版本文件，读取老版本文件
            if (!file.exists()) {
                LogUtils.d(TAG, "loadOldTasksWithStorageId %s file not exists", file.getAbsolutePath());
                // 尝试读取备份文件
                File backFile = new File(FileUtils.getAppDataPath(), storageId + "_downloadTask.tmp");
                if (backFile.exists()) {
                    backFile.renameTo(file);
                }
            }
            if (file.exists()) {
                fis = new FileInputStream(file);
                ois = new ObjectInputStream(new BufferedInputStream(fis));
                taskList = (List<DownloadCourseItem>) ois.readObject();
                LogUtils.d(TAG, "loadOldTasksWithStorageId read from object, size:%d", taskList.size());
            } else {
                taskList = new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A read or cast failure for this storage gives an empty list and does not affect the
            // other storages.
            taskList = new ArrayList<>();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    // do nothing
                }
            }
        }

        for (DownloadCourseItem item : taskList) {
            for (DownloadCourseItem.DownloadItem downloadItem : item.taskList) {
                // Items saved without a file name get one in the storage directory, named from a
                // freshly built task ID. Example: task ID "t1v9" gives
                // "<storageDirPath>/t1v9.tmv". IDs that begin with "null" get no name, so
                // buildDownloadTask later drops them.
                if (TextUtils.isEmpty(downloadItem.strFileName)) {
                    downloadItem.InitTaskID();
                    if (!(downloadItem.GetTaskID().startsWith("null"))) {
                        downloadItem.strFileName = new File(storageDirPath, downloadItem.GetTaskID() + ".tmv").getAbsolutePath();
                    }
                }
            }
        }
        downloadList.addAll(taskList);
    }

    /**
     * Builds one DownloadCourseItem per term that has a lesson list. Each lesson becomes a video
     * item whose task ID is its video ID, so it is treated as VOD unless it is marked live.
     */
    private static List<DownloadCourseItem> loadCoursesFromUserDb() {

        List<DownloadCourseItem> courseItems = new ArrayList<>();
        String downloadInfo = UserDB.readValue("offlinedownload.OfflineCacheMgr.CourseInfo");
        if (TextUtils.isEmpty(downloadInfo)) {
            return courseItems;
        }
        // The stored JSON is cleared before it is parsed, so this import runs at most once. If
        // parsing then fails or finds nothing, the data is lost.
        UserDB.writeValue("offlinedownload.OfflineCacheMgr.CourseInfo", "");
        OfflineDownloadCourseInfo courseInfo = new OfflineDownloadCourseInfo();
        courseInfo.putJsonString(downloadInfo);
        if (courseInfo.mCourseList == null) {
            return courseItems;
        }

        for (OfflineDownloadCourseInfo.CourseData courseData : courseInfo.mCourseList) {
            // Courses without terms are skipped. A term whose lesson list is null is built but
            // never added.
            if (courseData.mTermList == null) {
                continue;
            }
            for (OfflineDownloadCourseInfo.TermData termData : courseData.mTermList) {
                DownloadCourseItem downloadCourseItem = new DownloadCourseItem();
                downloadCourseItem.strCourseID = courseData.mCourseInfo.mCourseId;
                downloadCourseItem.strCourseName = courseData.mCourseInfo.mName;
                downloadCourseItem.strInstitutionName = courseData.mCourseInfo.mAgencyName;
                downloadCourseItem.coverPicUrl = courseData.mCourseInfo.mCoverImgUrl;

                downloadCourseItem.strTermID = termData.mTermInfo.mTermId;
                downloadCourseItem.strTermName = termData.mTermInfo.mTermName;

                if (termData.mLessonList == null) {
                    continue;
                }
                courseItems.add(downloadCourseItem);
                for (OfflineDownloadCourseInfo.LessonInfo lessonInfo : termData.mLessonList) {
                    DownloadCourseItem.DownloadItem downloadItem = new DownloadCourseItem.DownloadItem();
                    downloadItem.strTaskName = lessonInfo.mLessonName;
                    downloadItem.lessionId = lessonInfo.mLessonId;
                    downloadItem.chapterId = 0;
                    downloadItem.strLession = lessonInfo.mLessonName;
                    downloadItem.strChapter = "";
                    downloadItem.strVideoID = lessonInfo.mVid;
                    downloadItem.strTaskid = lessonInfo.mVid;
                    downloadItem.nVideoDuration = 0;
                    downloadItem.strVideoDefinition = lessonInfo.mResolutionType;
                    // This replaces the 0 set just above.
                    downloadItem.nVideoDuration = lessonInfo.mLessonTime;
                    // The cast to long comes before the multiplication to avoid int overflow.
                    // Example: 3000 * 1000000 is 3,000,000,000, which exceeds the int maximum of
                    // 2,147,483,647.
                    downloadItem.nProgress = (long) lessonInfo.mDownLoadedSize * 1000000L; // 老版本单位为M
                    downloadItem.nTotalSize = (long) lessonInfo.mAllSize * 1000000;
                    downloadItem.nExpectFileTotalSize = (long) lessonInfo.mAllSize * 1000000;
                    // Only DONE (3) and FAIL (4) keep their meaning. PAUSE, DOWNLOADING and any
                    // other state all become paused (2), so no import starts in the running state.
                    if (lessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.PAUSE) {
                        downloadItem.nDownLoadState = 2;
                    } else if (lessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DOWNLOADING) {
                        downloadItem.nDownLoadState = 2;
                    } else if (lessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.DONE) {
                        downloadItem.nDownLoadState = 3;
                    } else if (lessonInfo.mDownLoadState == OfflineDownloadCourseInfo.LessonInfo.DownLoadState.FAIL) {
                        downloadItem.nDownLoadState = 4;
                    } else {
                        downloadItem.nDownLoadState = 2;
                    }
                    downloadCourseItem.taskList.add(downloadItem);
                }
            }
        }
        return courseItems;
    }
}
