/*
 * Turns a regular course's lessons into offline-download tasks. fetchCourseInfo first loads the
 * course detail to get the pay type and the term's end time. It then either picks explicit task
 * ids from the cached lesson list, or routes by chapter id or task id; the second route also
 * refreshes the course cache before reporting. Each selected task item is converted by its type
 * into a TransferBucketTask holding one or more TransferTasks, and fillTaskLessonInfo then stamps
 * course, term, lesson and chapter data on it. Every fetch helper turns an empty selection into
 * error -1 instead of an empty success.
 */
package com.tencent.edu.module.offlinedownload;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.datamgr.CourseLessonInfoMgr;
import com.tencent.edu.datamgr.CourseLessonItem;
import com.tencent.edu.datamgr.ITaskItem;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.localdata.DownloadTaskWithDataCache;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcourseinfo.PbCourseInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 普通课获取课程信息
 */
public class DownloadNormalCourseInfoFetcher implements CourseInfoFetcher {

    /**
     * 收集当前课时内任务, 任务都会转换为DownloadTask
     *
     * @param downloadTasks 下载任务的收集集合
     * @param courseId      课程ID
     * @param termId        教学班ID
     * @param coursePayType 课程的付费类型
     * @param lessonItem    拉取到的课时信息
     */
    private void collectTasksFromItem(List<DownloadTask> downloadTasks, String courseId, String termId, int coursePayType, long termEndms, CourseLessonItem lessonItem) {
        // Items are handled in the order getTaskItems returns them and are appended to the shared
        // list, so tasks keep their order within a lesson.
        List<ITaskItem> taskItems = lessonItem.getTaskItems();
        for (ITaskItem item : taskItems) {
            addTaskForItem(downloadTasks, courseId, termId, item, coursePayType, termEndms, lessonItem);
        }
    }

    /**
     * 根据课程类型, 创建不同的DownloadTask
     *
     * @param downloadTasks 下载任务的收集集合
     * @param courseId      课程ID
     * @param termId        教学班ID
     * @param itemTask      拉取到的课时任务信息
     * @param coursePayType 课程的付费类型
     * @param lessonItem    拉取到的课时信息
     */
    private void addTaskForItem(List<DownloadTask> downloadTasks, String courseId, String termId, ITaskItem itemTask, int coursePayType, long termEndms, CourseLessonItem lessonItem) {
        // A null item is ignored, which covers getTaskItemWithTaskId finding no match in
        // fetchTaskByTaskId.
        if (itemTask == null) {
            return;
        }
        DownloadTask task;
        // Types 2, 3 and 1 are cast to the video-record, material and live raw task classes; any
        // other type adds nothing. Each cast relies on getType agreeing with the raw task's class,
        // or a ClassCastException is thrown.
        switch (itemTask.getType()) {
            case 2: {
                PbCourseGeneral.MixCourseLessonItem.VideoRecordTask taskItem = (PbCourseGeneral.MixCourseLessonItem.VideoRecordTask) (itemTask.getRawTask());
                task = createVideoRecordTask(taskItem, coursePayType);
                if (task != null) {
                    // The task id passed on is read from the raw task's info, the same string the
                    // create methods used as the bucket id.
                    downloadTasks.add(fillTaskLessonInfo(task, taskItem.msg_taskInfo.string_task_id.get(), courseId, termId, termEndms, lessonItem));
                }
                break;
            }
            case 3: {
                PbCourseGeneral.MixCourseLessonItem.MaterialTask taskItem = (PbCourseGeneral.MixCourseLessonItem.MaterialTask) (itemTask.getRawTask());
                task = createMaterialTask(taskItem, coursePayType);
                if (task != null) {
                    downloadTasks.add(fillTaskLessonInfo(task, taskItem.msg_taskInfo.string_task_id.get(), courseId, termId, termEndms, lessonItem));
                }
                break;
            }
            case 1: {
                PbCourseGeneral.MixCourseLessonItem.LiveTask taskItem = (PbCourseGeneral.MixCourseLessonItem.LiveTask) (itemTask.getRawTask());
                task = createLiveTask(taskItem, coursePayType);
                if (task != null) {
                    downloadTasks.add(fillTaskLessonInfo(task, taskItem.msg_taskInfo.string_task_id.get(), courseId, termId, termEndms, lessonItem));
                }
                break;
            }
        }
    }

