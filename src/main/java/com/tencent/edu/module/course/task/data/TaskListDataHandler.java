/*
 * Keeps the chapter, lesson and task tree of one course term and builds it from protobuf task-list
 * responses. taskListRspToChapterInfos turns a response into chapters whose lessons hold tasks
 * sorted by task index; popInData merges an earlier page in front of the stored list and
 * pushInData merges a later page after it. After either merge, makeLoopVideoList rebuilds the
 * media player's playlist from the video and live tasks, and JudgeWhetherHasOnLiveTask reports the
 * live state to OnLiveTaskInfoMgr. The task builders copy the course and term ids, the shared
 * TaskCourseInfo and the clickable flag into each task when it is built, so the setters must run
 * before parsing. The remaining methods find chapters, lessons and tasks and map them to positions
 * in a flat list.
 */
package com.tencent.edu.module.course.task.data;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.module.course.common.data.CourseParser;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.ExamTaskInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.MaterialTaskInfo;
import com.tencent.edu.module.course.task.entity.PlayBackVideoInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so the chapter list, ids and TaskCourseInfo travel with it when it is serialized.
 */
public class TaskListDataHandler implements Serializable {
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after the class is
     * recompiled.
     */
    private static final long serialVersionUID = -8949059976231154606L;
    private final String TAG = "TaskListDataHandler";

    // 私有变量
    private ArrayList<ChapterInfo> mChapterInfoList;
    private String mCourseId;
    private String mTermId;
    /**
     * One shared object that each task built afterwards references; transVideoInfo reads course,
     * pay and preview data from it.
     */
    private TaskCourseInfo mTaskCourseInfo;
    private boolean mbTaskClickable; // 对于每个任务项，再点击时是否响应

    public static final int MATERIAL_TASK_HAS_NO_DOWNED = 0;    // 资料任务未下载完，任务未完成
    public static final int MATERIAL_TASK_HAS_BEEN_DOWNED = 1; // 资料任务已下载完，任务已完成

    public static final int VOD_TASK_HAS_NOT_BEEN_STUDIED = 0; // 回放点播任务未观看
    public static final int VOD_TASK_IS_BEING_STUDIED = 1; // 回放点播任务正在观看中
    public static final int VOD_TASK_HAS_BEEN_DONE = 2; // 回放点播任务已观看完

    public static final int LIVE_TASK_HAS_NOT_BEEN_START = 0; // 直播任务未开始
    public static final int LIVE_TASK_IS_LIVING = 1; // 直播任务正中直播中
    public static final int LIVE_TASK_OVER = 2; // 直播任务已结束

    /**
     * Ids start as empty strings and the list starts empty, so the merge and lookup methods never
     * meet a null list; mTaskCourseInfo stays null until setTaskCourseInfo is called.
     */
    public TaskListDataHandler() {
        mCourseId = "";
        mTermId = "";
        mChapterInfoList = new ArrayList<ChapterInfo>();
    }

    /**
     * 重置管理数据
     */
    public void reset() {
        // Clears the chapters and ids but keeps mTaskCourseInfo and the clickable flag.
        mChapterInfoList.clear();
        mCourseId = "";
        mTermId = "";
    }

    public void setCourseId(String courseId, String termId) {
        // Both ids are copied into each task built afterwards and are reported by
        // JudgeWhetherHasOnLiveTask when no live task is found.
        this.mCourseId = courseId;
        this.mTermId = termId;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public String getTermId() {
        return mTermId;
    }
    public void setTaskCourseInfo(TaskCourseInfo taskCourseInfo) {
        mTaskCourseInfo = taskCourseInfo;
    }
    public void setTaskClickable(boolean clickable) {
        mbTaskClickable = clickable;
    }

    /**
     * 清除课程任务列表信息
     */
    public void clearData() {
        // Unlike reset, the course and term ids are kept.
        if (null != mChapterInfoList) {
            mChapterInfoList.clear();
        }
    }

    /**
     * 看看当前列表中有没有直播中的任务，并更新直播中任务信息
     */
    private void JudgeWhetherHasOnLiveTask() {
        // Walks chapters, lessons and tasks in stored order and stops at the first live task that
        // its TaskCourseInfo reports as living, so only that one is passed on with true, using the
        // task's own course, term and task ids.
        for (ChapterInfo chapterInfo : mChapterInfoList) {
            for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                for (TaskItemInfo taskItemInfo : lessonInfo.tasklist) {
                    if (taskItemInfo instanceof LiveTaskItemInfo) {
                        LiveTaskItemInfo liveTaskItemInfo = (LiveTaskItemInfo) taskItemInfo;
                        if (liveTaskItemInfo.taskCourseInfo.isLivingTask(liveTaskItemInfo.taskId)) {
                            OnLiveTaskInfoMgr.getInstance().updateInfo(liveTaskItemInfo.courseId, liveTaskItemInfo.termID, liveTaskItemInfo.taskId, true);
                            return;
                        }
                    }
                }
            }
        }

        // Reached only when no task is living: the handler's own ids are reported with a null task
        // id and false.
        OnLiveTaskInfoMgr.getInstance().updateInfo(mCourseId, mTermId, null, false);
    }

