package com.tencent.rmonitor.base.config.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Config of the work thread lag plugin: for each thread (by name) that may be watched, how it is
 * sampled and what counts as a lag. Threads come from the config document ("threads").
 */
public class WorkThreadLagConfig extends RPluginConfig {

    public static class ConfigForSingleThread {
        public String threadName;
        /** Share of the app runs that watch this thread. */
        public float threadSampleRate = 0f;
        /** Share of the thread's messages that are watched. */
        public float msgSampleRate = 0f;
        /** Lag (ms) of one message that is reported. */
        public long lagThreshold = 200;
        /** Most stacks kept for one lag. */
        public int maxStackCount = 10;
        /** Gap (ms) between two stacks of one lag. */
        public long collectStackInterval = 52;
    }

    private final ConcurrentHashMap<String, ConfigForSingleThread> threadConfigs = new ConcurrentHashMap<>();

    public WorkThreadLagConfig() {
        super("work_thread_lag", PluginConstantsMapper.getPluginID("work_thread_lag"),
                PluginConstantsMapper.getPluginMode("work_thread_lag"), false, 10, 0f, 0);
    }

    /**
     * Null when the thread is not to be watched.
     */
    public ConfigForSingleThread getConfigForSingleThread(String threadName) {
        return threadName == null ? null : threadConfigs.get(threadName);
    }

    @Override
    public void parsePluginConfig(JSONObject json) {
        super.parsePluginConfig(json);
        JSONArray threads = json == null ? null : json.optJSONArray("threads");
        if (threads == null) {
            return;
        }
        ConcurrentHashMap<String, ConfigForSingleThread> fresh = new ConcurrentHashMap<>();
        for (int i = 0; i < threads.length(); i++) {
            JSONObject item = threads.optJSONObject(i);
            String name = item == null ? null : item.optString("thread_name", null);
            if (name == null) {
                continue;
            }
            ConfigForSingleThread config = new ConfigForSingleThread();
            config.threadName = name;
            config.threadSampleRate = (float) item.optDouble("thread_sample_rate", config.threadSampleRate);
            config.msgSampleRate = (float) item.optDouble("msg_sample_rate", config.msgSampleRate);
            config.lagThreshold = item.optLong("lag_threshold", config.lagThreshold);
            config.maxStackCount = item.optInt("max_stack_count", config.maxStackCount);
            config.collectStackInterval = item.optLong("collect_stack_interval", config.collectStackInterval);
            fresh.put(name, config);
        }
        threadConfigs.putAll(fresh);
        threadConfigs.keySet().retainAll(fresh.keySet());
    }
}