    /**
     * 创建直播转点播的DownloadTask
     *
     * @param taskItem      直播转点播的taskItem
     * @param coursePayType 课程的付费类型
     */
    private DownloadTask createLiveTask(PbCourseGeneral.MixCourseLessonItem.LiveTask taskItem, int coursePayType) {
        // A playback state of 0 yields no task, so a live lesson without playback is left out
        // without any message.
        if (taskItem.uint32_playback_state.get() == 0) {
            return null;
        }
        DownloadTask task = new TransferBucketTask(taskItem.msg_taskInfo.string_task_id.get());
        task.setTaskName(taskItem.msg_taskInfo.string_task_name.get());
        // 有分段直播点播，使用QCloud的视频
        int duration = 0;
        // Cloud segments are used whenever that repeated field is present, and the plain LIVE
        // playback list is then ignored entirely.
        if (taskItem.playBackTxcloudVideo.has()) {
            int size = taskItem.playBackTxcloudVideo.size();
            for (int i = 0; i < size; i++) {
                PbCourseGeneral.PlayBackVideo tmp = taskItem.playBackTxcloudVideo.get(i);
                // Duration is summed across segments. Two segments of 600 and 300 give a task
                // duration of 900 and produce one TransferTask each.
                duration += tmp.uint32_video_length.get();
                TransferTask playBackCloudTransfer = new TransferTask(DownloadTaskType.QCLOUD, tmp.string_vid.get(), SettingUtil.getOfflineResolution().definition);
                playBackCloudTransfer.setTotalSize(tmp.uint32_size.get());
                playBackCloudTransfer.putExtra("pay_type", (coursePayType == 2) ? 1 : 0);
                task.putTransferTask(playBackCloudTransfer.geTid(), playBackCloudTransfer);
            }
        } else {
            // Without cloud segments the playback list may be empty, which gives a bucket with no
            // transfers and a duration of 0.
            int size = taskItem.playBackVideo.size();
            for (int i = 0; i < size; i++) {
                PbCourseGeneral.PlayBackVideo tmp = taskItem.playBackVideo.get(i);
                duration += tmp.uint32_video_length.get();
                TransferTask playBackTransfer = new TransferTask(DownloadTaskType.LIVE, tmp.string_vid.get(), SettingUtil.getOfflineResolution().definition);
                playBackTransfer.setTotalSize(tmp.uint32_size.get());
                playBackTransfer.putExtra("pay_type", (coursePayType == 2) ? 1 : 0);
                task.putTransferTask(playBackTransfer.geTid(), playBackTransfer);
            }
        }
        task.setVideoDuration(duration);
        // The video id is the numeric uint64_vid written as a decimal string, not any segment's
        // vid.
        task.setVideoId("" + taskItem.uint64_vid.get());
        task.setSource(1); // LVB 来源是1
        return task;
    }

    /**
     * 创建课件转点播的DownloadTask
     *
     * @param taskItem      课件转点播的taskItem
     * @param coursePayType 课程的付费类型
     */
    private DownloadTask createMaterialTask(PbCourseGeneral.MixCourseLessonItem.MaterialTask taskItem, int coursePayType) {
        // 创建下载任务
        String url = taskItem.msg_fileInfo.string_file_url.get();
        // An empty file url stops here with a toast naming the task. The caller drops the null, so
        // the material is left out of the list.
        if (TextUtils.isEmpty(url)) {
            Tips.showShortToast(taskItem.msg_taskInfo.string_task_name.get() + "下载url为空");
            return null;
        }

        DownloadTask downloadTask = new TransferBucketTask(taskItem.msg_taskInfo.string_task_id.get());
        downloadTask.setTaskName(taskItem.msg_taskInfo.string_task_name.get());

        // The transfer id is the file id as decimal text, while the bucket id stays the task id,
        // so each material bucket holds exactly one file.
        String taskId = String.valueOf(taskItem.msg_fileInfo.uint32_file_id.get());
        TransferTask materialTransfer = new TransferTask(DownloadTaskType.MATERIAL, taskId, url, taskItem.msg_fileInfo.string_file_name.get());
        materialTransfer.setTotalSize(taskItem.msg_fileInfo.uint64_file_size.get());
        materialTransfer.putExtra("pay_type", (coursePayType == 2) ? 1 : 0);
        downloadTask.putTransferTask(materialTransfer.geTid(), materialTransfer);
        return downloadTask;
    }