    public void popInData(ArrayList<ChapterInfo> chapterinfolst) {
        if (null == chapterinfolst) {
            return;
        }

        // With nothing stored, the whole page is kept as given, with no filtering of lessons or
        // chapters.
        if (mChapterInfoList.isEmpty()) {
            // 原数据为空，直接set进去就好
            mChapterInfoList.addAll(chapterinfolst);

        } else {
            //新增的数据假设为从小到大排序好了的,去除多余的课
            LessonInfo tmpLessonForCtrl;
            //遍历章节
            for (int chapterIdx = chapterinfolst.size() - 1; chapterIdx >= 0; chapterIdx--) {
                ArrayList<LessonInfo> lessonlst = chapterinfolst.get(chapterIdx).lessonInfoList;
                if (lessonlst == null) {
                    continue;
                }
                //遍历课
                for (int lessonIdx = lessonlst.size() - 1; lessonIdx >= 0; lessonIdx--) {
                    tmpLessonForCtrl = lessonlst.get(lessonIdx);
                    if (tmpLessonForCtrl == null) {
                        continue;
                    }

                    // Expects the first stored chapter to have at least one lesson. A lesson with
                    // the same chapter and the same absolute index as the current first lesson is
                    // skipped.
                    if (tmpLessonForCtrl.chapterIndex == mChapterInfoList.get(0).lessonInfoList.get(0).chapterIndex //同一个章节
                            && tmpLessonForCtrl.absolutelessonIndex != mChapterInfoList.get(0).lessonInfoList.get(0).absolutelessonIndex) {//不是同一节课
                        //依次插入第一个章节的最前面
                        mChapterInfoList.get(0).lessonInfoList.add(0, tmpLessonForCtrl);

                    } else if (tmpLessonForCtrl.chapterIndex != mChapterInfoList.get(0).lessonInfoList.get(0).chapterIndex) {
                        //如果已经是不同的章节了
                        mChapterInfoList.add(0, chapterinfolst.get(chapterIdx));
                        // Once a lesson from another chapter inserts its whole chapter, the rest
                        // of that chapter's lessons need no separate check.
                        break;
                    }
                }
            }
        }

        // Both follow the merge so that the playlist and the live state reflect the combined list.
        makeLoopVideoList();
        // 刷新数据之后，需重新判断一下是否有
        // 直播中的课程
        JudgeWhetherHasOnLiveTask();
    }

    public void pushInData(ArrayList<ChapterInfo> chapterinfolst) {
        if (null == chapterinfolst) {
            return;
        }

        if (mChapterInfoList.isEmpty()) {
            // 原数据为空，直接set进去就好，不判断发的章节是否在原数据有
            mChapterInfoList.addAll(chapterinfolst);

        } else {
            //如果有一样的章节id，就合并其中的课
            List<ChapterInfo> oriChapterInfolst = new ArrayList<>(mChapterInfoList);
            // First pass: a new chapter whose id matches a stored one has its lessons merged in by
            // absolute index. The copy made above is shallow, so the same ChapterInfo objects are
            // changed and the assignment updates the stored chapters.
            for (ChapterInfo chapterInfo : chapterinfolst) {
                for (int i = 0; i < oriChapterInfolst.size(); i++) {
                    ChapterInfo oldChapterInfo = oriChapterInfolst.get(i);
                    if (chapterInfo.chapterid == oldChapterInfo.chapterid) {
                        oldChapterInfo.lessonInfoList = this.mergeLessonList(oldChapterInfo.lessonInfoList, chapterInfo.lessonInfoList);

                    }
                }
            }

            // 新来的课追加到最后一个章节的结尾，不同章节的则追加为新章节
            ArrayList<LessonInfo> finalLessonInfoList = mChapterInfoList.get(mChapterInfoList.size() - 1).lessonInfoList;
            // Second pass compares against the last lesson of the last stored chapter, taken after
            // the merge. Example: stored last chapter 7 holds [10,11]; a page with chapter 7
            // [11,12] and chapter 8 [13] first merges chapter 7 to [10,11,12], then skips 11 and
            // 12 as not above 12, then appends chapter 8 whole.
            LessonInfo lessonInfo;
            for (ChapterInfo chapterInfo : chapterinfolst) {
                ArrayList<LessonInfo> tmpLessonInfoList = chapterInfo.lessonInfoList;
                if (tmpLessonInfoList == null) {
                    continue;
                }

                for (int i = 0, size = tmpLessonInfoList.size(); i < size; i++) {
                    lessonInfo = tmpLessonInfoList.get(i);
                    if (lessonInfo == null) {
                        continue;
                    }
                    // When the last stored chapter has no lessons, num is 0 and the lesson is
                    // neither appended nor used to append its chapter.
                    int num = finalLessonInfoList.size();
                    //遍历课
                    if (num != 0) {
                        LessonInfo finalLessonInfo = finalLessonInfoList.get(num - 1);
                        // A lesson with the same chapter and an absolute index not above the
                        // current last one is skipped. A lesson from another chapter appends its
                        // whole chapter and ends that chapter's loop.
                        if (lessonInfo.chapterIndex == finalLessonInfo.chapterIndex //同一个章节
                                && lessonInfo.absolutelessonIndex > finalLessonInfo.absolutelessonIndex) {//不是同一节课
                            //依次插入结尾
                            finalLessonInfoList.add(lessonInfo);
                        } else if (lessonInfo.chapterIndex != finalLessonInfo.chapterIndex) {
                            //如果已经是不同的章节了
                            mChapterInfoList.add(chapterInfo);
                            // The appended chapter already carries all its lessons.
                            // finalLessonInfoList is not switched to it, so later lessons are
                            // still compared with the old last chapter.
                            break;
                        }
                    }
                }
            }
        }

        // As in popInData, the playlist and live state are rebuilt only after the merge.
        makeLoopVideoList();
        // 刷新数据之后，需重新判断一下是否有
        // 直播中的课程
        JudgeWhetherHasOnLiveTask();
    }

