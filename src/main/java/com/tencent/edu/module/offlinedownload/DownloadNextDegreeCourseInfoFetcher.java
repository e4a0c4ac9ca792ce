/*
 * Builds offline-download tasks for a course by requesting its coding node tree over WNS, parsing
 * it into parts, chapters and lessons, and turning video lessons into download tasks.
 * fetchCourseInfo sends the request. On success the raw response is first queued for a database
 * cache write, then parsed, and the parsed info is filtered by task id or chapter id, or taken
 * whole. Each kept lesson becomes a TransferBucketTask that holds one video TransferTask. The two
 * cache fields are shared by every request on one instance and are read and written only inside
 * the synchronized cache method, so the same course and term are written at most once per minute.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.APPStartPerformanceTracker;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.TaskInfo;
import com.tencent.edu.module.nextdegree.model.CourseDataParse;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbcodingcollege.PbCodingCollege;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版拉取课程信息
 */
public class DownloadNextDegreeCourseInfoFetcher implements CourseInfoFetcher {

    private static final String TAG = "DownloadNextDegreeCourseInfoFetcher";
    /**
     * Time in milliseconds of the last queued cache write. It stays zero until the first one, and
     * the one-minute check treats zero as never written.
     */
    private long lastCacheTime;
    /**
     * Key of the last queued cache write, compared with the new key so repeated writes of the same
     * course and term can be skipped.
     */
    private String lastCacheKey;

