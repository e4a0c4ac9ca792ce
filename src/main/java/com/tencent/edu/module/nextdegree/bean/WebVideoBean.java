/*
 * Plain record describing one video: ids, name, URL, extension text and visibility flag.
 */
package com.tencent.edu.module.nextdegree.bean;

public class WebVideoBean {
    public String eduext;   // 业务扩展信息
    public String vid;
    public String fileId;
    public String videoName;
    public String videoUrl;
    public String taskId;
    public boolean visible;   // 视频是否可见（播放）
}