    /**
     * 合并课，按绝对课序号去重并从小到大排序
     * 
     * @param oriList
     * @param nianLst
     */
    private ArrayList<LessonInfo> mergeLessonList(List<LessonInfo> oriList, List<LessonInfo> nianLst) {
        //都加到map里面
        HashMap<Integer, LessonInfo> resultMap = new HashMap<Integer, LessonInfo>();
        // Lessons are keyed by absolute index, and the new list is put in second, so on a
        // duplicate key the new lesson replaces the old one. Example: old [3,5] and new [5,4] give
        // [3,4,5], with lesson 5 taken from the new list. A fresh list is returned.
        for (LessonInfo lessonInfo : oriList) {
            resultMap.put(lessonInfo.absolutelessonIndex, lessonInfo);
        }
        for (LessonInfo lessonInfo : nianLst) {
            resultMap.put(lessonInfo.absolutelessonIndex, lessonInfo);
        }
        //生成lessonIndex的从小到大的list
        List<Integer> tmpLessonIdxLst = new ArrayList<Integer>(resultMap.keySet());
        // HashMap has no key order, so the keys are sorted to return lessons in ascending absolute
        // index.
        Collections.sort(tmpLessonIdxLst);
        //生成最终的list
        ArrayList<LessonInfo> resultList = new ArrayList<LessonInfo>();
        for (Integer lessonIdx : tmpLessonIdxLst) {
            resultList.add(resultMap.get(lessonIdx));
        }
        return resultList;
    }

    public ArrayList<ChapterInfo> taskListRspToChapterInfos(Pbcoursetasklist.CourseTaskListRsp rspInfo) {
        // Both a null response and an empty item list give null, which popInData and pushInData
        // ignore.
        if (null == rspInfo) {
            return null;
        }
        if (rspInfo.rpt_msg_lesson_item.size() == 0) {
            return null;
        }
        ChapterInfo chapterInfo;
        ArrayList<ChapterInfo> chaptersRegular = new ArrayList<ChapterInfo>();
        boolean bhasAddedChapterId = false;
        // Each item becomes a one-lesson chapter. An item whose chapter id was already seen adds
        // its lesson to the first chapter with that id, in response order. Example: items (chapter
        // 7, lesson 1), (chapter 8, lesson 2), (chapter 7, lesson 3) give chapter 7 [1,3] and
        // chapter 8 [2].
        for (PbCourseGeneral.MixCourseLessonItem itemInfo : rspInfo.rpt_msg_lesson_item.get()) {
            chapterInfo = makeChapterInfo(itemInfo);
            if (chapterInfo == null) {
                continue;
            }
            if (chaptersRegular.isEmpty()) {
                chaptersRegular.add(chapterInfo);
            } else {
                bhasAddedChapterId = false;
                for (ChapterInfo oneChapter : chaptersRegular) {
                    // Ids in chaptersRegular are unique, so at most one chapter matches even
                    // without a break.
                    if (chapterInfo.chapterid == oneChapter.chapterid) {
                        bhasAddedChapterId = true;
                        if (chapterInfo.lessonInfoList != null && !chapterInfo.lessonInfoList.isEmpty()) {
                            LessonInfo firstLesson = chapterInfo.lessonInfoList.get(0);
                            oneChapter.lessonInfoList.add(firstLesson);
                        }
                    }
                }

                if (!bhasAddedChapterId) {
                    chaptersRegular.add(chapterInfo);
                }
            }
        }
        return chaptersRegular;
    }

