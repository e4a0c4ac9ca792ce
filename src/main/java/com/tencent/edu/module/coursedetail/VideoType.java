/*
 * Tells whether the video watched in a lesson is live, a replay, or neither.
 */
package com.tencent.edu.module.coursedetail;

/**
 * 课程中观看视频的种类，分为：直播、视频回放，都不是
 */
public enum VideoType {
    Video_Null,
    Video_Live, // 直播
    Video_Vod // 视频回放
}
