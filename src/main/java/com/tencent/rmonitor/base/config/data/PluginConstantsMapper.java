/*
 * Translates monitoring plugin names to numeric ids, integer mode masks and category-prefixed
 * names, using static lookup tables. Ids and modes are loaded once in the static initializer,
 * while categories are loaded on the first call to getPluginFullName. The mode helpers convert in
 * both directions between a list of names and a mask built by OR-ing each plugin's mode. Blank or
 * unknown names give 0 from the id and mode lookups.
 */
package com.tencent.rmonitor.base.config.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginConstantsMapper {
    /**
     * Each id in the table is distinct, so the reverse lookup in getPluginName can match at most
     * one name.
     */
    private static final HashMap<String, Integer> pluginIds = new HashMap();
    /**
     * Most modes are a single bit, but the two java_memory_ceiling entries share 128, and
     * launch_metric has 0. A zero mode adds nothing to a mask and never matches in
     * pluginListForMode.
     */
    private static final HashMap<String, Integer> pluginModes = new HashMap();
    /**
     * The static block leaves this map empty, so getPluginFullName fills it on first use.
     * sub_memory_quantile has no entry here.
     */
    private static final HashMap<String , String> pluginCategories = new HashMap<>();
    private static final String separator = "-";

    static {
        pluginIds.put("list_metric", 101);
        pluginModes.put("list_metric", 8);

        pluginIds.put("looper_stack", 102);
        pluginModes.put("looper_stack", 4);

        pluginIds.put("looper_metric", 155);
        pluginModes.put("looper_metric", 16);

        pluginIds.put("db", 105);
        pluginModes.put("db", 2);

        pluginIds.put("io", 106);
        pluginModes.put("io", 1);

        pluginIds.put("battery", 124);
        pluginModes.put("battery", 65536);

        pluginIds.put("device", 131);
        pluginModes.put("device", 4194304);

        pluginIds.put("java_memory_ceiling_hprof", 108);
        pluginModes.put("java_memory_ceiling_hprof", 128);

        pluginIds.put("java_memory_ceiling_value", 109);
        pluginModes.put("java_memory_ceiling_value", 128);

        pluginIds.put("memory_quantile", 156);
        pluginModes.put("memory_quantile", 256);

        pluginIds.put("sub_memory_quantile", 159);
        pluginModes.put("sub_memory_quantile", 2048);

        pluginIds.put("big_bitmap", 152);
        pluginModes.put("big_bitmap", 131072);

        pluginIds.put("activity_leak", 107);
        pluginModes.put("activity_leak", 64);

        pluginIds.put("fd_leak", 151);
        pluginModes.put("fd_leak", 1048576);

        pluginIds.put("native_memory", 154);
        pluginModes.put("native_memory", 2097152);

        pluginIds.put("launch_metric", 157);
        pluginModes.put("launch_metric", 0);

        pluginIds.put("work_thread_lag", 158);
        pluginModes.put("work_thread_lag", 32);
    }

    private static void initPluginCategories() {
        pluginCategories.put("list_metric", "looper");
        pluginCategories.put("looper_metric", "looper");
        pluginCategories.put("looper_stack", "looper");
        pluginCategories.put("work_thread_lag", "looper");
        pluginCategories.put("java_memory_ceiling_hprof", "memory");
        pluginCategories.put("java_memory_ceiling_value", "memory");
        pluginCategories.put("activity_leak", "memory");
        pluginCategories.put("big_bitmap", "memory");
        pluginCategories.put("fd_leak", "memory");
        pluginCategories.put("native_memory", "memory");
        pluginCategories.put("memory_quantile", "metric");
        pluginCategories.put("io", "io");
        pluginCategories.put("db", "db");
        pluginCategories.put("device", "device");
        pluginCategories.put("battery", "battery");
        pluginCategories.put("launch_metric", "launch");
    }

    public static int getPluginID(String name) {
        if (!TextUtils.isEmpty(name)) {
            Integer id = (Integer) pluginIds.get(name);
            if (id != null) {
                return id;
            }
        }
        return 0;
    }

    /**
     * Prefixes a known name with its category and the separator, for example "fd_leak" becomes
     * "memory-fd_leak" and "io" becomes "io-io". Names without a category are returned unchanged,
     * and a null or empty input gives "".
     */
    public static String getPluginFullName(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String category;
        try {
            // categories are filled lazily on first use
            if(pluginCategories.isEmpty()) {
                initPluginCategories();
            }
            category = pluginCategories.get(path);
            if (!TextUtils.isEmpty(category)) {
                // The reassignment is the last step in the try block, so any throwable caught
                // below leaves the original path to be returned.
                path = category + separator + path;
            }
        }catch (Throwable e) {
        }
        return path;
    }

    public static int getPluginMode(String name) {
        if (!TextUtils.isEmpty(name)) {
            Integer mode = (Integer) pluginModes.get(name);
            if (mode != null) {
                return mode;
            }
        }
        return 0;
    }

    /**
     * Scans every id entry, so the cost grows with the table size. It returns null when nothing
     * matches, including for 0, which getPluginID returns for unknown names.
     */
    public static String getPluginName(int id) {
        for (Map.Entry<String, Integer> entry : pluginIds.entrySet()) {
            if (entry.getValue() != null && ((Integer) entry.getValue()).intValue() == id) {
                return (String) entry.getKey();
            }
        }
        return null;
    }

    /**
     * Walks the mode table rather than the list, so unknown names and duplicates in the list are
     * ignored. For example, ["db", "io"] gives 2 | 1 = 3.
     */
    public static int modeForPluginList(List<String> plugins) {
        if (plugins == null || plugins.isEmpty()) {
            return 0;
        }
        int pluginMode = 0;
        for (Map.Entry entry : pluginModes.entrySet()) {
            String pluginName = (String) entry.getKey();
            Integer mode = (Integer) entry.getValue();
            if (!TextUtils.isEmpty(pluginName) && mode != null && plugins.contains(pluginName)) {
                pluginMode |= mode.intValue();
            }
        }
        return pluginMode;
    }

    public static List<String> pluginListForMode(int mode) {
        // A zero mask returns null, while a nonzero mask that matches nothing returns an empty
        // list.
        if (mode == 0) {
            return null;
        }
        List<String> pluginNames = new ArrayList<>();
        for (Map.Entry entry : pluginModes.entrySet()) {
            String pluginName = (String) entry.getKey();
            Integer pluginMode = (Integer) entry.getValue();
            // A plugin is included if any of its bits overlap the mask. Mask 128 yields both
            // java_memory_ceiling names, and mask 3 yields "db" and "io" in the HashMap's
            // iteration order.
            if (!TextUtils.isEmpty(pluginName) && pluginMode != null && (pluginMode.intValue() & mode) != 0) {
                pluginNames.add(pluginName);
            }
        }
        return pluginNames;
    }
}