    /**
     * Builds a chapter holding exactly one lesson from one response item. The task lists of each
     * kind are merged into that lesson's task list in task-index order.
     */
    public ChapterInfo makeChapterInfo(PbCourseGeneral.MixCourseLessonItem itemInfo) {
        if (null == itemInfo) {
            return null;
        }
        PbCourseGeneral.CourseChapterInfo chapterInfoRsp = itemInfo.course_chapter_info.get();
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.chaptername = chapterInfoRsp.string_name.get();
        chapterInfo.chapterid = chapterInfoRsp.uint32_id.get();
        // The relative index is the lesson's position within its chapter; the absolute index is
        // the item id, which the merge, lookup and start/end methods compare.
        LessonInfo lessonInfo = new LessonInfo();
        //课的相对序号
        lessonInfo.relativelessonIndex = itemInfo.uint32_chapter_index.get();
        //绝对课序号
        lessonInfo.absolutelessonIndex = itemInfo.uint32_id.get();
        lessonInfo.title = itemInfo.string_name.get();
        lessonInfo.progress = itemInfo.uint32_study_progress.get();

        lessonInfo.begintime = itemInfo.msg_timeplan.uint64_time_begin.get();
        lessonInfo.endtime = itemInfo.msg_timeplan.uint64_time_end.get();
        // pop/push compare chapterIndex, so they are in effect comparing chapter ids.
        lessonInfo.chapterIndex = chapterInfo.chapterid; // 直接用章节id表示
        // 子课是否有效
        lessonInfo.isValid = (itemInfo.uint32_is_sub_valid.get() == 1);

        // 给每个课内的子任务按照任务index排序
        TaskItemInfo taskItem;
        // 直播任务
        List<PbCourseGeneral.MixCourseLessonItem.LiveTask> list = itemInfo.live_task.get();
        // The same steps repeat for each task kind: build, then set index, chapter and absolute
        // lesson index, then insert by index. Because insertion is stable, tasks with equal
        // indexes keep the order live, video record, material, exam.
        for (PbCourseGeneral.MixCourseLessonItem.LiveTask info : list) {

            taskItem = makeLiveTaskItemInfo(info, lessonInfo.relativelessonIndex, lessonInfo.title);
            taskItem.index = info.msg_taskInfo.uint32_index.get();
            taskItem.chapterId = chapterInfo.chapterid;
            taskItem.chapterName = chapterInfo.chaptername;
            taskItem.absoluteLessonIndex =  lessonInfo.absolutelessonIndex;
            addToLessonTaskList(taskItem, lessonInfo.tasklist);
        }

        // 视频录制任务
        List<PbCourseGeneral.MixCourseLessonItem.VideoRecordTask> vidlist = itemInfo.videorecord_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.VideoRecordTask info : vidlist) {
            taskItem = makeVideoRecordTaskItemInfo(info, lessonInfo.relativelessonIndex, lessonInfo.title);
            taskItem.index = info.msg_taskInfo.uint32_index.get();
            taskItem.chapterId = chapterInfo.chapterid;
            taskItem.chapterName = chapterInfo.chaptername;
            taskItem.absoluteLessonIndex =  lessonInfo.absolutelessonIndex;
            addToLessonTaskList(taskItem, lessonInfo.tasklist);
        }