    @Override
    public void fetchCourseInfo(final String courseId, final String termId, final int chapterId, final String taskId, List<String> taskIds, int requestType, final IEduListener<List<DownloadTask>> listener) {

        requestCourseInfo(courseId, termId, new IEduListener<NextDegreeCourseInfo>() {
            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, msg);
            }

            @Override
            public void onComplete(int errCode, NextDegreeCourseInfo msg) {
                List<DownloadTask> tasks = selectDownloadTasks(chapterId, taskId, msg);
                // Success is reported with code 0 even when the selection is empty, for example
                // when the task id matches no lesson or matches a non-video lesson.
                listener.onComplete(0, tasks);
            }
        });

    }

    private List<DownloadTask> selectDownloadTasks(int chapterId, String taskId, NextDegreeCourseInfo msg) {
        List<DownloadTask> tasks;
        // The order sets precedence: a non-empty task id wins over a chapter id, and every lesson
        // is taken only when both are absent. For example, taskId "12" with chapterId 5 selects
        // just the lesson whose task tid is 12.
        if (!TextUtils.isEmpty(taskId)) { // 按任务id下载单个课时
            tasks = findTasksByTaskId(taskId, msg);
        } else if (chapterId != 0) { // 按章节下载
            tasks = collectTasksByChapter(chapterId, msg);
        } else { // 下载全部
            tasks = collectAllTasks(msg);
        }
        return tasks;
    }

    private List<DownloadTask> findTasksByTaskId(String taskId, NextDegreeCourseInfo msg) {
        List<DownloadTask> tasks = new ArrayList<>();
        int payType = msg.payid;
        for (Part part : msg.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson section : chapter.section) {
                    // The tid is compared as a string, so "12" matches tid 12 but "012" does not.
                    // The search stops at the first match, so if that lesson is not a video an
                    // empty list comes back rather than the search continuing.
                    if (section.task != null && taskId.equals(String.valueOf(section.task.tid))) { // 找到对应课时后直接返回
                        DownloadTask task = createLessonTask(part.id, part.name, section, chapter.id, chapter.mName, payType);
                        if (task != null) {
                            tasks.add(task);
                        }
                        return tasks;
                    }
                }
            }
        }
        return tasks;
    }

    private List<DownloadTask> collectAllTasks(NextDegreeCourseInfo msg) {
        List<DownloadTask> tasks = new ArrayList<>();
        int payType = msg.payid;
        for (Part part : msg.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson section : chapter.section) {
                    // Lessons without a task, or with a non-video task, yield null and are
                    // skipped, so the list can be shorter than the lesson count.
                    DownloadTask task = createLessonTask(part.id, part.name, section, chapter.id, chapter.mName, payType);
                    if (task != null) {
                        tasks.add(task);
                    }
                }
            }
        }
        return tasks;
    }

    private List<DownloadTask> collectTasksByChapter(int chapterId, NextDegreeCourseInfo msg) {
        List<DownloadTask> tasks = new ArrayList<>();
        int payType = msg.payid;
        for (Part part : msg.m_PartList) {
            for (Chapter chapter : part.classList) {
                // The loop keeps going after a match, so if several parts contain a chapter with
                // this id, lessons from all of them are collected in part order.
                if (chapter.id == chapterId) { // 找到章节Id
                    for (Lesson section : chapter.section) {
                        DownloadTask task = createLessonTask(part.id, part.name, section, chapter.id, chapter.mName, payType);
                        if (task != null) {
                            tasks.add(task);
                        }
                    }
                }
            }
        }
        return tasks;
    }

    private DownloadTask createLessonTask(int partId, String partName, Lesson section, int chapterId, String chapter, int payType) {
        // Only a lesson whose task exists and passes isVideoTask produces a download task. Every
        // other lesson returns null, which all three collectors drop.
        if (section.task == null) {
            return null;
        }
        if (section.isVideoTask()) {
            return createVideoTask(partId, partName, section.task, chapterId, chapter, payType);
        }
        return null;
    }

    private DownloadTask createVideoTask(int partId, String partName, TaskInfo task, int chapterId, String chapter, int payType) {
        TransferTask videoTask;
        // The bucket is keyed by the task tid, the same value set as the task id below, so lookups
        // by either id line up.
        DownloadTask downloadTask = new TransferBucketTask(String.valueOf(task.tid));
        downloadTask.setCourseId(String.valueOf(task.cid));
        downloadTask.setTermId(String.valueOf(task.termId));
        downloadTask.setTaskId(String.valueOf(task.tid));
        downloadTask.setLessonId(task.csId);
        downloadTask.setTaskName(task.name);
        downloadTask.putExtra("chapter_id", chapterId);
        downloadTask.putExtra("chapter", chapter);
        downloadTask.putExtra("partId", partId);
        downloadTask.putExtra("partName", partName);
        // courseType is fixed at 1 for every task built here, and the chapter and part extras
        // carry the lesson's place in the tree.
        downloadTask.putExtra("courseType", 1);
        downloadTask.setVideoDuration(task.videoDuration);
        downloadTask.setSource(0); // vod的来源是0
        // Only pay type 2 maps to pay_type 1 on the transfer; every other value, including 0, maps
        // to 0.
        int pay = (payType == 2) ? 1 : 0;
        // Only a null cloud id falls back to the VOD id; an empty string is still used as a QCLOUD
        // id.
        if (task.nextQCloudId != null) { // 有上传到腾讯云的视频，使用腾讯云的id
            videoTask = new TransferTask(DownloadTaskType.QCLOUD, task.nextQCloudId, SettingUtil.getOfflineResolution().definition);
            downloadTask.setVideoId(task.nextQCloudId);
        } else {
            videoTask = new TransferTask(DownloadTaskType.VOD, task.nextVid, SettingUtil.getOfflineResolution().definition);
            downloadTask.setVideoId(task.nextVid);
        }
        videoTask.setTotalSize(task.videoSize);
        videoTask.putExtra("pay_type", pay);
        // The transfer is registered under the tid that geTid returns, so its key in the bucket
        // comes from the TransferTask and not from the lesson task.
        downloadTask.putTransferTask(videoTask.geTid(), videoTask);
        return downloadTask;
    }

    private void requestCourseInfo(final String courseId, final String termId, final IEduListener<NextDegreeCourseInfo> listener) {
        PbCodingCollege.GetCodingNodeTreeRequest req = new PbCodingCollege.GetCodingNodeTreeRequest();
        // Integer.valueOf throws NumberFormatException for ids that are not decimal integers, such
        // as an empty termId, before any request is sent.
        req.course_id.set(Integer.valueOf(courseId));
        req.term_id.set(Integer.valueOf(termId));
        req.uid.set(MiscUtils.getSelfUinLong());
        req.video_type.set(CourseLessonInfoMgr.getReqVideoDefinition());
        req.latest_task_id.set(0);
        req.latest_vbsc_id.set(0);
        req.latest_vch_id.set(0);
        req.latest_vsc_id.set(0);

        WnsRequest wnsRequest = new WnsRequest<>(
                AuthType.EitherAuth,
                "GetCodingNodeTree",
                req,
                PbCodingCollege.GetCodingNodeTreeResponse.class);

        // Responses are delivered on the UI handler, so parsing, task building and the listener
        // callbacks run on the main thread.
        ProtocolManager.getInstance().executeWithCache(wnsRequest, new ICSRequestListener<PbCodingCollege.GetCodingNodeTreeResponse>() {

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.i(TAG, "errorCode:" + errCode + ",errorMsg:" + errMsg);
                listener.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, PbCodingCollege.GetCodingNodeTreeResponse rsp) {
                LogUtils.e(TAG, "bizCode:" + bizCode + ",bizMessage:" + bizMsg);
                // Two failure layers are checked in order: first a non-zero bizCode from the
                // transport, then a non-zero result in the response head. The second case reports
                // the head code together with bizMsg.
                if (bizCode != 0) {
                    listener.onError(bizCode, bizMsg);
                    return;
                }

                int rspResult = rsp.head.uint32_result.get();
                if (rspResult != 0) {
                    listener.onError(rspResult, bizMsg);
                    return;
                }
                // The cache write is queued before parsing, so the raw response is stored even if
                // parsing later throws.
                saveCourseInfoToCache(courseId, termId, rsp);
                NextDegreeCourseInfo courseInfo = new CourseDataParse().parse(rsp);
                listener.onComplete(0, courseInfo);
            }
        }, EduFramework.getUiHandler(), 300);
    }

    /**
     * Synchronized so that concurrent responses read and update lastCacheKey and lastCacheTime
     * together.
     */
    private synchronized void saveCourseInfoToCache(String courseId, String termId, final PbCodingCollege.GetCodingNodeTreeResponse rsp) {
        final String key = EduLocalDataMgr.getInstance().generateKey(courseId, termId);
        // The write is skipped when the same key was queued less than 60,000 ms ago. For example,
        // a write at t=0 is queued, one at t=30,000 is skipped, and one at t=70,000 is queued. The
        // lastCacheTime > 0 test lets the very first call through.
        if (key.equals(lastCacheKey) && lastCacheTime > 0 && (System.currentTimeMillis() - lastCacheTime < 60 * 1000)) {
            return;
        }
        // The fields are updated when the write is queued, not when it finishes, so a write that
        // fails still suppresses further writes of that key for a minute.
        lastCacheKey = key;
        lastCacheTime = System.currentTimeMillis();
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // The response is serialized to bytes on the background thread, not on the
                // caller's thread.
                writeCacheToDatabase(key, rsp.toByteArray());
            }
        });
    }

    private void writeCacheToDatabase(String key, byte[] rspData) {
        try {
            APPStartPerformanceTracker.start();
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("data3", rspData);

            // Updates the cache_data row whose key column equals the key, storing the response
            // bytes in data3.
            CourseDatabaseManager.getDatabaseHandler().optUpdate("cache_data", values, "key=?", new String[]{key});

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            APPStartPerformanceTracker.track("cacheCourseInfo");
        }
    }
}
