/*
 * Chapter name and id with its ordered lessons, read by bounds-checked index.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterInfo implements Serializable {

    private static final long serialVersionUID = 508884719898455667L;

    public String chaptername = "";
    public int chapterid = 0;

    public ArrayList<LessonInfo> lessonInfoList = new ArrayList<>();

    /**
     * Returns null for an empty list or an index at or past the size; a negative index reaches get
     * and throws IndexOutOfBoundsException.
     */
    public LessonInfo getLessonInfo(int i) {
        if (lessonInfoList.isEmpty()) {
            return null;
        }
        if (i < lessonInfoList.size()) {
            return lessonInfoList.get(i);
        }
        return null;
    }

    public int getLessonInfoListSize() {
        return lessonInfoList.size();
    }
}
