/*
 * Wraps one MixCourseLessonItem message, exposing its chapter and lesson fields and a flat list of
 * ITaskItem built once in the constructor. Tasks are added group by group: live, video record,
 * material, then exam, each in message order. getTaskItemWithTaskId returns the first match in
 * that order.
 */
package com.tencent.edu.datamgr;

import android.text.TextUtils;

import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;

public class CourseLessonItem {

    private final PbCourseGeneral.MixCourseLessonItem lessonItem;
    /**
     * Filled only by the constructor. getTaskItems returns this same list, so changes made by a
     * caller affect later lookups.
     */
    private final List<ITaskItem> taskItems = new ArrayList<>();

    public CourseLessonItem(PbCourseGeneral.MixCourseLessonItem item) {
        this.lessonItem = item;
        // The call order sets the list order, which decides which task wins when two share an id.
        addLiveTasks();
        addVideoRecordTasks();
        addMaterialTasks();
        addExamTasks();
    }

    private void addExamTasks() {
        int size = lessonItem.exam_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.ExamTask examTask = lessonItem.exam_task.get(i);

            taskItems.add(new LessonExamTask(examTask));
        }
    }

    private void addLiveTasks() {
        int size = lessonItem.live_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.LiveTask liveTask = lessonItem.live_task.get(i);
            taskItems.add(new LessonLiveTask(liveTask));
        }
    }

    private void addMaterialTasks() {
        int size = lessonItem.material_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.MaterialTask materialTask = lessonItem.material_task.get(i);
            taskItems.add(new LessonMaterialTask(materialTask));
        }
    }

    private void addVideoRecordTasks() {
        int size = lessonItem.videorecord_task.size();
        for (int i = 0; i < size; i++) {
            PbCourseGeneral.MixCourseLessonItem.VideoRecordTask videorecordTask = lessonItem.videorecord_task.get(i);
            taskItems.add(new LessonVideoRecordTask(videorecordTask));
        }
    }

    public int getChapterId() {
        // The chapter id comes from the nested chapter info; CourseLessonInfoMgr filters lessons
        // by chapter with it.
        return lessonItem.course_chapter_info.uint32_id.get();
    }

    public int getChapterIndex() {
        return lessonItem.uint32_chapter_index.get();
    }

    public String getChapterName() {
        return lessonItem.course_chapter_info.string_name.get();
    }

    public int getLessonId() {
        return lessonItem.uint32_id.get();
    }

    public String getLessonName() {
        return lessonItem.string_name.get();
    }

    public List<ITaskItem> getTaskItems() {
        return taskItems;
    }

    public ITaskItem getTaskItemWithTaskId(String taskId) {
        for (final ITaskItem taskItem : taskItems) {
            // TextUtils.equals compares without throwing on null. The method returns null when no
            // task matches.
            if (TextUtils.equals(taskItem.getTaskId(), taskId)) {
                return taskItem;
            }
        }

        return null;
    }
}
