/*
 * Reads and caches three device figures: the maximum frequency of the first CPU core, the number
 * of processors, and the total memory in bytes. The frequency and memory values come from running
 * shell cat commands through Console.execute with a 500 argument and parsing the first line of the
 * output. Each result is kept in a static field where 0 means not yet read and -1 means a read was
 * tried and failed, so a failed read is not retried on later calls.
 */
package com.tencent.wns.util;

import android.text.TextUtils;

import com.tencent.base.os.Console;
import com.tencent.wns.debug.WnsTracer;

import java.io.BufferedReader;
import java.io.StringReader;

public class PerformanceUtil {
    private static final String TAG = "PerformanceUtil";
    /**
     * 0 means not yet computed; the first getNumCores call fills it from the runtime.
     */
    private static int              sCoreNum;

    private static volatile long sCpuFrequence;
    private static volatile long sTotalMemo;

    public static long getCpuFrequence() {

        if (sCpuFrequence != 0) {
            return sCpuFrequence;
        }
        // Set to -1 before reading so that any failure leaves -1 cached, including a null command
        // result or an empty first line, and later calls return it without running the command
        // again.
        sCpuFrequence = -1;
        BufferedReader bi = null;
        try {
            String ret = Console.execute("cat " + "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq",
                    500);
            if (ret == null) {
                return -1;
            }
            bi = new BufferedReader(new StringReader(ret));
            String line = bi.readLine();
            if (!TextUtils.isEmpty(line)) {
                // The first line must be a bare integer; Long.parseLong throws on anything else,
                // and that is caught and logged below.
                sCpuFrequence = Long.parseLong(line);
            }
            return sCpuFrequence;
        } catch (Throwable t) {
            WnsTracer.autoTrace(WnsTracer.ERROR, TAG, "", t);
        } finally {
            if (bi != null) {
                try {
                    bi.close();
                } catch (Throwable t) {
                    WnsTracer.autoTrace(WnsTracer.ERROR, TAG, "", t);
                }
            }
        }
        return -1;
    }

    public static int getNumCores() {
        int cores = sCoreNum;
        if (cores == 0) {
            cores = Runtime.getRuntime().availableProcessors();
            sCoreNum = cores;
        }
        return cores;
    }

    public static long getTotalMemory() {
        if (sTotalMemo == 0) {
            /*
             * format cat /proc/meminfo and get line(1):
             * MemTotal: 1939008 kB
             */

            sTotalMemo = -1;
            BufferedReader bi = null;
            try {
                String ret = Console.execute("cat " + "/proc/meminfo", 500);
                if (ret != null) {
                    bi = new BufferedReader(new StringReader(ret), 8192);
                    String line = bi.readLine();
                    if (line != null) {
                        String[] splits = line.split("\\s+");
                        // Example: "MemTotal: 1939008 kB" splits on runs of whitespace into
                        // "MemTotal:", "1939008" and "kB", so the result is 1939008 * 1024 =
                        // 1985544192 bytes.
                        sTotalMemo = Long.valueOf(splits[1]) * 1024;
                    }
                    bi.close();
                }
            } catch (Throwable t) {
                WnsTracer.autoTrace(WnsTracer.ERROR, TAG, "", t);
            }
        }
        return sTotalMemo;
    }

}
