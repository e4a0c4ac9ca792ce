/*
 * Maps raw network and video measurements onto small bucket indexes for reporting, with one
 * stateless static function per metric. Each function checks thresholds in ascending order and
 * returns the first bucket whose upper bound the value does not exceed; values above the last
 * bound go to the top bucket. Several functions give exactly zero a bucket of its own, and the
 * four bitrate functions come in pairs with identical bounds for video and room figures.
 */
package com.tencent.edulivesdk.report;

public class EduAVDataUtils {
    /**
     * Buckets send bitrate from 0 to 7: zero gives 0, (0,100] gives 1 and so on up to (500,1000]
     * giving 5, and anything larger gives 6. Integer.MAX_VALUE is checked first and gets bucket 7
     * by itself. For example, 300 kbps is above 250 and at most 500, so it gives 4. Negative
     * values fall into bucket 1.
     */
    public static int calcVideoSendKbpsIndex(int datakbps){
        if (datakbps == Integer.MAX_VALUE) {
            return 7;
        } else if (datakbps == 0) {
            return 0;
        } else if (datakbps <= 100) {
            return 1;
        } else if (datakbps <= 150) {
            return 2;
        } else if (datakbps <= 250) {
            return 3;
        } else if (datakbps <= 500) {
            return 4;
        } else if (datakbps <= 1000) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Receive bitrate adds a (1000,1500] bucket as 6 and puts everything larger in 7; it has no
     * special case for Integer.MAX_VALUE, which lands in 7 anyway. For example, 1200 kbps gives 6.
     */
    public static int calcVideoRecvKbpsIndex(int datakbps){
        if (datakbps == 0) {
            return 0;
        } else if (datakbps <= 100) {
            return 1;
        } else if (datakbps <= 150) {
            return 2;
        } else if (datakbps <= 250) {
            return 3;
        } else if (datakbps <= 500) {
            return 4;
        } else if (datakbps <= 1000) {
            return 5;
        } else if (datakbps <= 1500) {
            return 6;
        } else {
            return 7;
        }
    }

    /**
     * Same bounds as the video send buckets, including bucket 7 reserved for Integer.MAX_VALUE.
     */
    public static int calcRoomSendKbpsIndex(int datakbps){
        if (datakbps == Integer.MAX_VALUE) {
            return 7;
        } else if (datakbps == 0) {
            return 0;
        } else if (datakbps <= 100) {
            return 1;
        } else if (datakbps <= 150) {
            return 2;
        } else if (datakbps <= 250) {
            return 3;
        } else if (datakbps <= 500) {
            return 4;
        } else if (datakbps <= 1000) {
            return 5;
        } else {
            return 6;
        }
    }

    /**
     * Same bounds as the video receive buckets.
     */
    public static int calcRoomRecvKbpsIndex(int datakbps){
        if (datakbps == 0) {
            return 0;
        } else if (datakbps <= 100) {
            return 1;
        } else if (datakbps <= 150) {
            return 2;
        } else if (datakbps <= 250) {
            return 3;
        } else if (datakbps <= 500) {
            return 4;
        } else if (datakbps <= 1000) {
            return 5;
        } else if (datakbps <= 1500) {
            return 6;
        } else {
            return 7;
        }
    }

    /**
     * 房间丢包率指标桶划分 0 (0,200] (200,500] (500,1000] (1000,1500] (1500,2000] (2000,3000] (3000,+∞)
     */
    public static int calcRoomLossRateIndex(int rate) {
        // Zero loss has a bucket of its own; a negative rate passes the first bound and lands in
        // 1. For example, 750 is above 500 and at most 1000, so it gives 3.
        if (rate == 0) {
            return 0;
        } else if (rate <= 200) {
            return 1;
        } else if (rate <= 500) {
            return 2;
        } else if (rate <= 1000) {
            return 3;
        } else if (rate <= 1500) {
            return 4;
        } else if (rate <= 2000) {
            return 5;
        } else if (rate <= 3000) {
            return 6;
        } else {
            return 7;
        }
    }

    /**
     * 房间丢包模型指标桶划分 0 (0,100] (100,200] (200,300] (300,500] (500,700] (700,1000] (1000,+∞)
     */
    public static int calcRoomLossModelIndex(int rate) {
        if (rate == 0) {//没丢包的归到第一个区间
            return 0;
        }else if (rate <= 100) {
            return 1;
        } else if (rate <= 200) {
            return 2;
        } else if (rate <= 300) {
            return 3;
        } else if (rate <= 500) {
            return 4;
        } else if (rate <= 700) {
            return 5;
        } else if (rate <= 1000) {
            return 6;
        } else {
            return 7;
        }
    }

    //(-∞,50] (50,100] (100,150] (150,300] (300,500] (500,1000] (1000,1500] (1500,+∞)
    public static int calcRoomRTTIndex(int rtt) {
        // Zero and negative RTTs share bucket 0 with everything up to 50; 120 gives 2.
        if (rtt <= 50) {
            return 0;
        } else if (rtt <= 100) {
            return 1;
        } else if (rtt <= 150) {
            return 2;
        } else if (rtt <= 300) {
            return 3;
        } else if (rtt <= 500) {
            return 4;
        } else if (rtt <= 1000) {
            return 5;
        } else if (rtt <= 1500) {
            return 6;
        } else {
            return 7;
        }
    }

    //(-∞,60] (60,120] (120,300] (300,+∞)
    public static int calcRecvJiiterIndex(int jitter) {
        // Only four buckets, 0 to 3; for example, 121 gives 2.
        if (jitter <= 60) {
            return 0;
        } else if (jitter <= 120) {
            return 1;
        } else if (jitter <= 300) {
            return 2;
        } else {
            return 3;
        }
    }

    // (<=10) (10-20] (20-30] (30-40] >40
    public static int calcQualityIndex(int _qualitx) {
        // Five buckets, 0 to 4, in steps of 10; 40 still gives 3 and 41 gives 4.
        if(_qualitx <= 10){
            return 0;
        }else if(_qualitx <= 20){
            return 1;
        }else if(_qualitx <= 30){
            return 2;
        }else if(_qualitx <= 40){
            return 3;
        }else {
            return 4;
        }
    }

    //0 (0,10] (10,30] (30,50] (50,70] (70,100] (100,150] (150,+∞)
    public static int calcViewFpsIndex(int fps) {
        // Zero fps is its own bucket; 30 gives 2 and 31 gives 3.
        if (fps == 0) {
            return 0;
        } else if (fps <= 10) {
            return 1;
        } else if (fps <= 30) {
            return 2;
        } else if (fps <= 50) {
            return 3;
        } else if (fps <= 70) {
            return 4;
        } else if (fps <= 100) {
            return 5;
        } else if (fps <= 150) {
            return 6;
        } else {
            return 7;
        }
    }

    // (-∞,2] (2,4] (4,7] (7,10] (10,13] (13,16] (16,20] (20,+∞)
    public static int calcVideoLoadingDurationIndex(long duration) {
        // Zero and negative durations share bucket 0 with values up to 2; 8 gives 3.
        if (duration <= 2) {
            return 0;
        } else if (duration <= 4) {
            return 1;
        } else if (duration <= 7) {
            return 2;
        } else if (duration <= 10) {
            return 3;
        } else if (duration <= 13) {
            return 4;
        } else if (duration <= 16) {
            return 5;
        } else if (duration <= 20) {
            return 6;
        } else {
            return 7;
        }
    }

    // 关闭视频时Loading时长桶
    public static int calcVideoLoadingWhenClosingDurationIndex(long duration) {
        // Shifts the loading buckets up by one so that exactly zero gets bucket 0; this gives nine
        // buckets, 0 to 8. For example, 8 gives 4, and a negative value gives 1.
        if (duration == 0) {
            return 0;
        } else if (duration <= 2) {
            return 1;
        } else if (duration <= 4) {
            return 2;
        } else if (duration <= 7) {
            return 3;
        } else if (duration <= 10) {
            return 4;
        } else if (duration <= 13) {
            return 5;
        } else if (duration <= 16) {
            return 6;
        } else if (duration <= 20) {
            return 7;
        } else {
            return 8;
        }
    }

    //(-∞,1] (1,2] (2,3] (3,5] (5,7] (7,9] (9,11] (11,+∞)
    public static int calcFreeCntIndex(int freeNum) {
        // Values up to 1, negatives included, give 0; for example, 6 gives 4.
        if (freeNum <= 1) {
            return 0;
        } else if (freeNum <= 2) {
            return 1;
        } else if (freeNum <= 3) {
            return 2;
        } else if (freeNum <= 5) {
            return 3;
        } else if (freeNum <= 7) {
            return 4;
        } else if (freeNum <= 9) {
            return 5;
        } else if (freeNum <= 11) {
            return 6;
        } else {
            return 7;
        }
    }

    //(-∞,100] (100,150] (150,200] (200,300] (300,400] (400,500] (500,1000] (1000,+∞)
    public static int calcFrameIntervalIndex(long interval) {
        // Intervals up to 100 give 0, and anything above 1000 gives 7; for example, 250 gives 3.
        if (interval <= 100) {
            return 0;
        } else if (interval <= 150) {
            return 1;
        } else if (interval <= 200) {
            return 2;
        } else if (interval <= 300) {
            return 3;
        } else if (interval <= 400) {
            return 4;
        } else if (interval <= 500) {
            return 5;
        } else if (interval <= 1000) {
            return 6;
        } else {
            return 7;
        }
    }
}
