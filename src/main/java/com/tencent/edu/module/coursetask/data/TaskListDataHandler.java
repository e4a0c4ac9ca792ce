/*
 * Turns a course task-list protobuf response into a tree of chapters, lessons and tasks that UI
 * code reads through lookup getters. taskListRspToChapterInfos uses makeChapterInfo and the
 * per-type build methods to turn each lesson item into a chapter, groups them by chapter id, and
 * popInData or pushInData merges that batch at the front or back of mChapterInfoList. Each
 * non-null merge then calls makeLoopVideoList, which registers videos and break points with
 * VodPlayerInfoMgr, and JudgeWhetherHasOnLiveTask, which reports to OnLiveTaskInfoMgr. Ids, the
 * clickable flag and TaskCourseInfo are copied into tasks at build time, so the setters must run
 * first.
 */
package com.tencent.edu.module.coursetask.data;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfo;
import com.tencent.edu.module.vodplayer.player.VodPlayerInfoMgr;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;

/**
 * @brief 课程任务列表数据处理层类
 * 从prb格式的课程任务curtom中提取ui层需要的数据并保存于主类中，供ui层查询
 * UI层只需从mou层查询并处理展示数据
 */
public class TaskListDataHandler implements Serializable {

    private final String TAG = "TaskListDataHandler";

    // 结构体序列号
    private static final long serialVersionUID = -8949059976231154606L;

    // 主类，课程任务
    private ArrayList<TaskListDataHandler.ChapterInfo> mChapterInfoList;
    /**
     * Starts null; only getTestChapterInfo reads it, and it treats null as empty.
     */
    private ArrayList<TaskListDataHandler.ChapterInfo> mTestChapterinfos;
    /**
     * reset restores these empty ids. The build methods copy the current values into each task,
     * and JudgeWhetherHasOnLiveTask reports them when no task is living.
     */
    private String mCourseId = "";
    private String mTermId = "";

    // 直播任务状态定义
    public static final int LIVE_TASK_HAS_NOT_BEEN_START 	= 0;
    /**
     * LIVE_TASK_IS_LIVING is the value JudgeWhetherHasOnLiveTask looks for. The value 0 is also
     * compared against playbackstate in isCanDownload and toVodPlayerInfo.
     */
    public static final int LIVE_TASK_IS_LIVING			 	= 1;
    public static final int LIVE_TASK_OVER				 	= 2;

    // 课件任务状态定义
    public static final int MATERIAL_TASK_HAS_NO_DOWNED  = 0;
    /**
     * Only these two download states map to a fixed taskProcess in buildMaterialTaskInfo.
     */
    public static final int MATERIAL_TASK_HAS_BEEN_DOWNED = 1;

    // 点播任务学习状态定义
    public static final int VOD_TASK_HAS_NOT_BEEN_STUDIED  = 0;
    public static final int VOD_TASK_IS_BEING_STUDIED = 1;
    public static final int VOD_TASK_HAS_BEEN_DONE = 2;

    // 默认状态为所有类型task都可点击
    private boolean mbTaskClickable = true;

    // 当前系统任务页面所属课程【id,name】,提供给各个任务item使用
    private TaskCourseInfo mTaskCourseInfo = null;

    /**
     *  setter && getter
     */
    public TaskListDataHandler() {
        // Only the main list is created. mTestChapterinfos stays null, which getTestChapterInfo
        // treats as empty.
        mChapterInfoList = null;
        mTestChapterinfos = null;
        mChapterInfoList = new ArrayList<TaskListDataHandler.ChapterInfo>();
        mTaskCourseInfo = null;
    }

    /**
     * Returns the internal list itself, so changes made through it change this handler's state.
     */
    public ArrayList<TaskListDataHandler.ChapterInfo> getRawData() {
        return mChapterInfoList;
    }

    public void setTaskClickable(boolean clickable) {
        mbTaskClickable = clickable;
    }

    public void setCourseId(String courseId, String termId) {
        mCourseId = courseId;
        mTermId = termId;
    }

    /**
     * Clears the chapters and ids but keeps mTaskCourseInfo and the clickable flag. Entries
     * already registered with VodPlayerInfoMgr or OnLiveTaskInfoMgr are not touched here.
     */
    public void reset() {
        mChapterInfoList.clear();
        mCourseId = "";
        mTermId = "";
    }

    public void setTaskCourseInfo(TaskCourseInfo task) {
        mTaskCourseInfo = task;
    }

    /**
     * Gives 0 when the list is null.
     */
    public int getChapterListSize() {
        return mChapterInfoList != null ? mChapterInfoList.size() : 0;
    }

    /**
     * Linear scan that returns the first chapter whose chapterid matches. Returns null for an
     * empty list or when nothing matches.
     */
    public TaskListDataHandler.ChapterInfo getChapterInfoByChapterId(int chapterId) {
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return null;
        }

        for (int i = 0; i < mChapterInfoList.size(); ++i) {
            if (mChapterInfoList.get(i).chapterid == chapterId) {
                return mChapterInfoList.get(i);
            }
        }

