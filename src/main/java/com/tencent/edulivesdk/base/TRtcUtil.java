/*
 * Converts between two integer video-type codings; only 2 passes through unchanged in either
 * direction.
 */
package com.tencent.edulivesdk.base;

/**
 * 用于Edu与TRtc视频类型之间的转换
 */
public class TRtcUtil {

    public static int changeEduVideoType2TRtc(int trtcVideoType){
        // 1-腾讯云云直播播放器, 2-腾讯云实时音视频播放器
        int eduVideoType;
        // Any value other than 2, including 1, becomes 0.
        switch (trtcVideoType) {
            case 2:
                eduVideoType = 2;
                break;
            default:
                eduVideoType = 0;
                break;
        }
        return eduVideoType;
    }

    public static int changeTRtcVideoType2Edu(int eduVideoType){
        int trtcVideoType;
        // Any value other than 2 becomes 1, so 1 sent through changeEduVideoType2TRtc and back
        // returns 1.
        switch (eduVideoType) {
            case 2:
                trtcVideoType = 2;
                break;
            default:
                trtcVideoType = 1;
                break;
        }
        return trtcVideoType;
    }
}