    /**
     * 创建视频转点播的DownloadTask
     *
     * @param taskItem      视频转点播的taskItem
     * @param coursePayType 课程的付费类型
     */
    private DownloadTask createVideoRecordTask(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask taskItem, int coursePayType) {
        // 创建下载任务
        DownloadTask downloadTask = new TransferBucketTask(taskItem.msg_taskInfo.string_task_id.get());
        downloadTask.setTaskName(taskItem.msg_taskInfo.string_task_name.get());
        // Duration is taken directly from the record field; unlike live tasks, nothing is summed.
        downloadTask.setVideoDuration(taskItem.uint32_videorecord_duration.get());

        TransferTask videoTransfer;
        downloadTask.setSource(0); // vod的来源是0
        // The cloud file id is used only when it is both present and non-empty. Otherwise the VOD
        // vid is used, even if that vid is empty.
        if (taskItem.string_txcloud_fileid.has() && !TextUtils.isEmpty(taskItem.string_txcloud_fileid.get())) {
            // 有上传到腾讯云的视频，使用腾讯云的id
            videoTransfer = new TransferTask(DownloadTaskType.QCLOUD, taskItem.string_txcloud_fileid.get(), SettingUtil.getOfflineResolution().definition);
            downloadTask.setVideoId(taskItem.string_txcloud_fileid.get());
        } else {
            videoTransfer = new TransferTask(DownloadTaskType.VOD, taskItem.string_vid.get(), SettingUtil.getOfflineResolution().definition);
            downloadTask.setVideoId(taskItem.string_vid.get());
        }

        videoTransfer.setTotalSize(taskItem.uint32_size.get());
        // Pay type 2 maps to pay_type 1 and everything else to 0, the same mapping used for every
        // transfer type in this class.
        videoTransfer.putExtra("pay_type", (coursePayType == 2) ? 1 : 0);

        downloadTask.putTransferTask(videoTransfer.geTid(), videoTransfer);
        return downloadTask;
    }

