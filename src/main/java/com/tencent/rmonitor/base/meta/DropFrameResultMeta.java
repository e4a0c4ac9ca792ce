package com.tencent.rmonitor.base.meta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frames drawn in a scene over a time: per bucket of dropped frames (0, 1-2, 3-5, 6-8, 9-15,
 * 16 and more), how many refreshes fell in it and how long they took (ms).
 */
public class DropFrameResultMeta {

    public static final int BUCKET_COUNT = 6;

    public String scene = "";
    public long totalDuration = 0;
    public long suspendDuration = 0;
    public long hitchesDuration = 0;
    public final long[] refreshCount = new long[BUCKET_COUNT];
    public final long[] refreshDuration = new long[BUCKET_COUNT];
    public JSONObject userCustom = null;

    /**
     * The bucket of a refresh that dropped the given number of frames.
     */
    public static int bucketOf(long droppedFrames) {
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

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("scene", scene);
            json.put("total_duration", totalDuration);
            json.put("suspend_duration", suspendDuration);
            json.put("hitches_duration", hitchesDuration);
            JSONArray counts = new JSONArray();
            JSONArray durations = new JSONArray();
            for (int i = 0; i < BUCKET_COUNT; i++) {
                counts.put(refreshCount[i]);
                durations.put(refreshDuration[i]);
            }
            json.put("refresh_count", counts);
            json.put("refresh_duration", durations);
            if (userCustom != null) {
                json.put("user_custom", userCustom);
            }
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json;
    }
}