        return null;
    }

    /**
     * relativeIndex is matched against each lesson's relativelessonIndex field, not its position
     * in the list, so the lookup works even if lessons are not stored in index order.
     */
    public TaskListDataHandler.LessonInfo getLessonInfoById(int chapterId, int relativeIndex) {
        TaskListDataHandler.ChapterInfo chapterInfo = getChapterInfoByChapterId(chapterId);
        if (chapterInfo != null) {
            for (int i = 0; i < chapterInfo.getLessonInfoListSize(); ++i) {
                if (relativeIndex == chapterInfo.getLessonInfo(i).relativelessonIndex) {
                    return chapterInfo.getLessonInfo(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Searches every chapter, lesson and task in list order and returns the first task whose
     * taskId equals the argument. A null lesson ends the whole search with null instead of moving
     * on. taskId must be non-null because equals is called on it.
     */
    public TaskListDataHandler.TaskItemInfo findTaskInfoByTaskId(String taskId) {
        for (int i = 0; i < mChapterInfoList.size(); i++) {
            TaskListDataHandler.ChapterInfo chapterInfo = mChapterInfoList.get(i);

            for (int j = 0; j < chapterInfo.getLessonInfoListSize(); j++) {
                TaskListDataHandler.LessonInfo lessonInfo = chapterInfo.getLessonInfo(j);

                if (lessonInfo == null) {
                    return null;
                }

                for (int k = 0; k < lessonInfo.getTaskInfoSize(); k++) {
                    if (taskId.equals(lessonInfo.getTaskInfo(k).taskId)) {
                        return lessonInfo.getTaskInfo(k);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Narrower lookup: finds the lesson through getLessonInfoById, then matches taskId only inside
     * that lesson. Returns null when either the lesson or the task is missing.
     */
    public TaskListDataHandler.TaskItemInfo getTaskInfoById(int chapterId, int relativeIndex, String taskId) {
        TaskListDataHandler.LessonInfo lessonInfo = getLessonInfoById(chapterId, relativeIndex);

        if (lessonInfo != null) {
            for (int i = 0; i < lessonInfo.getTaskInfoSize(); ++i) {
                if (taskId.equals(lessonInfo.getTaskInfo(i).taskId)) {
                    return lessonInfo.getTaskInfo(i);
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public TaskListDataHandler.ChapterInfo getChapterInfo(int chapterIndex) {
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return null;
        }
        // Both bounds are checked, so any index out of range, including a negative one, returns
        // null instead of throwing.
        if (chapterIndex >= mChapterInfoList.size() || chapterIndex < 0) {
            return null;
        }
        return mChapterInfoList.get(chapterIndex);
    }

    /**
     * Returns null when the test list is null or empty, or when the index is at or past its size.
     */
    public TaskListDataHandler.ChapterInfo getTestChapterInfo(int chapterIndex) {
        if (mTestChapterinfos == null || mTestChapterinfos.isEmpty()) {
            return null;
        }
        if (chapterIndex >= mTestChapterinfos.size()) {
            return null;
        }
        return mTestChapterinfos.get(chapterIndex);
    }

    /**
     * Returns the absolutelessonIndex of the first lesson in the first chapter, or 0 when there
     * are no chapters or that chapter has no lessons. getEndId mirrors this with the last lesson
     * of the last chapter, so together they give the course-wide lesson range now held.
     */
    public int getStartId() {
        int StartId = 0;
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return StartId;
        }
        TaskListDataHandler.ChapterInfo firstChapterInfo = mChapterInfoList.get(0);
        if (firstChapterInfo.lessonInfoList == null || firstChapterInfo.lessonInfoList.isEmpty()) {
            return 0;
        }
        TaskListDataHandler.LessonInfo lessonInfo = firstChapterInfo.lessonInfoList.get(0);
        StartId = lessonInfo.absolutelessonIndex;
        return StartId;
    }

    public int getEndId() {
        int EndId = 0;
        if (mChapterInfoList == null || mChapterInfoList.isEmpty()) {
            return EndId;
        }
        // last is the list size, so last - 1 is the position of the final chapter.
        int last = mChapterInfoList.size();
        TaskListDataHandler.ChapterInfo lastChapterInfo = mChapterInfoList.get((last - 1));

        if (lastChapterInfo.lessonInfoList == null || lastChapterInfo.lessonInfoList.isEmpty()) {
            EndId = 0;
            return EndId;
        }

        TaskListDataHandler.LessonInfo lessonInfo = lastChapterInfo.lessonInfoList.get(lastChapterInfo.lessonInfoList.size() - 1);
        EndId = lessonInfo.absolutelessonIndex;
        return EndId;
    }


    /**
     * 功能方法
     */
    //把最新获取到的课程任务信息中的用户没有的数据放到数据最前面
    public void popInData(ArrayList<TaskListDataHandler.ChapterInfo> tempChapterinfos) {
        // A null batch leaves the list as it is and skips both refresh calls.
        if (tempChapterinfos != null) {
            // On the first load the batch is taken as it is, with no overlap check.
            if (mChapterInfoList.isEmpty()) {
                mChapterInfoList.addAll(tempChapterinfos);
            } else {
                // The batch is walked backwards, chapters from last and lessons from last, and
                // every insert goes to position 0, so prepended lessons keep their original order.
                // Each incoming lesson is compared with the current first lesson of the first
                // chapter.
                for (int i = tempChapterinfos.size() - 1; i >= 0; i--) {
                    ArrayList<TaskListDataHandler.LessonInfo> lessoninfos = tempChapterinfos.get(i).lessonInfoList;
                    if (lessoninfos != null) {
                        for (int j = lessoninfos.size() - 1; j >= 0; j--) {
                            TaskListDataHandler.LessonInfo temp = lessoninfos.get(j);
                            if (temp != null) {
                                TaskListDataHandler.LessonInfo lesson = mChapterInfoList.get(0).lessonInfoList.get(0);
                                // Same chapter: the lesson is prepended unless its
                                // absolutelessonIndex equals the current first lesson's, which
                                // drops the overlap. Example: the held chapter 7 starts at lesson
                                // 12 and the incoming chapter 7 has lessons 10, 11, 12. They are
                                // visited as 12, 11, 10: 12 is skipped, 11 is inserted, then 10
                                // goes in front of it, giving 10, 11, 12.
                                if (temp.chapterIndex == lesson.chapterIndex) {
                                    if (temp.absolutelessonIndex != lesson.absolutelessonIndex) {
                                        mChapterInfoList.get(0).lessonInfoList.add(0, temp);
                                    }
                                } else {
                                    // Different chapter: the whole incoming ChapterInfo object is
                                    // prepended and the loop over its lessons stops, since they
                                    // all come with it. Earlier chapters of the batch are then
                                    // compared against this new first chapter.
                                    mChapterInfoList.add(0, tempChapterinfos.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // Both refreshes run after every non-null merge, including the first load, so the
            // playlist and the live status follow the merged list.
            this.makeLoopVideoList();
            this.JudgeWhetherHasOnLiveTask();
        }
    }

    //把最新获取到的课程任务信息中的用户没有的数据放到数据最后面
    public void pushInData(ArrayList<TaskListDataHandler.ChapterInfo> tempChapterinfos) {
        // Mirror of popInData for appending: the batch is walked forwards and each lesson is
        // compared with the last lesson of the last chapter held.
        if (tempChapterinfos != null) {
            if (mChapterInfoList.isEmpty()) {
                mChapterInfoList.addAll(tempChapterinfos);
            } else {
                int size = tempChapterinfos.size();
                for (int i = 0; i < size; i++) {
                    ArrayList<TaskListDataHandler.LessonInfo> lessoninfos = tempChapterinfos.get(i).lessonInfoList;
                    if (lessoninfos != null) {
                        int tempSize = lessoninfos.size();
                        for (int j = 0; j < tempSize; j++) {
                            TaskListDataHandler.LessonInfo temp = lessoninfos.get(j);
                            if (temp != null) {
                                int length = mChapterInfoList.get(mChapterInfoList.size() - 1).lessonInfoList.size();
                                // When the held last chapter has no lessons there is nothing to
                                // compare against, so every incoming lesson is skipped for as long
                                // as that stays true.
                                if (length == 0)
                                { continue; }
                                TaskListDataHandler.LessonInfo lesson = mChapterInfoList.get(mChapterInfoList.size() - 1).lessonInfoList.get(length - 1);
                                // Same chapter with a different absolutelessonIndex appends the
                                // lesson. A match at the seam drops the duplicate: if the held
                                // last lesson is 20 and the incoming lessons are 20 and 21, only
                                // 21 is appended.
                                if (temp.chapterIndex == lesson.chapterIndex) {
                                    if (temp.absolutelessonIndex != lesson.absolutelessonIndex) {
                                        mChapterInfoList.get(mChapterInfoList.size() - 1).lessonInfoList.add(temp);
                                    }
                                } else {
                                    // A new chapter id appends the whole incoming chapter and ends
                                    // its lesson loop. The next batch chapter is then compared
                                    // with this chapter's last lesson.
                                    mChapterInfoList.add(tempChapterinfos.get(i));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            this.makeLoopVideoList();
            this.JudgeWhetherHasOnLiveTask();
        }
    }

    // 从prb格式中加载课程任务列表，全部重新加载并制作mChapterinfo
    public ArrayList<TaskListDataHandler.ChapterInfo> taskListRspToChapterInfos(Pbcoursetasklist.CourseTaskListRsp courseTaskListRsp) {
        // Builds a new batch and leaves mChapterInfoList alone; the caller passes the result to
        // popInData or pushInData. Each response item becomes a one-lesson ChapterInfo, merged by
        // chapterid: an existing chapter with that id gets the lesson appended, otherwise the
        // chapter joins the batch. Chapters keep the order of first appearance and lessons keep
        // response order. Example: items in chapters 3, 3, 5, 3 give chapter 3 with three lessons,
        // then chapter 5 with one.
        TaskListDataHandler.ChapterInfo chapterInfo;
        ArrayList<TaskListDataHandler.ChapterInfo> temChapterinfos = null;

        if (courseTaskListRsp == null) {
            return null;
        }

        // A null response or one with no lesson items gives null rather than an empty list, and
        // both merge methods ignore null.
        int taskListLength = courseTaskListRsp.rpt_msg_lesson_item.size();
        if (taskListLength == 0) {
            return null;
        }

        temChapterinfos = new ArrayList<TaskListDataHandler.ChapterInfo>();

        for (int i = 0; i < taskListLength; ++i) {
            PbCourseGeneral.MixCourseLessonItem lesson_item = courseTaskListRsp.rpt_msg_lesson_item.get(i);
            chapterInfo = makeChapterInfo(lesson_item);
            if (chapterInfo != null) {
                if (temChapterinfos.isEmpty()) {
                    temChapterinfos.add(chapterInfo);
                } else {
                    boolean hasChapterInfo = false;
                    for (int j = 0; j < temChapterinfos.size(); ++j) {
                        TaskListDataHandler.ChapterInfo temChapterInfo = temChapterinfos.get(j);
                        if (chapterInfo.chapterid == temChapterInfo.chapterid) {
                            if (chapterInfo.lessonInfoList != null) {
                                if (chapterInfo.lessonInfoList.isEmpty()) {
                                    hasChapterInfo = true;
                                    continue;
                                }
                                // Only the first lesson is taken, because every chapter that
                                // makeChapterInfo returns holds exactly one lesson.
                                TaskListDataHandler.LessonInfo lessonTemp = chapterInfo.lessonInfoList.get(0);
                                temChapterinfos.get(j).lessonInfoList.add(lessonTemp);
                            }
                            // There is no break after a match. Chapter ids stay unique in the
                            // batch, because a chapter is added only when no match was found, so
                            // at most one entry can match.
                            hasChapterInfo = true;
                        }
                    }
                    if (!hasChapterInfo) {
                        temChapterinfos.add(chapterInfo);
                    }
                }
            }
        }

        return temChapterinfos;
    }

    // 制作课程任务列表信息抽象prb课程类
    public TaskListDataHandler.ChapterInfo makeChapterInfo(PbCourseGeneral.MixCourseLessonItem lesson) {
        // Turns one response lesson item into a ChapterInfo that holds a single LessonInfo. That
        // lesson's tasklist gathers its live, recorded, material and exam tasks, sorted by their
        // index. Null input gives null.
        if (lesson == null) {
            return null;
        }

        TaskListDataHandler.ChapterInfo chapterinfo = null;
        PbCourseGeneral.CourseChapterInfo course_chapter_info = lesson.course_chapter_info.get();
        chapterinfo = new TaskListDataHandler.ChapterInfo();
        chapterinfo.chaptername = course_chapter_info.string_name.get();
        chapterinfo.chapterid = course_chapter_info.uint32_id.get();
        LogUtils.v(TAG, "makeChapterInfo:chaptername=%s, chapterid=%s", chapterinfo.chaptername, chapterinfo.chapterid);

        TaskListDataHandler.LessonInfo lessoninfo = new TaskListDataHandler.LessonInfo();

        // Two different positions are kept. relativelessonIndex is what getLessonInfoById matches.
        // absolutelessonIndex drives getStartId, getEndId and the duplicate checks in the merge
        // methods.
        lessoninfo.relativelessonIndex = lesson.uint32_chapter_index.get(); // 课时在 章节中的相对位置
        lessoninfo.absolutelessonIndex = lesson.uint32_id.get(); // 课时在整个课程的总位置

        lessoninfo.title = lesson.string_name.get();
        lessoninfo.progress = lesson.uint32_study_progress.get();
        lessoninfo.begintime = lesson.msg_timeplan.uint64_time_begin.get();
        lessoninfo.endtime = lesson.msg_timeplan.uint64_time_end.get();
        // chapterIndex holds the chapter id, not a list position. popInData and pushInData compare
        // it to decide whether a lesson belongs to the chapter at the seam.
        lessoninfo.chapterIndex = chapterinfo.chapterid; // 以章节id作为章节索引
        lessoninfo.isValid = false;
        // Only a value of exactly 1 marks the lesson valid. isValid changes how makeSubInfo
        // colours an overdue time range.
        if (lesson.uint32_is_sub_valid.get() == 1) {
            lessoninfo.isValid = true;
        }
        // The returned string is dropped here. The call comes after progress and the two times are
        // set, because makeSubInfo reads them.
        lessoninfo.makeSubInfo();
        LogUtils.v(TAG, "makeChapterInfo:lessonRelativeIndex=%d, lessonAbsoluteIndex=%d,lessontitle=%s, begin=%d, endtime=%d",
                lessoninfo.relativelessonIndex, lessoninfo.absolutelessonIndex, lessoninfo.title,
                lessoninfo.begintime, lessoninfo.endtime);


        // The flag means the task has already been inserted. It is reset for each task, so the
        // fallback append runs only when no larger index was found.
        boolean hassamePosition = false;
        // 直播任务信息加载
        int livetasklength = lesson.live_task.size();
        for (int j = 0; j < livetasklength; ++j) {
            hassamePosition = false;

            PbCourseGeneral.MixCourseLessonItem.LiveTask livetask = lesson.live_task.get(j);
            // The cast holds because buildLiveTaskInfo creates a LiveTaskItemInfo.
            TaskListDataHandler.LiveTaskItemInfo liveitem = (TaskListDataHandler.LiveTaskItemInfo) buildLiveTaskInfo(livetask, lessoninfo.relativelessonIndex, lessoninfo.title);

            // 课节信息填充
            liveitem.index = livetask.msg_taskInfo.uint32_index.get();
            liveitem.chapterId = chapterinfo.chapterid;
            liveitem.chapterName = chapterinfo.chaptername;
            liveitem.absoluteLessonIndex = lessoninfo.absolutelessonIndex;

            // 课节中的各个TASK按照index大小有序保存
            if (!lessoninfo.tasklist.isEmpty()) {
                for (int x = 0; x < lessoninfo.tasklist.size(); x++) {
                    if (liveitem.index == lessoninfo.tasklist.get(x).index) {
                        continue;
                    }
                    if (liveitem.index < lessoninfo.tasklist.get(x).index) {
                        lessoninfo.tasklist.add(x, liveitem);
                        hassamePosition = true;
                        break;
                    }
                }
                if (!hassamePosition) {
                    lessoninfo.tasklist.add(liveitem);
                }
            } else {
                lessoninfo.tasklist.add(liveitem);
            }
        }


        // 录播任务信息加载
        int recordtaskslength = lesson.videorecord_task.size();
        for (int j = 0; j < recordtaskslength; ++j) {
            hassamePosition = false;
            PbCourseGeneral.MixCourseLessonItem.VideoRecordTask recordtask = lesson.videorecord_task.get(j);
            TaskListDataHandler.VideoRecordTaskInfo recorditem = (TaskListDataHandler.VideoRecordTaskInfo) buildVideoRecordTaskInfo(recordtask, lessoninfo.relativelessonIndex, lessoninfo.title);

            // 课节信息填充
            recorditem.index = recordtask.msg_taskInfo.uint32_index.get();
            recorditem.chapterId = chapterinfo.chapterid;
            recorditem.chapterName = chapterinfo.chaptername;
            recorditem.absoluteLessonIndex = lessoninfo.absolutelessonIndex;
            // Same ordered insert as for live tasks.
            if (!lessoninfo.tasklist.isEmpty()) {
                for (int x = 0; x < lessoninfo.tasklist.size(); x++) {
                    if (recorditem.index == lessoninfo.tasklist.get(x).index) {
                        continue;
                    }
                    if (recorditem.index < lessoninfo.tasklist.get(x).index) {
                        lessoninfo.tasklist.add(x, recorditem);
                        hassamePosition = true;
                        break;
                    }
                }
                if (!hassamePosition) {
                    lessoninfo.tasklist.add(recorditem);
                }
            } else {
                lessoninfo.tasklist.add(recorditem);
            }
        }

        // 课件任务信息加载
        int materialtaskslength = lesson.material_task.size();
        for (int j = 0; j < materialtaskslength; ++j) {
            hassamePosition = false;
            PbCourseGeneral.MixCourseLessonItem.MaterialTask materialtask = lesson.material_task.get(j);
            TaskListDataHandler.TaskItemInfo materialitem = buildMaterialTaskInfo(chapterinfo.chaptername, materialtask, lessoninfo.relativelessonIndex, lessoninfo.title);

            // 课节信息填充
            materialitem.index = materialtask.msg_taskInfo.uint32_index.get();
            materialitem.chapterId = chapterinfo.chapterid;
            // materialitem is declared as TaskItemInfo, so this sets the base chapterName.
            // MaterialTaskInfo declares its own chapterName field that hides the base one, and
            // buildMaterialTaskInfo fills that field, so both end up holding the chapter name.
            materialitem.chapterName = chapterinfo.chaptername;
            materialitem.absoluteLessonIndex = lessoninfo.absolutelessonIndex;
            if (!lessoninfo.tasklist.isEmpty()) {
                for (int x = 0; x < lessoninfo.tasklist.size(); x++) {
                    if (materialitem.index == lessoninfo.tasklist.get(x).index) {
                        continue;
                    }
                    if (materialitem.index < lessoninfo.tasklist.get(x).index) {
                        lessoninfo.tasklist.add(x, materialitem);
                        hassamePosition = true;
                        break;
                    }
                }
                if (!hassamePosition) {
                    lessoninfo.tasklist.add(materialitem);
                }
            } else {
                lessoninfo.tasklist.add(materialitem);
            }
        }

        // 测验任务信息加载
        int examtaskslength = lesson.exam_task.size();
        for (int j = 0; j < examtaskslength; ++j) {
            hassamePosition = false;
            PbCourseGeneral.MixCourseLessonItem.ExamTask examtask = lesson.exam_task.get(j);
            TaskListDataHandler.ExamTaskInfo examitem = (TaskListDataHandler.ExamTaskInfo) buildExamTaskInfo(examtask, lessoninfo.relativelessonIndex, lessoninfo.title);

            // 课节信息填充
            examitem.index = examtask.msg_taskInfo.uint32_index.get();
            examitem.chapterId = chapterinfo.chapterid;
            examitem.chapterName = chapterinfo.chaptername;
            examitem.absoluteLessonIndex = lessoninfo.absolutelessonIndex;
            if (!lessoninfo.tasklist.isEmpty()) {
                for (int x = 0; x < lessoninfo.tasklist.size(); x++) {
                    if (examitem.index == lessoninfo.tasklist.get(x).index) {
                        continue;
                    }
                    if (examitem.index < lessoninfo.tasklist.get(x).index) {
                        lessoninfo.tasklist.add(x, examitem);
                        hassamePosition = true;
                        break;
                    }
                }
                if (!hassamePosition) {
                    lessoninfo.tasklist.add(examitem);
                }
            } else {
                lessoninfo.tasklist.add(examitem);
            }
        }
        // The lesson is attached only after all its tasks have been inserted, so the returned
        // chapter carries a fully sorted tasklist.
        chapterinfo.lessonInfoList.add(lessoninfo);
        return chapterinfo;
    }

    // 构建录播任务信息
    private TaskListDataHandler.TaskItemInfo buildVideoRecordTaskInfo(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask recordtask, int relativePosition, String lessonName) {
        // Copies the record task's fields, the current ids, the course info and the clickable flag
        // into a new VideoRecordTaskInfo.
        TaskListDataHandler.TaskItemInfo item = null;
        item = new TaskListDataHandler.VideoRecordTaskInfo();
        TaskListDataHandler.VideoRecordTaskInfo recorditem = (TaskListDataHandler.VideoRecordTaskInfo) item;
        recorditem.taskFileSize = recordtask.msg_taskInfo.uint64_download_file_size.get();
        recorditem.videorecordstate = recordtask.uint32_videorecord_state.get();
        recorditem.videorecordprogress = recordtask.uint32_videorecord_progress.get();
        recorditem.proposedcompletetime = recordtask.uint64_proposed_complete_time.get();
        recorditem.taskName = recordtask.msg_taskInfo.string_task_name.get();
        recorditem.taskId = recordtask.msg_taskInfo.string_task_id.get();
        recorditem.videoduration = recordtask.uint32_videorecord_duration.get();
        recorditem.videoid = recordtask.string_vid.get();
        recorditem.videoname = recordtask.string_video_name.get();
        recorditem.courseId = mCourseId;
        recorditem.termID = mTermId;
        recorditem.relativeLessonIndex = relativePosition;
        recorditem.lessonName = lessonName;
        recorditem.taskCourseInfo = mTaskCourseInfo;
        recorditem.clickable = mbTaskClickable;
        // videorecordprogress is divided by 100 and rounded up to a whole number, and anything
        // above 85 is then shown as 100. Example: 4550 gives ceil(45.5) = 46, 8510 gives 86 and
        // becomes 100, and 8500 stays at 85.
        recorditem.taskProcess = (int) Math.ceil(((double) recorditem.videorecordprogress) / 100);
        if (recorditem.taskProcess > 85) {
            recorditem.taskProcess = 100;
        }
        LogUtils.v(TAG, "RecordTaskItemInfo:videostate=%d, taskname=%s, taskid=%s, videoid=%s, videoname=%s",
                recorditem.videorecordstate, recorditem.taskName, recorditem.taskId, recorditem.videoid, recorditem.videoname);


        // 试听、预订相关扩展字段的填充
        recorditem.previewType = recordtask.msg_taskInfo.uint32_expr_flag.get();
        recorditem.previewDuration = recordtask.msg_taskInfo.uint32_expr_range.get();
        recorditem.bookStatus = recordtask.msg_taskInfo.uint32_expr_status.get();

        return item;
    }

    // 构建直播任务信息
    private TaskListDataHandler.TaskItemInfo buildLiveTaskInfo(PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask, int relativePosition, String lessonName) {
        TaskListDataHandler.TaskItemInfo item = new TaskListDataHandler.LiveTaskItemInfo();
        TaskListDataHandler.LiveTaskItemInfo liveitem = (TaskListDataHandler.LiveTaskItemInfo) item;
        liveitem.courseId = mCourseId;
        liveitem.termID = mTermId;
        liveitem.taskFileSize = liveTask.msg_taskInfo.uint64_download_file_size.get();
        liveitem.livestate = liveTask.uint32_live_state.get(); // live状态
        liveitem.taskId = liveTask.msg_taskInfo.string_task_id.get();
        liveitem.taskName = liveTask.msg_taskInfo.string_task_name.get();
        liveitem.abstractId = liveTask.uint64_abstract_id.get();
        liveitem.playbackstate = liveTask.uint32_playback_state.get(); // 回播状态
        liveitem.relativeLessonIndex = relativePosition;
        liveitem.lessonName = lessonName;
        liveitem.taskCourseInfo = mTaskCourseInfo;
        liveitem.clickable = mbTaskClickable;

        // 时间计划填充
        liveitem.beginTime = liveTask.msg_timeplan.uint64_time_begin.get();
        liveitem.endTime = liveTask.msg_timeplan.uint64_time_end.get();

        // 进度条信息填充
        liveitem.taskProcess = (liveTask.uint32_task_progress.get()) / 100;

        //vod播放方式需要的参数
        liveitem.vid = liveTask.uint64_vid.get();

        int videolength = liveTask.playBackVideo.size();
        for (int i = 0; i < videolength; i++) {
            PbCourseGeneral.PlayBackVideo temp = liveTask.playBackVideo.get(i);
            TaskListDataHandler.PlayBackVideoInfo tempitem = new TaskListDataHandler.PlayBackVideoInfo();
            tempitem.vid = temp.string_vid.get();
            // Each playback video is named after the task, with its 1-based position converted by
            // MiscUtils.NumberToChineseNumber and put in parentheses.
            tempitem.video_name = liveitem.taskName + "(" + MiscUtils.NumberToChineseNumber(i + 1) + ")";
            tempitem.videolength = temp.uint32_video_length.get();
            liveitem.playBackVideoInfos.add(tempitem);
        }
        // 回播video观看进度填充
        liveitem.playbackWatchProgress = liveTask.uint32_playback_watch_progress.get();
        // When playback videos exist and the live progress is not exactly 100, the playback watch
        // progress is shown instead, taken as it is without dividing by 100. Example: a live
        // progress of 3000 gives 30, and with two playback videos and a watch progress of 60 the
        // result is 60. A live progress of 10000 keeps 100.
        if (videolength != 0 && liveitem.taskProcess != 100) {
            liveitem.taskProcess = liveitem.playbackWatchProgress;
        }

        // 试听、预订相关扩展字段的填充
        liveitem.previewType = liveTask.msg_taskInfo.uint32_expr_flag.get();
        liveitem.previewDuration = liveTask.msg_taskInfo.uint32_expr_range.get();
        liveitem.bookStatus = liveTask.msg_taskInfo.uint32_expr_status.get();

        LogUtils.v(TAG, "LiveTaskItemInfo:livestate=%d, taskid=%s, taskname=%s, abstractid=%d, playbackstate=%d, begin=%d, end=%d, vid =%d",
                liveitem.livestate, liveitem.taskId, liveitem.taskName, liveitem.abstractId, liveitem.playbackstate,
                liveitem.beginTime, liveitem.endTime, liveitem.vid);

        return item;
    }


    // 构建课件任务信息
    private TaskListDataHandler.TaskItemInfo buildMaterialTaskInfo(String chapterName, PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask, int relativePosition, String lessonName) {
        TaskListDataHandler.TaskItemInfo item = new TaskListDataHandler.MaterialTaskInfo();
        TaskListDataHandler.MaterialTaskInfo mateialitem = (TaskListDataHandler.MaterialTaskInfo) item;
        mateialitem.courseId = mCourseId;
        mateialitem.termID = mTermId;
        mateialitem.taskFileSize = materialTask.msg_taskInfo.uint64_download_file_size.get();
        mateialitem.taskId = materialTask.msg_taskInfo.string_task_id.get();
        mateialitem.taskName = materialTask.msg_taskInfo.string_task_name.get();
        mateialitem.downloadstate = materialTask.uint32_download_state.get();
        mateialitem.fileid = materialTask.msg_fileInfo.uint32_file_id.get();
        mateialitem.filename = materialTask.msg_fileInfo.string_file_name.get();
        mateialitem.filesize = materialTask.msg_fileInfo.uint64_file_size.get();
        mateialitem.fileurl = materialTask.msg_fileInfo.string_file_url.get();
        mateialitem.filepreviewurl = materialTask.msg_fileInfo.string_file_preview_url.get();
        mateialitem.filemd5 = materialTask.msg_fileInfo.string_file_md5.get();
        mateialitem.uploadtime = materialTask.msg_fileInfo.uint64_upload_time.get(); // 文件上传时间
        mateialitem.relativeLessonIndex = relativePosition;
        mateialitem.lessonName = lessonName;
        mateialitem.clickable = mbTaskClickable;
        mateialitem.taskCourseInfo = mTaskCourseInfo;
        // This sets the MaterialTaskInfo field, which hides the base chapterName.
        mateialitem.chapterName = chapterName;
        
        // Any download state other than the two constants leaves taskProcess at the constructor's
        // 0.
        if (mateialitem.downloadstate == MATERIAL_TASK_HAS_NO_DOWNED) {
            mateialitem.taskProcess = 0;
        } else if (mateialitem.downloadstate == MATERIAL_TASK_HAS_BEEN_DOWNED) {
            mateialitem.taskProcess = 100;
        }
        LogUtils.v(TAG, "MaterialItemInfo:taskid=%s, taskname=%s, fileid=%d, filename=%s, fileurl=%s, previewurl=%s",
                mateialitem.taskId, mateialitem.taskName, mateialitem.fileid, mateialitem.filename, mateialitem.fileurl, mateialitem.filepreviewurl);
        return item;
    }

    // 构建测验任务信息
    private TaskListDataHandler.TaskItemInfo buildExamTaskInfo(PbCourseGeneral.MixCourseLessonItem.ExamTask examTask, int relativePosition, String lessonName) {
        TaskListDataHandler.TaskItemInfo item = new TaskListDataHandler.ExamTaskInfo();
        TaskListDataHandler.ExamTaskInfo examItem = (TaskListDataHandler.ExamTaskInfo) item;
        examItem.courseId = mCourseId;
        examItem.termID = mTermId;
        examItem.taskId = examTask.msg_taskInfo.string_task_id.get();
        examItem.taskFileSize = examTask.msg_taskInfo.uint64_download_file_size.get();
        examItem.taskName = examTask.msg_taskInfo.string_task_name.get();
        examItem.complete_cout = examTask.uint32_complete_cout.get();
        examItem.proposed_complete_time = examTask.uint64_proposed_complete_time.get();
        examItem.create_time = examTask.msg_examInfo.uint64_create_time.get();
        examItem.eid = examTask.msg_examInfo.uint64_eid.get();
        examItem.exam_count = examTask.msg_examInfo.uint64_exam_count.get();
        examItem.exam_name = examTask.msg_examInfo.string_exam_name.get();
        examItem.type = examTask.msg_examInfo.uint32_type.get();
        examItem.state = examTask.msg_examInfo.uint32_state.get(); // 0： 未完成，1：已完成
        examItem.update_time = examTask.msg_examInfo.uint64_update_time.get();

        examItem.relativeLessonIndex = relativePosition;
        examItem.clickable = mbTaskClickable;
        examItem.lessonName = lessonName;
        examItem.taskCourseInfo = mTaskCourseInfo;

        // For an unfinished exam that has questions, progress is the share of questions answered,
        // rounded up: 3 of 7 gives ceil(42.86) = 43. A finished exam, or one with exam_count 0,
        // shows 100, and the count check keeps a zero count out of the division.
        if (examItem.state == 0 && examItem.exam_count != 0) {
            examItem.taskProcess = (int) Math.ceil(((double) examItem.complete_cout) / examItem.exam_count * 100);
        } else {
            examItem.taskProcess = 100;
        }
        LogUtils.v(TAG, "ExamTaskItemInfo:taskid=%s, taskname=%s, eid=%d, complete=%d, total=%d, state=%d, type=%d",
                examItem.taskId, examItem.taskName, examItem.eid, examItem.complete_cout, examItem.exam_count, examItem.state, examItem.type);
        return item;
    }

    //制作回播和点播列表
    public void makeLoopVideoList() {

        // Walks every task in list order to build the playlist kept by VodPlayerInfoMgr. Recorded
        // videos and live playbacks become VodPlayerInfo entries, and other tasks add break
        // points. Videos already in the loop list are matched by vid and skipped, so the method
        // can run after each merge without adding the same video twice.
        Iterator<TaskListDataHandler.ChapterInfo> chapterit = mChapterInfoList.iterator();
        while (chapterit.hasNext()) {
            TaskListDataHandler.ChapterInfo chapterInfo = chapterit.next();
            Iterator<TaskListDataHandler.LessonInfo> lessonit = chapterInfo.lessonInfoList.iterator();
            while (lessonit.hasNext()) {
                TaskListDataHandler.LessonInfo lessonInfo = lessonit.next();

                for (int i = 0; i < lessonInfo.tasklist.size(); i++) {
                    TaskListDataHandler.TaskItemInfo task = lessonInfo.tasklist.get(i);

                    // 创建vod播放信息
                    VodPlayerInfo vodPlayerInfo;

                    if (task instanceof TaskListDataHandler.VideoRecordTaskInfo) {
                        // A recorded task whose videoid is already listed is skipped entirely,
                        // including the next-task check further down.
                        if (VodPlayerInfoMgr.getInstance().isInLoopVidList(((TaskListDataHandler.VideoRecordTaskInfo) task).videoid)) {//录播已添加到列表中了
                            continue;
                        }
                    } else if (task instanceof TaskListDataHandler.LiveTaskItemInfo) {
                        ArrayList<TaskListDataHandler.PlayBackVideoInfo> playBackvideos = ((TaskListDataHandler.LiveTaskItemInfo) task).playBackVideoInfos;
                        // A live task counts as already listed when any one of its playback vids
                        // is listed, and is then skipped.
                        boolean isAddedtol = false;
                        Iterator<TaskListDataHandler.PlayBackVideoInfo> iterator = playBackvideos.iterator();
                        while (iterator.hasNext()) {
                            TaskListDataHandler.PlayBackVideoInfo playBackVideoInfo = iterator.next();
                            if (VodPlayerInfoMgr.getInstance().isInLoopVidList(playBackVideoInfo.vid)) {// 回播列表已添加到列表中了
                                isAddedtol = true;
                                break;
                            }
                        }
                        if (isAddedtol) {
                            continue;
                        } else {
                            // A live task with no playback videos adds a break point and still
                            // reaches toVodPlayerInfo. That call returns null for it, so no entry
                            // is added.
                            if (playBackvideos.size() == 0) {
                                VodPlayerInfoMgr.getInstance().addBreakPoint();
                            }
                        }
                    } else {// 考试、作业题、其他课件
                        // Exams, materials and any other type add a break point and contribute no
                        // video.
                        VodPlayerInfoMgr.getInstance().addBreakPoint();
                        continue;
                    }
                    vodPlayerInfo = toVodPlayerInfo(task);

                    if (vodPlayerInfo != null) {
                        VodPlayerInfoMgr.getInstance().addLoopVidList(vodPlayerInfo);
                    }

                    // When the next task in the same lesson has taskProcess of exactly 100, a
                    // break point is added after this video. Only the next task of the same lesson
                    // is checked, so a lesson's last task never triggers this.
                    if (i + 1 < lessonInfo.tasklist.size()) {
                        if (lessonInfo.tasklist.get(i + 1).taskProcess == 100) {
                            VodPlayerInfoMgr.getInstance().addBreakPoint();
                        }
                    }
                }
            }
        }
    }

    // 判断课程任务列表中是否有正在直播的任务
    public void JudgeWhetherHasOnLiveTask() {

        // Stops at the first live task in list order whose livestate is LIVE_TASK_IS_LIVING and
        // reports its course, term and task id with true, so at most one living task is reported
        // per call. When none is found it reports this handler's mCourseId and mTermId with a null
        // task id and false.
        Iterator<TaskListDataHandler.ChapterInfo> chapterit = mChapterInfoList.iterator();
        while (chapterit.hasNext()) {
            TaskListDataHandler.ChapterInfo chapterInfo = chapterit.next();
            Iterator<TaskListDataHandler.LessonInfo> lessonit = chapterInfo.lessonInfoList.iterator();
            while (lessonit.hasNext()) {
                TaskListDataHandler.LessonInfo lessonInfo = lessonit.next();

                for (int i = 0; i < lessonInfo.tasklist.size(); i++) {
                    TaskListDataHandler.TaskItemInfo task = lessonInfo.tasklist.get(i);
                    if (task instanceof TaskListDataHandler.LiveTaskItemInfo) {
                        if (((TaskListDataHandler.LiveTaskItemInfo) task).livestate == TaskListDataHandler.LIVE_TASK_IS_LIVING) {
                            OnLiveTaskInfoMgr.getInstance().updateInfo( ((TaskListDataHandler.LiveTaskItemInfo) task).courseId, ((TaskListDataHandler.LiveTaskItemInfo) task).termID, ((TaskListDataHandler.LiveTaskItemInfo) task).taskId, true);
                            return;
                        }
                    }
                }
            }
        }
        OnLiveTaskInfoMgr.getInstance().updateInfo( mCourseId, mTermId, null, false);
    }

    //create VodPlayerInfo
    private VodPlayerInfo toVodPlayerInfo(TaskListDataHandler.TaskItemInfo taskInfo) {
        // Recorded tasks map to a single video. Live tasks map to a list of playback videos and
        // give null when playbackstate is 0 or there are no playback videos. Every result then
        // gets the saved definition setting, a play position and progress of zero, and the task's
        // course, chapter and lesson details.
        if (taskInfo == null) {
            return null;
        }

        VodPlayerInfo vodPlayerInfo = new VodPlayerInfo();

        if (taskInfo instanceof TaskListDataHandler.VideoRecordTaskInfo) {
            TaskListDataHandler.VideoRecordTaskInfo recordTaskInfo = (TaskListDataHandler.VideoRecordTaskInfo)taskInfo;
            vodPlayerInfo.vid = recordTaskInfo.videoid;
            vodPlayerInfo.videoName = recordTaskInfo.videoname;
            vodPlayerInfo.videoDuration = recordTaskInfo.videoduration;
            vodPlayerInfo.isVideoRecord = true;
            vodPlayerInfo.isPlayback = false;
        } else if (taskInfo instanceof TaskListDataHandler.LiveTaskItemInfo) {
            TaskListDataHandler.LiveTaskItemInfo liveTaskInfo = (TaskListDataHandler.LiveTaskItemInfo)taskInfo;
            if (liveTaskInfo.playbackstate == LIVE_TASK_HAS_NOT_BEEN_START) {
                return null;
            }
            ArrayList<TaskListDataHandler.PlayBackVideoInfo> playBackInfo = liveTaskInfo.playBackVideoInfos;
            Iterator<TaskListDataHandler.PlayBackVideoInfo> iterator = playBackInfo.iterator();
            while (iterator.hasNext()) {
                TaskListDataHandler.PlayBackVideoInfo playBackVideoInfo = iterator.next();
                // Each playback entry is copied into a new PlayBackVideoInfo, so the player list
                // holds its own objects. vid takes each playback vid in turn while it is still
                // empty, so it ends up as the first non-empty one.
                TaskListDataHandler.PlayBackVideoInfo temPlayBackVideoInfo = new TaskListDataHandler.PlayBackVideoInfo();
                temPlayBackVideoInfo.vid = playBackVideoInfo.vid;
                temPlayBackVideoInfo.video_name = playBackVideoInfo.video_name;
                temPlayBackVideoInfo.videolength = playBackVideoInfo.videolength;
                if (vodPlayerInfo.vid.isEmpty()) {
                    vodPlayerInfo.vid = temPlayBackVideoInfo.vid;
                }
                vodPlayerInfo.playBackVideoList.add(temPlayBackVideoInfo);
            }
            if (vodPlayerInfo.playBackVideoList.size() == 0) {
                return null;
            }
            // The download status is checked only in the live playback case, for the chosen vid
            // with DownloadTaskType.VOD.
            vodPlayerInfo.isDownloaded = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(vodPlayerInfo.vid, DownloadTaskType.VOD);
            vodPlayerInfo.isVideoRecord = false;
            vodPlayerInfo.isPlayback = true;
        }
        String vodQuality = SettingUtil.getVodQualityDef();
        vodPlayerInfo.definitionInfo.setDefinition(vodQuality);
        vodPlayerInfo.playPosition = 0;
        vodPlayerInfo.playProgress = 0;
        // taskCourseInfo is read without a null check. It is whatever setTaskCourseInfo had set
        // when the task was built.
        vodPlayerInfo.courseId = taskInfo.taskCourseInfo.courseId;
        vodPlayerInfo.courseName = taskInfo.taskCourseInfo.coursename;
        vodPlayerInfo.chapterId = taskInfo.chapterId;
        vodPlayerInfo.chapterName = taskInfo.chapterName;
        vodPlayerInfo.termId = taskInfo.taskCourseInfo.termId;
        vodPlayerInfo.termName = taskInfo.taskCourseInfo.termname;
        vodPlayerInfo.taskId = taskInfo.taskId;
        vodPlayerInfo.taskName = taskInfo.taskName;
        vodPlayerInfo.lessonIndex = taskInfo.relativeLessonIndex;
        vodPlayerInfo.lessonName = taskInfo.lessonName;
        vodPlayerInfo.agencyName = taskInfo.taskCourseInfo.agencyname;
        vodPlayerInfo.coverUrl = taskInfo.taskCourseInfo.coverurl;
        vodPlayerInfo.isPayCourse = taskInfo.taskCourseInfo.paytype == 2;
        vodPlayerInfo.isPaid = taskInfo.taskCourseInfo.paystatus == 5;
        vodPlayerInfo.previewLessonNum = taskInfo.taskCourseInfo.previewlessonnum;
        return vodPlayerInfo;
    }

    // 测试任务相关信息在此结构体中
    public static class ExamTaskInfo extends TaskListDataHandler.TaskItemInfo implements Serializable {
    	static final long serialVersionUID = -6340925286168652699L;
    	public long eid; // 测验id
    	public int type; // 测验类型
    	public String exam_name; // 测验名字
    	public long exam_count; // 测验题目总数
    	public long create_time; // 测验创建时间  timeval
    	public long update_time; // 测验状态更新时间 timeval
    	public int state; // 测验状态 0： 未完成， 1： 已完成
    	/**
    	 * complete_cout, exam_count and state together decide taskProcess in buildExamTaskInfo.
    	 */
    	public int complete_cout; // 已完成题数
    	public long proposed_complete_time; //预计完成时间 timeval

    	public ExamTaskInfo() {
    		eid = 0;
    		type = 0;
    		exam_name = "";
    		exam_count = 0;
    		create_time = 0;
    		update_time = 0;
    		state = 0;
    		complete_cout = 0;
    		proposed_complete_time = 0;
    	}
    }

    // 录播和点播任务相关信息在此结构体中
    public static class VideoRecordTaskInfo extends TaskListDataHandler.TaskItemInfo implements Serializable {
        static final long serialVersionUID = -6618197037319908452L;


        public int videorecordstate; // 视频转格式状态..
        public int videorecordprogress; // 状态 ，视频进度
        public long proposedcompletetime; // 状态， completetime
        public int videoduration; // 视频总时长
        /**
         * makeLoopVideoList uses this as the key for skipping videos already in the loop list, and
         * toVodPlayerInfo uses it as the player vid.
         */
        public String videoid; // 视频vid
        public String videoname; // 视频名字

        public VideoRecordTaskInfo() {
            videorecordstate = 0;
            videorecordprogress = 0;
            proposedcompletetime = 0;
            videoduration = 0;
            videoid = "";
            videoname = "";
        }
    }

    // 回放信息结构体
    public static class PlayBackVideoInfo implements Serializable {
        static final long serialVersionUID = -8581539632173299239L;
        /**
         * toVodPlayerInfo copies all three fields into new instances for the player.
         */
        public String vid; // 回放vid
        public String video_name; // 回放名字
        public int videolength; // 回放总时长

        public PlayBackVideoInfo() {
            vid = "";
            video_name = "";
            videolength = 0;
        }
    }

    // 保存在一个lesson下的所有任务基本信息
    public static class TaskItemInfo implements Serializable {
        static final long serialVersionUID = 8869061469513928108L;
        /**
         * Sort key inside a lesson's tasklist; makeChapterInfo keeps tasks in ascending order of
         * it.
         */
        public int index;
        public long taskFileSize; // task相关文件的大小
        /**
         * Copied from the handler's mbTaskClickable at build time.
         */
        public boolean clickable;
        public TaskCourseInfo taskCourseInfo;
        public int chapterId;
        public String chapterName;
        public String courseId;
        public String termID;
        public String lessonName; // 课时名称
        public int relativeLessonIndex; // 课时在 章节中的相对位置
        public int absoluteLessonIndex; // 课时在整个课程的总位置
        public String taskSubInfo; // task的子信息
        public String cacheSubInfo; // 缓存的子信息
        public String taskName; // task名称
        /**
         * Each build method sets this value. makeLoopVideoList adds a break point when the next
         * task's value is exactly 100.
         */
        public int taskProcess; // TASK进度
        public String taskId; // TASK ID
        public int progress;
        public int previewType; // 是否试听课
        public int previewDuration; // 试听时间长度
        public int bookStatus; // 预订状态

        public TaskItemInfo() {
            progress = 0;
            index = 0;
            taskFileSize = 0;
            clickable = true;
            taskCourseInfo = null;
            cacheSubInfo = null;
            taskName = "";
            taskSubInfo = "";
            taskProcess = 0;
            taskId = "";
            lessonName = "";
        }

        public void clearCache() {
            cacheSubInfo = null;
        }

        public boolean isCanDownload() {
            // Live tasks count as downloadable only once playbackstate is not 0. Recorded and
            // material tasks always count. Exam tasks and any other type never do.
            if (this instanceof TaskListDataHandler.LiveTaskItemInfo) {
                return (((TaskListDataHandler.LiveTaskItemInfo) this).playbackstate != TaskListDataHandler.LIVE_TASK_HAS_NOT_BEEN_START);
            } else if (this instanceof TaskListDataHandler.VideoRecordTaskInfo
                    || this instanceof TaskListDataHandler.MaterialTaskInfo) {
                return true;
            } else {
                return false;
            }
        }

    }

    // 课件任务相关信息在此结构体中
    public static class MaterialTaskInfo extends TaskListDataHandler.TaskItemInfo implements Serializable {
        static final long serialVersionUID = -5505206939631542575L;
        public int downloadstate; // 下载状态
        public int fileid; // 附件文件id
        public String filename; // 附件文件名字
        public long filesize; // 附件文件大小
        public String fileurl; // 附件在后台服务器存储地址
        public String filepreviewurl; // 附件在后台服务器预览地址
        public String filemd5; // 附件文件md5
        /**
         * This field hides TaskItemInfo.chapterName, so which one is read depends on the declared
         * type of the reference used.
         */
        public String chapterName; // 文件所属章节
        public long uploadtime; // 文件上传时间

        public MaterialTaskInfo() {
            downloadstate = 0;
            fileid = 0;
            filename = "";
            filesize = 0;
            fileurl = "";
            filepreviewurl = "";
            filemd5 = "";
            chapterName = "";
            uploadtime = 0;
        }
    }

    // 章节信息结构体
    public static class ChapterInfo implements Serializable {
        private static final long serialVersionUID = 508884719898455667L;


        public String chaptername; // chapter名称
        public int chapterid; // 章节id
        public ArrayList<TaskListDataHandler.LessonInfo> lessonInfoList; // 章节下所有课节列表

        public ChapterInfo() {
            chaptername = "";
            chapterid = 0;
            // The list is created non-null, and the merge and playlist methods read it without a
            // null check.
            lessonInfoList = new ArrayList<TaskListDataHandler.LessonInfo>();
        }

        public int getLessonInfoListSize() {
            return lessonInfoList.size();
        }

        /**
         * Returns null for an empty list or an index at or past the end.
         */
        public TaskListDataHandler.LessonInfo getLessonInfo(int lessonIndex) {
            if (!lessonInfoList.isEmpty()) {
                if (lessonIndex < lessonInfoList.size())
                    { return lessonInfoList.get(lessonIndex); }
            }
            return null;
        }
    }

    // 直播任务相关信息在此结构体中
    public static class LiveTaskItemInfo extends TaskListDataHandler.TaskItemInfo implements Serializable {
        static final long serialVersionUID = -5243212089109565452L;

        public int livestate;
        public int playbackstate;
        public int playbackWatchProgress; // 回播视频观看进度
        public long beginTime;
        public long endTime;
        public long abstractId;
        public long vid;
        /**
         * Created empty in the constructor and filled by buildLiveTaskInfo. An empty list makes
         * makeLoopVideoList add a break point and toVodPlayerInfo return null.
         */
        public ArrayList<TaskListDataHandler.PlayBackVideoInfo> playBackVideoInfos = null;

        public LiveTaskItemInfo() {
            livestate = 0;
            playbackstate = 0;
            playbackWatchProgress = 0;
            beginTime = 0;
            endTime = 0;
            abstractId = 0;
            vid = 0;
            playBackVideoInfos = new ArrayList<TaskListDataHandler.PlayBackVideoInfo>();
        }
    }

    // 章节课节信息结构体
    public static class LessonInfo implements Serializable {
        private static final long serialVersionUID = -378112593550090884L;


        public int progress; // lesson进度
        public long begintime; // lesson起始时间
        public long endtime; // lesson结束时间
        public boolean isValid; // false表示该课节无效
        /**
         * Declared as Object, but makeSubInfo casts it to SpannableString when it is set.
         */
        private Object subinfo; // lesson子信息(日期，状态信息)
        public String title; // lesson名称
        public int chapterIndex; // 所属章节索引
        public int relativelessonIndex; // 课时在 章节中的相对位置
        public int absolutelessonIndex; // 课时在整个课程的总位置
        public ArrayList<TaskListDataHandler.TaskItemInfo> tasklist; // 该lesson下的所有task

        public LessonInfo() {
            progress = 0;
            begintime = 0;
            endtime = 0;
            // Defaults to true, but makeChapterInfo always sets it from the response item's valid
            // flag.
            isValid = true;
            subinfo = null;
            title = "";
            chapterIndex = 0;
            relativelessonIndex = 0;
            absolutelessonIndex = 0;
            begintime = 0;
            endtime = 0;
            subinfo = null;
            tasklist = new ArrayList<TaskListDataHandler.TaskItemInfo>();
        }

        public void clearCache() {
            subinfo = null;
        }

        public int getTaskInfoSize() {
            return tasklist.size();
        }

        public TaskListDataHandler.TaskItemInfo getTaskInfo(int taskIndex) {
            if (taskIndex < tasklist.size())
            { return tasklist.get(taskIndex); }
            return null;
        }

        /**
         * Returns the cached subinfo when it is set. Otherwise it builds a new label on every
         * call, from progress and the time plan, for four cases: finished, no plan, past end time,
         * or not yet ended. The times are in seconds and are multiplied by 1000 to compare with
         * System.currentTimeMillis.
         */
        public SpannableString makeSubInfo() {
            SpannableString sstr = null;
            if (subinfo != null) {
                sstr = (SpannableString) subinfo;
                return sstr;
            }
            sstr = (SpannableString) subinfo;
            // A progress of 10000 or more counts as finished, since 10000 / 100.0 is 100.0, while
            // 9999 does not.
            if (progress / 100.0 >= 100.0) {
                sstr = new SpannableString("已完成");
                sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, "已完成".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                return sstr;
            }

            // If either time is 0 there is no plan, and the lesson gets the not-finished label.
            if (begintime == 0 || endtime == 0) {
                sstr = new SpannableString("未完成");
                sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, "未完成".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                return sstr;
            }

            // Past the end time, a valid lesson shows the label prefix in #bbbbbb and the date
            // range in red, while an invalid lesson shows the whole text in #bbbbbb. The other
            // branch, for an end time not yet reached, shows the whole text in #bbbbbb.
            if (endtime * 1000 < System.currentTimeMillis()) {
                if (sstr == null) {
                    String tempstr = "建议完成时间：" + formatTimeRange(begintime * 1000, endtime * 1000);
                    sstr = new SpannableString(tempstr);
                    if (isValid) {
                        sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, "建议完成时间：".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sstr.setSpan(new ForegroundColorSpan(Color.RED), "建议完成时间：".length(), tempstr.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, tempstr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            } else {
                if (sstr == null) {
                    String tempstr = "建议完成时间：" + formatTimeRange(begintime * 1000, endtime * 1000);
                    sstr = new SpannableString(tempstr);
                    sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#bbbbbb")), 0, tempstr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            return sstr;
        }

        /**
         * Takes millisecond timestamps and reads them through android.text.format.Time, whose
         * month is 0-based, hence the +1. The format depends on the current year. If the begin
         * year differs, both ends show year and month. If only the end year differs, the begin
         * shows month and day and the end shows year and month. Otherwise both show month and day,
         * so a begin in month index 2, day 5 prints as 3月5日.
         */
        private String formatTimeRange(long begintime, long endtime) {
            Time begtime = new Time();
            Time endTime = new Time();
            begtime.set(begintime);
            endTime.set(endtime);
            Time nowtime = new Time();
            nowtime.set(System.currentTimeMillis());
            String str = null;
            if (begtime.year != nowtime.year) {
                str = String.format("%d年%d月至%d年%d月", begtime.year, begtime.month + 1, endTime.year, endTime.month + 1);
            } else if (endTime.year != nowtime.year) {
                str = String.format("%d月%d日至%d年%d月", begtime.month + 1, begtime.monthDay, endTime.year, endTime.month + 1);
            } else {
                str = String.format("%d月%d日至%d月%d日", begtime.month + 1, begtime.monthDay, endTime.month + 1, endTime.monthDay);
            }

            return str;
        }
    }
}
