/*
 * Keeps a process-wide table of default plugin configurations keyed by numeric plugin id. The
 * table is filled lazily on the first lookup. Every lookup holds the lock on the table itself, so
 * filling and reading never overlap across threads. Callers receive the stored config object, so
 * all callers asking for the same id share one instance.
 */
package com.tencent.rmonitor.base.config.data;

import android.util.SparseArray;

public class DefaultRPluginConfigMng {

    /**
     * The table holds 18 entries, and SparseArray grows past the initial capacity of 12 as they
     * are added.
     */
    private static final SparseArray<RPluginConfig> configs = new SparseArray<>(12);

    /**
     * Call this only while holding the lock on configs, as getDefaultConfig does. For entries
     * built with a name and id, the map key equals the id passed to the constructor. The four
     * subclass entries take no id argument here, so their key is set only by this put.
     */
    private static void initConfigs() {
        configs.put(101,
                new RPluginConfig("list_metric", 101, 8,
                        true, 30, 1.0F, 200));
        configs.put(102,
                new LooperPluginConfig("looper_stack", 102,
                        4, false, 30, 0.1f, 200));
        configs.put(155,
                new RPluginConfig("looper_metric", 155,
                        16, true, 10, 1.0F, 200));
        configs.put(105,
                new RPluginConfig("db", 105, 2, false, 10, 0.1f));
        configs.put(106,
                new RPluginConfig("io", 106, 1, false, 10, 0.1f));
        configs.put(124,
                new RPluginConfig("battery", 124, 65536, false, 10, 0.1f));
        configs.put(131,
                new RPluginConfig("device", 131, 0, false, 1, 0.001f));
        configs.put(1000,
                new RPluginConfig("dau", 1000, 1024, true, 100, 0.001f));
        configs.put(108,
                new RPluginConfig("java_memory_ceiling_hprof", 108,
                        128, false, 2, 0.0F, 0.1f, 85));
        configs.put(109,
                new RPluginConfig("java_memory_ceiling_value", 109,
                        128, false, 3, 0.0F, 0.1f, 85));
        configs.put(156,
                new RPluginConfig("memory_quantile", 156,
                        256, true, 100, 0.001f));
        configs.put(159,
                new RPluginConfig("sub_memory_quantile", 159,
                        2048, false, 100, 0.001f));
        configs.put(152,
                new RPluginConfig("big_bitmap", 152,
                        131072, false, 100, 0f, 150));

        configs.put(107,
                new MemoryLeakPluginConfig(false, 10, 0.1f, 0.1f));

        configs.put(151,
                new FdLeakPluginConfig(false, 10, 0.5f, 0.1f, 800));
        configs.put(154,
                new NatMemPluginConfig(false, 10, 0.5f, 0.1f, 8192, 8192, 100, false, true,
                        1073741824L));
        configs.put(157,
                new RPluginConfig("launch_metric", 157,
                        0, false, 100, 1.0F));

        configs.put(158,
                new WorkThreadLagConfig());
    }

    public static RPluginConfig getDefaultConfig(int pluginId) {
        synchronized (configs) {
            // An empty table means this is the first lookup; every later call skips the fill.
            if (configs.size() == 0) {
                initConfigs();
            }
            // An id missing from the table, such as 103, returns null rather than a fallback
            // config.
            return configs.get(pluginId);
        }
    }

}
