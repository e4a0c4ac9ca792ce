/*
 * String names for monitoring plugins, each the lowercase form of its constant name. Besides the
 * seventeen plugins that also appear in PluginId, it declares LAUNCH_METRIC and WORK_THREAD_LAG,
 * which have no numeric id there.
 */
package com.tencent.rmonitor.base.constants;

public interface PluginName {

    String DAU = "dau";

    String LOOPER_STACK = "looper_stack";

    String LOOPER_METRIC = "looper_metric";

    String LIST_METRIC = "list_metric";

    String MEMORY_QUANTILE = "memory_quantile";

    String SUB_MEMORY_QUANTILE = "sub_memory_quantile";

    String DB = "db";

    String IO = "io";

    String ACTIVITY_LEAK = "activity_leak";

    String JAVA_MEMORY_CEILING_HPROF = "java_memory_ceiling_hprof";

    String JAVA_MEMORY_CEILING_VALUE = "java_memory_ceiling_value";

    String BATTERY = "battery";

    String DEVICE = "device";

    String FD_LEAK = "fd_leak";

    String FD_LEAK_CEIL = "fd_leak_ceil";

    String BIG_BITMAP = "big_bitmap";

    String NATIVE_MEMORY = "native_memory";

    String LAUNCH_METRIC = "launch_metric";

    String WORK_THREAD_LAG = "work_thread_lag";

    /**
     * Holds all nineteen names. Entries 0 to 16 line up by index with PluginId.ALL_PLUGIN_IDS; the
     * last two have no id.
     */
    String ALL_NAMES[] = {
            DAU,
            LOOPER_STACK,
            LOOPER_METRIC,
            LIST_METRIC,
            MEMORY_QUANTILE,
            SUB_MEMORY_QUANTILE,
            DB,
            IO,
            ACTIVITY_LEAK,
            JAVA_MEMORY_CEILING_HPROF,
            JAVA_MEMORY_CEILING_VALUE,
            BATTERY,
            DEVICE,
            FD_LEAK,
            FD_LEAK_CEIL,
            BIG_BITMAP,
            NATIVE_MEMORY,
            LAUNCH_METRIC,
            WORK_THREAD_LAG
    };

    /**
     * Differs from PluginId.CORE_PLUGIN_IDS: it adds the metric and memory-quantile plugins and
     * leaves out FD_LEAK and NATIVE_MEMORY.
     */
    String DEFAULT_NAMES[] = {
            DAU,
            DEVICE,
            LIST_METRIC,
            LOOPER_METRIC,
            LAUNCH_METRIC,
            MEMORY_QUANTILE,
            SUB_MEMORY_QUANTILE,
            FD_LEAK_CEIL
    };
}
