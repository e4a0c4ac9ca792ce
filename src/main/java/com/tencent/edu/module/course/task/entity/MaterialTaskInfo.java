/*
 * Task item for a file, tagged TASK_TYPE_MATERIAL; TaskItemInfo.isCanDownload returns true for
 * every instance of it.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class MaterialTaskInfo extends TaskItemInfo implements Serializable {

    final static long serialVersionUID = -5505206939631542575L;
    public int downloadstate = 0;
    public int fileid = 0;
    public String filename = "";
    public long filesize = 0;
    public String fileurl = "";
    public String filepreviewurl = "";
    public String filemd5 = "";
    public String chapterName = "";
    public long uploadtime = 0;

    public MaterialTaskInfo() {
        super();
        // Replaces the TASK_TYPE_VIDEO default.
        this.taskType = TaskItemInfo.TASK_TYPE_MATERIAL;
    }
}
