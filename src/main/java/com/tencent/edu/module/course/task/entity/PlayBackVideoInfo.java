/*
 * One playback video, its id, name and length, as held in LiveTaskItemInfo's playback lists.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class PlayBackVideoInfo implements Serializable {

    final static long serialVersionUID = -8581539632173299239L;
    public String vid = "";
    public String video_name = "";
    public int videolength = 0;
}
