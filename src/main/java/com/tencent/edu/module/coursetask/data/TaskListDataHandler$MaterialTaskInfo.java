package com.tencent.edu.module.coursetask.data;

import java.io.Serializable;

// 课件任务相关信息在此结构体中
public class TaskListDataHandler$MaterialTaskInfo extends TaskListDataHandler$TaskItemInfo implements Serializable {
    static final long serialVersionUID = -5505206939631542575L;
    /**
     * Uses the MATERIAL_TASK_* constants. 0 maps to taskProcess 0 and 1 maps to 100.
     */
    public int downloadstate; // 下载状态
    public int fileid; // 附件文件id
    public String filename; // 附件文件名字
    public long filesize; // 附件文件大小
    public String fileurl; // 附件在后台服务器存储地址
    public String filepreviewurl; // 附件在后台服务器预览地址
    public String filemd5; // 附件文件md5
    /**
     * Filled from the chapter name passed to buildMaterialTaskInfo.
     */
    public String chapterName; // 文件所属章节
    public long uploadtime; // 文件上传时间

    public TaskListDataHandler$MaterialTaskInfo() {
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
};
