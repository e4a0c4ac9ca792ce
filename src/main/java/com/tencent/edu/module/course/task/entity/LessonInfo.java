package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A lesson and its ordered tasks. tasklist is created in the constructor and is never null.
 */
public class LessonInfo implements Serializable {

    private static final long serialVersionUID = -378112593550090884L;

    public int progress = 0;
    public long begintime = 0;
    public long endtime = 0;
    public boolean isValid = true;
    public String title = "";
    public ArrayList<TaskItemInfo> tasklist;
    public int chapterIndex = 0;
    public int relativelessonIndex = 0;
    public int absolutelessonIndex = 0;

    public LessonInfo() {

        begintime = 0;
        endtime = 0;
        tasklist = new ArrayList<>();
    }

    /**
     * Returns null when i is past the end. A negative i reaches ArrayList.get and throws.
     */
    public TaskItemInfo getTaskInfo(int i) {
        if (i < tasklist.size()) {
            return tasklist.get(i);
        }
        return null;
    }

    public int getTaskInfoSize() {
        return tasklist.size();
    }
}