        // 学习资料
        List<PbCourseGeneral.MixCourseLessonItem.MaterialTask> mtList = itemInfo.material_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.MaterialTask info : mtList) {
            taskItem = makeMaterialTaskInfo(chapterInfo.chaptername, info, lessonInfo.relativelessonIndex, lessonInfo.title);
            taskItem.index = info.msg_taskInfo.uint32_index.get();
            taskItem.chapterId = chapterInfo.chapterid;
            taskItem.chapterName = chapterInfo.chaptername;
            taskItem.absoluteLessonIndex =  lessonInfo.absolutelessonIndex;
            addToLessonTaskList(taskItem, lessonInfo.tasklist);
        }

        // 考试任务
        List<PbCourseGeneral.MixCourseLessonItem.ExamTask> examList = itemInfo.exam_task.get();
        for (PbCourseGeneral.MixCourseLessonItem.ExamTask info : examList) {

            taskItem = makeExamTaskInfo(info, lessonInfo.relativelessonIndex, lessonInfo.title);
            taskItem.index = info.msg_taskInfo.uint32_index.get();
            taskItem.chapterId = chapterInfo.chapterid;
            taskItem.chapterName = chapterInfo.chaptername;
            taskItem.absoluteLessonIndex =  lessonInfo.absolutelessonIndex;
            addToLessonTaskList(taskItem, lessonInfo.tasklist);
        }

        // Only one lesson is ever added here; taskListRspToChapterInfos groups lessons of the same
        // chapter.
        chapterInfo.lessonInfoList.add(lessonInfo);

        return chapterInfo;
    }

    /**
     * 只转移视频类的列表
     */
    private void makeLoopVideoList() {
        LogUtils.w("edu_player", "makeLoopVideoList:" + mTermId);
        // 按任务id去重
        Map<String, MediaInfoPacket> map = new LinkedHashMap<String, MediaInfoPacket>();
        for (ChapterInfo chapterInfo : mChapterInfoList) {
            for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                for (int i = 0; i < lessonInfo.tasklist.size(); i++) {
                    TaskItemInfo taskItemInfo = lessonInfo.tasklist.get(i);
                    // Only video record and live tasks become playlist entries; a live task
                    // without playback gives null and is left out.
                    if (taskItemInfo instanceof VideoRecordTaskInfo
                            || taskItemInfo instanceof LiveTaskItemInfo) {
                        MediaInfoPacket mediaInfoPacket = transVideoInfo(taskItemInfo);

                        if (mediaInfoPacket != null) {
                            LogUtils.v("edu_player", "makeLoopVideoList:add mediaInfoPackets:" + mediaInfoPacket.taskId + " name:" + mediaInfoPacket.taskName);
                            map.put(taskItemInfo.taskId, mediaInfoPacket);
                        }
                    }
                }
            }
        }
        // With no playable task the player's current playlist is left unchanged rather than
        // cleared.
        if (map.size() > 0) {
            //设置播放列表
            EduMediaPlayer.getInstance().switchPlayList(new PlayList(new ArrayList<>(map.values())));
        }
    }

    /**
     * Builds a player packet from one task: a single media item for a video record task, or one
     * item per playback segment for a live task, then fills in course, task, pay and preview data.
     * Other task types give null.
     */
    public static MediaInfoPacket transVideoInfo(TaskItemInfo taskItemInfo) {
        MediaInfoPacket mediaInfoPacket = null;
        List<MediaInfo> mediaInfos;
        int totalDuration = 0;

        if (taskItemInfo instanceof VideoRecordTaskInfo) {
            VideoRecordTaskInfo videoRecordTaskInfo = (VideoRecordTaskInfo) taskItemInfo;
            MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(videoRecordTaskInfo);
            mediaInfoPacket = new MediaInfoPacket(mediaInfo);
            mediaInfoPacket.source = videoRecordTaskInfo.source;
            // lastWatchPos is scaled by 1000 here and for live tasks; totalDuration is scaled the
            // same way when used below.
            mediaInfoPacket.lastWatchPos = videoRecordTaskInfo.lastWatchPos * 1000;

            totalDuration += videoRecordTaskInfo.videoduration;

        } else if (taskItemInfo instanceof LiveTaskItemInfo) {
            LiveTaskItemInfo liveTaskInfo = (LiveTaskItemInfo) taskItemInfo;
            // A playbackstate of 0 means playback is not open, so the live task gives no packet.
            if (liveTaskInfo.playbackstate == 0) {//回放未开启
                return null;
            }

            mediaInfos = new ArrayList<>();
            //回放支持多段视频
            for (int i = 0; i < liveTaskInfo.qCloudPlayBackVideoInfos.size(); i++) {
                PlayBackVideoInfo videoInfo = liveTaskInfo.qCloudPlayBackVideoInfos.get(i);
                MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(videoInfo, taskItemInfo, VodCompactUtils.getDefaultQCloudType());
                totalDuration += videoInfo.videolength;
                mediaInfos.add(mediaInfo);
            }

            if (mediaInfos.size() == 0) {
                for (PlayBackVideoInfo videoInfo : liveTaskInfo.playBackVideoInfos) {
                    MediaInfo mediaInfo = VodCompactUtils.createMediaInfo(videoInfo, taskItemInfo, VodCompactUtils.getDefaultTVKType());
                    totalDuration += videoInfo.videolength;
                    mediaInfos.add(mediaInfo);
                }
            }

            mediaInfoPacket = new MediaInfoPacket(mediaInfos);
            // Live playback packets always carry source 1, whereas video record packets copy the
            // task's own source.
            mediaInfoPacket.source = 1;
            mediaInfoPacket.lastWatchPos = liveTaskInfo.lastWatchPos * 1000;
        }

        if (mediaInfoPacket != null)  {
            // 设置总体的视频时长
            if (!taskItemInfo.taskCourseInfo.isPaySuccessedOrFree()) {
                if (taskItemInfo.previewType == 1) {
                    mediaInfoPacket.previewDuration = totalDuration > 0 ? totalDuration * 1000 : 0;
                } else if (taskItemInfo.previewType == 2) {
                    mediaInfoPacket.previewDuration = taskItemInfo.previewDuration > 0 ? taskItemInfo.previewDuration * 60 * 1000 : 0;
                }
            }

            //课程数据
            mediaInfoPacket.courseId = taskItemInfo.taskCourseInfo.courseId;
            mediaInfoPacket.courseName = taskItemInfo.taskCourseInfo.coursename;
            mediaInfoPacket.termId = taskItemInfo.taskCourseInfo.termId;
            mediaInfoPacket.termName = taskItemInfo.taskCourseInfo.termname;
            //任务数据
            mediaInfoPacket.taskId = taskItemInfo.taskId;
            mediaInfoPacket.taskName = taskItemInfo.taskName;
            // The packet's lessonId is the relative lesson index, not the absolute one.
            mediaInfoPacket.lessonId = taskItemInfo.relativeLessonIndex;
            mediaInfoPacket.lessonName = taskItemInfo.lessonName;
            //其它数据
            mediaInfoPacket.agencyName = taskItemInfo.taskCourseInfo.agencyname;
            mediaInfoPacket.coverUrl = taskItemInfo.taskCourseInfo.coverurl;
            // isNeedPay follows paytype 2 and isPayed follows paystatus 5, independently of each
            // other.
            mediaInfoPacket.isNeedPay = taskItemInfo.taskCourseInfo.paytype == 2;
            // 只有支付成功才算付费
            mediaInfoPacket.isPayed = (taskItemInfo.taskCourseInfo.paystatus == 5);
            mediaInfoPacket.impressionId = taskItemInfo.impressionId;
            mediaInfoPacket.mBeginTime = taskItemInfo.begintime;
        }
        return mediaInfoPacket;
    }

    private TaskItemInfo makeLiveTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.LiveTask liveTaskRsp, int relativeLessonIndex, String lessonName) {
        // The parser gets the handler's ids; lesson data, the shared TaskCourseInfo and the
        // clickable flag are set afterwards. index, chapter and absolute lesson index are filled
        // in by makeChapterInfo.
        LiveTaskItemInfo liveInfoItem = CourseParser.parseLiveTaskItemInfo(liveTaskRsp, mCourseId, mTermId);
        liveInfoItem.relativeLessonIndex = relativeLessonIndex;
        liveInfoItem.lessonName = lessonName;
        liveInfoItem.taskCourseInfo = mTaskCourseInfo;
        liveInfoItem.clickable = mbTaskClickable;
        LogUtils.v(TAG, "LiveTaskItemInfo:livestate=%d, taskid=%s, taskname=%s, abstractid=%d, playbackstate=%d, begin=%d, end=%d, vid =%d, taskProcess=%d",
                liveInfoItem.livestate, liveInfoItem.taskId, liveInfoItem.taskName, liveInfoItem.abstractId, liveInfoItem.playbackstate,
                liveInfoItem.beginTime, liveInfoItem.endTime, liveInfoItem.vid, liveInfoItem.taskProcess);
        return liveInfoItem;
    }

    private TaskItemInfo makeVideoRecordTaskItemInfo(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videoTaskRsp, int relativeLessonIndex, String lessonName) {
        // Same as the live builder, without logging.
        TaskItemInfo videoInfoItem = CourseParser.parseVideoRecordTaskItemInfo(videoTaskRsp, mCourseId, mTermId);
        videoInfoItem.relativeLessonIndex = relativeLessonIndex;
        videoInfoItem.lessonName = lessonName;
        videoInfoItem.taskCourseInfo = mTaskCourseInfo;
        videoInfoItem.clickable = mbTaskClickable;
        return videoInfoItem;
    }

    private TaskItemInfo makeExamTaskInfo(PbCourseGeneral.MixCourseLessonItem.ExamTask examRsp, int relativeLessonIndex, String lessonName) {
        // The exam parser takes no ids, so course and term ids are set here.
        ExamTaskInfo examTaskInfo = CourseParser.parseExamTaskInfo(examRsp);
        examTaskInfo.courseId = mCourseId;
        examTaskInfo.termID = mTermId;
        examTaskInfo.relativeLessonIndex = relativeLessonIndex;
        examTaskInfo.clickable = mbTaskClickable;
        examTaskInfo.lessonName = lessonName;
        examTaskInfo.taskCourseInfo = mTaskCourseInfo;
        // Progress comes from answered questions only for state 0 with a non-zero count, which
        // also avoids dividing by zero. Example: 1 of 3 gives 33.33, rounded up to 34; 3 of 3
        // gives 100. Any other state, or a zero count, gives 100.
        if (examTaskInfo.state == 0 && examTaskInfo.exam_count != 0) {  // 根据完成进度判断任务进度，当答完所有题目后，数据达到100%
            double process = (double)examTaskInfo.complete_cout / examTaskInfo.exam_count;
            examTaskInfo.taskProcess = (int)Math.ceil(process * 100);
        } else {
            examTaskInfo.taskProcess = 100;
        }
        return examTaskInfo;
    }

    private TaskItemInfo makeMaterialTaskInfo(String chapterName, PbCourseGeneral.MixCourseLessonItem.MaterialTask mtRsp, int relativeLessonIndex, String lessonName) {
        // Unlike the other builders, this one also receives the chapter name, though
        // makeChapterInfo sets it again afterwards.
        MaterialTaskInfo material = CourseParser.parseMaterialTaskInfo(mtRsp);
        material.courseId = mCourseId;
        material.termID = mTermId;
        material.relativeLessonIndex = relativeLessonIndex;
        material.lessonName = lessonName;
        material.clickable = mbTaskClickable;
        material.taskCourseInfo = mTaskCourseInfo;
        material.chapterName =  chapterName;
        // Download state 0 means 0 percent and 1 means 100; any other state leaves the parsed
        // taskProcess as it is.
        if (material.downloadstate == 0) {
            material.taskProcess = 0;
        } else if (material.downloadstate == 1) {
            material.taskProcess = 100;
        }
        return material;
    }

    /**
     * Inserts before the first task with a strictly greater index, so the list stays sorted and
     * equal indexes keep arrival order. Example: indexes [1,3,3]; a new 2 goes to position 1, and
     * a new 3 goes after both 3s by the append below.
     */
    private void addToLessonTaskList(TaskItemInfo taskItemInfo, ArrayList<TaskItemInfo> taskInfoList) {
        boolean isInsert = false;
        if (taskInfoList.isEmpty()) {
            taskInfoList.add(taskItemInfo);
            return;
        }

        final int taskCount = taskInfoList.size();
        for (int i = 0; i < taskCount; ++i) {
            if (taskItemInfo.index < taskInfoList.get(i).index) {
                taskInfoList.add(i, taskItemInfo);
                isInsert =  true;
                break;
            }
        }
        if (!isInsert) {
            taskInfoList.add(taskItemInfo);
        }
    }

    /**
     * 获取章节信息
     */
    public ArrayList<ChapterInfo> getRawData() {
        // Returns the stored list itself, so changes made by the caller change the handler's data.
        return mChapterInfoList;
    }

    public ChapterInfo getChapterInfo(int position) {
        if (null != mChapterInfoList && !mChapterInfoList.isEmpty()) {
            // An out-of-range position gives null instead of throwing.
            if (position >= mChapterInfoList.size() || position < 0) {
                return null;
            }
            return mChapterInfoList.get(position);
        }

        return null;
    }

    public int getChapterListSize() {
        if (null != mChapterInfoList) {
            return mChapterInfoList.size();
        }

        return 0;
    }

    /**
     * Returns the row of a lesson in a flat list where each chapter header, lesson and task takes
     * one row, counting from 0. lessionID is first compared against running lesson counts to find
     * its chapter (chapterCount is 1-based, 0 when not found), then against absolute indexes
     * within that chapter. Example: chapter A with lessons 0 and 1, one task each, and chapter B
     * with lesson 2 give 4 rows for A's lessons plus 2 headers, so lesson 2 is row 6.
     */
    public int getIndexInListViewByLessionID(int lessionID){
        int tmpCounter = 0;
        int chapterCount = 0;
        int chapterNum = getChapterListSize();
        ChapterInfo chapterInfo;
        // 找到该课所在的章节，未找到时为0
        for (int iIndex = 0; iIndex < chapterNum; iIndex++) {
            chapterInfo = getChapterInfo(iIndex);
            if (null != chapterInfo) {
                tmpCounter += chapterInfo.getLessonInfoListSize();
                if (lessionID < tmpCounter) {
                    chapterCount = iIndex + 1;
                    break;
                }
            }
        }
        int listIndex = 0;
        // 计算前面有多少个章节
        for (int iIndex = 0; iIndex < chapterCount - 1; iIndex++) {
            chapterInfo = getChapterInfo(iIndex);
            if (null != chapterInfo) {
                for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
                	if (null == lessonInfo) {
                		continue;
                	}
                    listIndex += 1;
                    listIndex += lessonInfo.getTaskInfoSize();
                }
            }
        }

        // 在看是不是还有前面的课
        chapterInfo = getChapterInfo(chapterCount - 1);
        if (null != chapterInfo) {
            for (LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
    			if (null == lessonInfo) {
            		continue;
            	}
                if (lessonInfo.absolutelessonIndex < lessionID) {
                    listIndex += 1;
                    listIndex += lessonInfo.getTaskInfoSize();
                } else {
                    break;
                }
            }
        }

        // For lessionID 0 one header fewer is added, so lesson 0 maps to row 0.
        if (lessionID == 0) {
            // 如果这节课是第一节课，就加的章节就会少一个
            listIndex += chapterCount - 1;
        } else {
            listIndex += chapterCount;
        }

        return listIndex;
    }


    /*
     * 返回该任务的位置
     * */
    public int getIndexInListViewByTaskId(String taskId) {
        // An empty id or a missing list gives -1, as does an id that is not found.
        if (TextUtils.isEmpty(taskId) || mChapterInfoList == null) {
            return -1;
        }
        int index = 0;
        // Each header, lesson and task is counted before the match test, so the result counts rows
        // from 1: the first task of the first lesson gives 3, where the lesson-id method would
        // count its row as 2.
        for (ChapterInfo chapterInfo : mChapterInfoList) {
           index++;
           for(LessonInfo lessonInfo : chapterInfo.lessonInfoList) {
               index++;
               for(TaskItemInfo info : lessonInfo.tasklist) {
                   index++;
                   if (taskId.equals(info.taskId)) {
                       return index;
                   }
               }
           }
        }

        return -1;
    }

    /**
     * 根据任务id查找子任务信息
     *
     * @param taskId
     */
    public TaskItemInfo findTaskInfoByTaskId(String taskId) {
        // Expects a non-null taskId, because equals is called on it. A null lesson ends the whole
        // search with null rather than being skipped.
        for (int chapterIdx = 0; chapterIdx < mChapterInfoList.size(); chapterIdx++) {
            ChapterInfo chapterInfo = mChapterInfoList.get(chapterIdx);
            for (int lessonIdx = 0; lessonIdx < chapterInfo.getLessonInfoListSize(); lessonIdx++) {
                LessonInfo lessonInfo = chapterInfo.getLessonInfo(lessonIdx);
                if (null == lessonInfo) {
                    return null;
                }
                for (int taskIdx = 0; taskIdx < lessonInfo.getTaskInfoSize(); taskIdx++) {
                    TaskItemInfo taskItemInfo = lessonInfo.getTaskInfo(taskIdx);
                    if (taskItemInfo != null && taskId.equals(taskItemInfo.taskId)) {
                        return taskItemInfo;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取子任务信息
     *
     * @param chapterid
     * @param relativeLessonIndex
     * @param taskid
     */
    public TaskItemInfo getTaskInfoById(int chapterid, int relativeLessonIndex, String taskid) {
        // Finds the lesson by chapter id and relative index, then returns the first task with an
        // equal id; taskid must not be null.
        LessonInfo lessonInfo = getLessonInfoById(chapterid, relativeLessonIndex);
        if (null == lessonInfo) {
            return null;
        }
        for (int counter = 0; counter < lessonInfo.getTaskInfoSize(); counter++) {
            if (taskid.equals(lessonInfo.getTaskInfo(counter).taskId)) {
                return lessonInfo.getTaskInfo(counter);
            }
        }

        return null;
    }

    /**
     * Absolute index of the first stored lesson; 0 when nothing is stored, which is the same as a
     * real index of 0.
     */
    int getStartId() {
        if (null != mChapterInfoList && !mChapterInfoList.isEmpty()) {
            ArrayList<LessonInfo> lessonInfos = mChapterInfoList.get(0).lessonInfoList;
            if (lessonInfos != null && !lessonInfos.isEmpty()) {
                return lessonInfos.get(0).absolutelessonIndex;
            }
        }

        return 0;
    }

    /**
     * Absolute index of the last lesson of the last chapter, with the same 0 fallback.
     */
    int getEndId() {
        if (null != mChapterInfoList && !mChapterInfoList.isEmpty()) {
            int size = mChapterInfoList.size();
            ArrayList<LessonInfo> lessonInfos = mChapterInfoList.get(size - 1).lessonInfoList;
            if (lessonInfos != null && !lessonInfos.isEmpty()) {
                return lessonInfos.get(lessonInfos.size() - 1).absolutelessonIndex;
            }
        }

        return 0;
    }

    /**
     * 根据课序号和章节id获取课信息
     *
     * @param chapterid
     * @param relativeLessonIndex
     */
    private LessonInfo getLessonInfoById(int chapterid, int relativeLessonIndex) {
        // Matches on relative index within the chapter and returns the first lesson that matches.
        ChapterInfo chapterInfo = getChapterInfoByChapterId(chapterid);
        if (null == chapterInfo) {
            return null;
        }

        for (int counter = 0; counter < chapterInfo.getLessonInfoListSize(); counter++) {
            // 用lessonIndex匹配，不需要用id
            if (relativeLessonIndex == chapterInfo.getLessonInfo(counter).relativelessonIndex) {
                return chapterInfo.getLessonInfo(counter);
            }
        }

        return null;

    }

    /**
     * 根据章节id获取章节信息
     *
     * @param chapterid
     */
    private ChapterInfo getChapterInfoByChapterId(int chapterid) {
        if (null == mChapterInfoList || mChapterInfoList.isEmpty()) {
            return null;
        }

        // A linear scan that returns the first chapter with the id; ids made unique by
        // taskListRspToChapterInfos give one match.
        for (int i = 0; i < mChapterInfoList.size(); i++) {
            if (mChapterInfoList.get(i).chapterid == chapterid) {
                return mChapterInfoList.get(i);
            }
        }

        return null;
    }
}
