package com.tencent.rmonitor.looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lag of a looper: the thread, when the message started (ms since the epoch), how long it ran
 * (ms) and the stacks taken meanwhile (each with its index, how many samples it covers, and when).
 */
public class MonitorInfo {

    public final String threadName;
    public final long msgStartTime;
    public final long duration;
    public final JSONArray stacks;

    public MonitorInfo(String threadName, long msgStartTime, long duration, JSONArray stacks) {
        this.threadName = threadName;
        this.msgStartTime = msgStartTime;
        this.duration = duration;
        this.stacks = stacks;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("thread_name", threadName);
            json.put("start_time", msgStartTime);
            json.put("duration", duration);
            json.put("stacks", stacks);
        } catch (JSONException ignored) {
            // keys are never null
        }
        return json;
    }
}
