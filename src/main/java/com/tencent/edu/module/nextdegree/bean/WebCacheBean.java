/*
 * Flattens one chapter's lessons into a list of Task records, one per lesson in section order.
 * Each record carries the task, video and chapter ids as strings along with the course id.
 */
package com.tencent.edu.module.nextdegree.bean;

import java.util.ArrayList;
import java.util.List;

public class WebCacheBean {

    public List<Task> tasks = new ArrayList<>();

    public WebCacheBean(Chapter chapter, long courseId) {
        for (Lesson lesson : chapter.section) {
            Task task = new Task();
            task.tid = lesson.getTaskId();
            task.taskName = lesson.mName;
            task.videoName = lesson.getVideoName();
            task.vid = lesson.getVid();
            task.qcloudFid = lesson.getQCloudFid();
            // Ids become decimal text, so course 123 and chapter 7 give "123" and "7"; vscid is
            // not set here and stays null.
            task.courseId = courseId + "";
            task.vchid = chapter.id + "";
            task.name = chapter.mName;
            tasks.add(task);
        }

    }

    public void add(Task task) {
        tasks.add(task);
    }

    public class Task {
        public String tid;
        public String taskName;
        public String videoName;
        public String vid;
        public String courseId;
        public String vchid;
        public String vscid;
        public String name;
        public String qcloudFid;
    }
}
