package com.tencent.magnifiersdk.dropframe;

/**
 * Frames dropped in a scene and state: how long it was measured (s) and how many refreshes
 * dropped 0, 1-2, 3-5, 6-8, 9-15, and 16 or more frames.
 */
public class DropResultObject {

    public static final int INTERVAL_COUNT = 6;

    public float duration = 0;
    public long[] dropIntervals = new long[INTERVAL_COUNT];

    public static int intervalOf(long droppedFrames) {
        if (droppedFrames <= 0) {
            return 0;
        } else if (droppedFrames <= 2) {
            return 1;
        } else if (droppedFrames <= 5) {
            return 2;
        } else if (droppedFrames <= 8) {
            return 3;
        } else if (droppedFrames <= 15) {
            return 4;
        }
        return 5;
    }

    public void reset() {
        duration = 0;
        for (int i = 0; i < INTERVAL_COUNT; i++) {
            dropIntervals[i] = 0;
        }
    }
}