    /**
     * 拉取某一个章节内容到本地并且加入下载列表
     *
     * @param courseId      课程Id
     * @param termId        教学班Id
     * @param chapterId     课程的章节id
     * @param coursePayType 课程的付费类型
     * @param termEndMs     教学班的过期时间
     * @param listener      拉取回调
     */
    private void fetchTasksByChapter(final String courseId, final String termId, final int chapterId, int coursePayType, long termEndMs, final IEduListener<List<DownloadTask>> listener) {
        // Lesson items come from CourseLessonInfoMgr's cache lookup, filtered by chapter id, and
        // every task item of each lesson is converted.
        CourseLessonInfoMgr.getLessonItemListFromCacheWithChapterId(courseId, termId, chapterId, new CourseLessonInfoMgr.ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> items) {
                List<DownloadTask> downloadTasks = new ArrayList<>();
                for (CourseLessonItem item : items) {
                    collectTasksFromItem(downloadTasks, courseId, termId, coursePayType, termEndMs, item);
                }
                // An empty list, for instance a chapter whose only tasks are live tasks without
                // playback, is reported as error -1 instead of an empty success.
                if (!downloadTasks.isEmpty()) {
                    listener.onComplete(0, downloadTasks);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // The upstream message is replaced by a fixed one; only the error code is passed
                // through.
                listener.onError(errCode, "拉取任务信息错误");
            }
        });
    }

    /**
     * 根据任务ID到本地查找指定的课时, 并且加入到下载列表中
     *
     * @param courseId      课程Id
     * @param termId        教学班Id
     * @param taskId        任务id
     * @param coursePayType 课程的付费类型
     * @param termEndMs     教学班的过期时间
     * @param listener      拉取回调
     */
    private void fetchTaskByTaskId(String courseId, String termId, String taskId, int coursePayType, long termEndMs, final IEduListener<List<DownloadTask>> listener) {
        CourseLessonInfoMgr.getCourseLessonItemFromCache(courseId, termId, taskId, new CourseLessonInfoMgr.ICourseLessonItemListener() {
            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, "拉取任务信息错误");
            }

            @Override
            public void onResult(CourseLessonItem item) {
                List<DownloadTask> downloadTasks = new ArrayList<>();
                // A null item means no cached lesson holds the task id, and it becomes error -1.
                if (item == null) {
                    listener.onError(-1, "拉取任务信息错误");
                    return;
                }

                // 只需要处理对应Id的taskItem

                addTaskForItem(downloadTasks, courseId, termId, item.getTaskItemWithTaskId(taskId), coursePayType, termEndMs, item);

                // Only the matching task item is converted, so other tasks in the same lesson are
                // not queued. If that item is null or of an unhandled type, the list stays empty
                // and error -1 follows.
                if (!downloadTasks.isEmpty()) {
                    listener.onComplete(0, downloadTasks);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }
        });
    }

    /**
     * 拉取某一个课程内容到本地并且加入下载列表
     *
     * @param courseId      课程ID
     * @param termId        教学班ID
     * @param coursePayType 课程的付费类型
     * @param listener      拉取回调
     */
    private void fetchAllTasks(String courseId, String termId, int coursePayType, long termEndMs, final IEduListener<List<DownloadTask>> listener) {
        // Uses the same cache call as fetchTasksByIds, but converts every task item of every
        // lesson.
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new CourseLessonInfoMgr.ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> items) {
                List<DownloadTask> downloadTasks = new ArrayList<>();
                for (CourseLessonItem item : items) {
                    collectTasksFromItem(downloadTasks, courseId, termId, coursePayType, termEndMs, item);
                }
                if (!downloadTasks.isEmpty()) {
                    listener.onComplete(0, downloadTasks);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, "拉取任务信息错误");
            }
        });
    }

    /**
     * 拉取多个下载任务到本地并且加入下载列表
     *
     * @param courseId      课程ID
     * @param termId        教学班ID
     * @param taskIds       任务ID列表
     * @param coursePayType 课程的付费类型
     * @param termEndMs     教学班过期的时间
     * @param listener      拉取回调
     */
    private void fetchTasksByIds(String courseId, String termId, final List<String> taskIds, final int coursePayType, long termEndMs, final IEduListener<List<DownloadTask>> listener) {
        // The ids go into a HashSet so each lookup takes constant time and duplicates in the input
        // collapse. An id listed twice still adds its task only once per matching item.
        final Set<String> taskIdSet = new HashSet<>(taskIds);
        CourseLessonInfoMgr.getLessonItemListFromCache(courseId, termId, new CourseLessonInfoMgr.ILessonItemListListener() {
            @Override
            public void onResult(List<CourseLessonItem> items) {
                List<DownloadTask> downloadTasks = new ArrayList<>();
                for (CourseLessonItem item : items) {
                    List<ITaskItem> taskItems = item.getTaskItems();
                    for (ITaskItem task : taskItems) {
                        // Ids that appear in no lesson are simply skipped; only when nothing
                        // matches at all does the call end in error -1.
                        if (taskIdSet.contains(task.getTaskId())) {
                            addTaskForItem(downloadTasks, courseId, termId, task, coursePayType, termEndMs, item);
                        }
                    }
                }
                if (!downloadTasks.isEmpty()) {
                    listener.onComplete(0, downloadTasks);
                } else {
                    listener.onError(-1, "拉取任务信息错误");
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                listener.onError(errCode, "拉取任务信息错误");
            }
        });

    }

    /**
     * 添加下载任务, 收集数据加入下载列表, 并且将课程数据写到缓存
     *
     * @param courseId      课程Id
     * @param termId        教学班Id
     * @param chapterId     课程的章节id
     * @param taskId        任务id
     * @param coursePayType 课程的付费类型
     * @param listener      拉取回调
     */
    private void fetchTasksAndCache(final String courseId, final String termId, final int chapterId, final String taskId, final int coursePayType, final long termEndms, final IEduListener<List<DownloadTask>> listener) {
        // The cache refresh runs only after tasks were collected successfully. A collection error
        // goes straight to the listener without touching the cache.
        fetchTasksByTaskOrChapter(courseId, termId, chapterId, taskId, coursePayType, termEndms, new IEduListener<List<DownloadTask>>() {
            @Override
            public void onError(int errCode, String msg) {
                if (listener != null) {
                    listener.onError(errCode, msg);
                }
            }

            @Override
            public void onComplete(int errCode, final List<DownloadTask> msg) {
                // The collected list is held until cacheCourseInfo finishes, so the listener sees
                // success only after the course data has been cached.
                DownloadTaskWithDataCache.cacheCourseInfo(courseId, termId, new DownloadTaskWithDataCache.ICacheCourseInfoCallback() {
                    @Override
                    public void onFinished(int errCode) {
                        // On a non-zero cache result only a toast is shown, and the listener
                        // receives neither onComplete nor onError.
                        if (0 != errCode) {
                            //缓存数据失败则认为获取任务信息失败
                            Tips.showToast("添加下载任务时获取课程信息失败, 请稍后再试");
                            return;
                        }

                        // The null check is needed here because the helpers receive this non-null
                        // wrapper, and only the wrapper touches the caller's listener.
                        if (listener != null) {
                            listener.onComplete(0, msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 添加下载任务
     * case1 下载全部, 则根据courseId, termId 到本地CourseLessonInfoMgr 取、
     * case2 下载某一章节 则根据courseId, termId到本地CourseLessonInfoMgr 根据ChapterId取
     * case3 下载某一课时 则根据courseId, termId到本地CourseLessonInfoMgr 根据taskId取
     *
     * @param courseId      课程Id
     * @param termId        教学班Id
     * @param chapterId     课程的章节id
     * @param taskId        任务id
     * @param coursePayType 课程的付费类型
     * @param termEndms     教学班的到期时间
     * @param listener      拉取回调
     */
    private void fetchTasksByTaskOrChapter(String courseId, String termId, int chapterId, String taskId, int coursePayType, long termEndms, IEduListener<List<DownloadTask>> listener) {
        // Here a non-zero chapter id wins over a task id, so chapterId 5 with taskId "12"
        // downloads the whole chapter. Only chapterId 0 with an empty taskId downloads everything.
        if (0 == chapterId) {// case1、case3
            if (TextUtils.isEmpty(taskId)) {// case1
                fetchAllTasks(courseId, termId, coursePayType, termEndms, listener);
            } else {// case3
                fetchTaskByTaskId(courseId, termId, taskId, coursePayType, termEndms, listener);
            }
        } else {// case2
            fetchTasksByChapter(courseId, termId, chapterId, coursePayType, termEndms, listener);
        }
    }

    /**
     * 获取课程数据, 并加入下载列表
     *
     * @param courseId   课程ID
     * @param termId     教学班ID
     * @param chapterId  章节ID
     * @param taskId     任务ID
     * @param taskIdList 任务ID列表
     * @param requestSrc 需求来源
     * @param listener   拉取回调
     */
    @Override
    public void fetchCourseInfo(final String courseId, final String termId, final int chapterId, final String taskId, List<String> taskIdList, int requestSrc, final IEduListener<List<DownloadTask>> listener) {
        // Course detail comes from CourseDetailRequester's cached fetch. Its pay type and the
        // term's end time feed every task built below.
        new CourseDetailRequester().fetchCourseInfoRspWithCache(courseId, true, "Download", new CourseDetailRequester.OnFetchCourseInfoListener() {
            @Override
            public void onResult(int errCode, String msg, PbCourseInfo.MixSingleCourseInfoRsp result) {
                // On failure the listener gets the detail request's code and message, and nothing
                // else runs.
                if (0 != errCode) {
                    if (listener != null) {
                        listener.onError(errCode, msg);
                    }
                    return;
                }

                int coursePayType = result.msg_course_info.uint32_course_pay_type.get();
                List<PbCourseGeneral.MixCourseTermInfo> termInfos = result.msg_course_info.rpt_msg_mix_course_term.get();
                // An unknown term id gives an end time of 0, which is still stored on each task.
                long termEndms = getTermExpireTime(termId, termInfos);
                // A non-empty id list takes precedence over the chapter and task id and skips the
                // cache refresh done in fetchTasksAndCache. A null or empty list falls through to
                // the chapter or task route.
                if (taskIdList != null && taskIdList.size() > 0) {// 传入taskIdList时只处理列表中的任务, 不写缓存
                    fetchTasksByIds(courseId, termId, taskIdList, coursePayType, termEndms, listener);
                } else {
                    fetchTasksAndCache(courseId, termId, chapterId, taskId, coursePayType, termEndms, listener);
                }
            }
        });
    }


    /**
     * 根据任务信息, 填充DownloadTask的其他字段
     *
     * @param downloadTask 待填充的DownloadTask
     * @param taskId       任务ID
     * @param courseId     课程Id
     * @param termId       教学班Id
     * @param termEndms    教学班的过期时间
     * @param lessonItem   课时信息集合
     */
    private DownloadTask fillTaskLessonInfo(DownloadTask downloadTask, String taskId, String courseId, String termId, long termEndms, CourseLessonItem lessonItem) {
        // A null task is returned unchanged; the create methods' nulls are already filtered out
        // before this call.
        if (downloadTask != null) {
            // 视频的courseId 和 termId 使用查询课表的课程的id
            downloadTask.setCourseId(courseId);
            downloadTask.setTermId(termId);
            downloadTask.setTaskId(taskId);
            downloadTask.setLessonId(lessonItem.getLessonId());
            downloadTask.setLessonName(lessonItem.getLessonName());
            // Stored one-based, so a chapter index of 0 becomes relative_lesson_index 1.
            downloadTask.putExtra("relative_lesson_index", lessonItem.getChapterIndex() + 1);
            downloadTask.putExtra("chapter", lessonItem.getChapterName());
            downloadTask.putExtra("chapter_id", lessonItem.getChapterId());
            // The expiry is in milliseconds from getTermExpireTime, or 0 when the term was not
            // found.
            downloadTask.putExtra("term_expired_ms", termEndms);
            // Every transfer, including each live playback segment, also gets the term id as its
            // own extra.
            for (TransferTask task : downloadTask.getTransferTasks()) {
                task.putExtra("term_id", termId);
            }
            LogUtils.d("TERM_END", "fillLessonInfo termId:%s, expireTime:%s", termId, termEndms);
        }
        return downloadTask;
    }

    /**
     * 根据MixCourseTermInfo找教学班信息
     *
     * @param termId    教学班ID
     * @param termInfos TermInfo信息
     */
    private PbCourseGeneral.MixCourseTermInfo findTermInfo(String termId, List<PbCourseGeneral.MixCourseTermInfo> termInfos) {
        PbCourseGeneral.MixCourseTermInfo term = null;
        // Returns the first term whose id equals termId. TextUtils.equals treats two nulls as
        // equal and a null against a string as unequal.
        for (PbCourseGeneral.MixCourseTermInfo info : termInfos) {
            LogUtils.d("TERM_END", "getMixCourseTermInfo, givenTerrm:%s, termId:%s, startTime:%s endTime:%s", termId, info.string_term_id.get(), info.uint64_time_begin.get(), info.uint64_time_end.get());
            if (TextUtils.equals(termId, info.string_term_id.get())) {
                term = info;
                break;
            }
        }
        return term;
    }

    /**
     * 获取教学班过期时间
     *
     * @param termId    教学班ID
     * @param termInfos TermInfo信息
     */
    private long getTermExpireTime(String termId, List<PbCourseGeneral.MixCourseTermInfo> termInfos) {
        PbCourseGeneral.MixCourseTermInfo term = findTermInfo(termId, termInfos);
        // No matching term gives 0 instead of an exception.
        if (term == null) {
            return 0;
        }
        // Converts seconds to milliseconds: an end of 1,000 s becomes 1,000,000 ms.
        return term.uint64_time_end.get() * 1000; // 单位秒
    }

}
