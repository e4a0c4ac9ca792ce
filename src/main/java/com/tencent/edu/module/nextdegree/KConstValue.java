/*
 * Shared string keys, event names and a base URL for the next-degree screens; each value must
 * match wherever it is read, since nothing checks it.
 */
package com.tencent.edu.module.nextdegree;

public class KConstValue {
    static public final String COURSE_INFO = "course_info";
    static public final String COURSE_TASK = "course_task";
    static public final String VID = "vid";
    static public final String NEXT_CATALOG_ON_CLICK = "nextCatalogOnClick";
    static public final String VIDEO_ON_END = "videoOnEnd";
    static public final String NOTIFY_FIRST_PLAY = "notifyFirstPlay";
    static public final String NOTIFY_NEXT_VIDEO = "notifyNextVideo";
    static public final String BASE_URL = "https://course.example";
}
