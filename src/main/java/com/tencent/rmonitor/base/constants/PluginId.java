/*
 * Numeric identifiers for monitoring plugins. ALL_PLUGIN_IDS collects all seventeen constants
 * declared here, and CORE_PLUGIN_IDS is a five-entry subset.
 */
package com.tencent.rmonitor.base.constants;

public interface PluginId {

    int DAU = 101;

    int LOOPER_STACK = 102;

    int LOOPER_METRIC = 105;

    int LIST_METRIC = 106;

    int MEMORY_QUANTILE = 107;

    int SUB_MEMORY_QUANTILE = 108;

    int DB = 109;

    int IO = 124;

    int ACTIVITY_LEAK = 131;

    int JAVA_MEMORY_CEILING_HPROF = 151;

    int JAVA_MEMORY_CEILING_VALUE = 152;

    int BATTERY = 154;

    int DEVICE = 155;

    int FD_LEAK = 156;

    int FD_LEAK_CEIL = 157;

    int BIG_BITMAP = 158;

    int NATIVE_MEMORY = 159;

    /**
     * Listed in declaration order. The ids run from 101 to 159 with gaps, so they cannot serve
     * directly as array indexes.
     */
    int ALL_PLUGIN_IDS[] = {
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
            NATIVE_MEMORY
    };

    /**
     * FD_LEAK_CEIL comes before FD_LEAK here, unlike declaration order, so this array is not
     * sorted.
     */
    int CORE_PLUGIN_IDS[] = {
            DAU,
            DEVICE,
            FD_LEAK_CEIL,
            FD_LEAK,
            NATIVE_MEMORY
    };
}
