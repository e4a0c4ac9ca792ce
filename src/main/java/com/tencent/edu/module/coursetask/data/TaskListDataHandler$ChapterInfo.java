package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;
import java.util.ArrayList;

// 章节信息结构体
public class TaskListDataHandler$ChapterInfo implements Serializable {
    /**
     * Groups one chapter's lessons. lessonInfoList is never null after construction.
     */
    private static final long serialVersionUID = 508884719898455667L;


    public String chaptername; // chapter名称
    public int chapterid; // 章节id
    public ArrayList<TaskListDataHandler$LessonInfo> lessonInfoList; // 章节下所有课节列表

    public TaskListDataHandler$ChapterInfo() {
        chaptername = "";
        chapterid = 0;
        lessonInfoList = new ArrayList<TaskListDataHandler$LessonInfo>();
    }

    public int getLessonInfoListSize() {
        return lessonInfoList.size();
    }

    /**
     * Returns null when the list is empty or the index is past the end.
     */
    public TaskListDataHandler$LessonInfo getLessonInfo(int lessonIndex) {
        if (!lessonInfoList.isEmpty()) {
            if (lessonIndex < lessonInfoList.size())
                { return lessonInfoList.get(lessonIndex); }
        }
        return null;
    }
};
