package com.tencent.rmonitor.metrics.memory;

import android.os.Debug;

import com.tencent.rmonitor.sla.AttaEvent;
import com.tencent.rmonitor.sla.AttaEventReporter;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reports the process's memory at one moment (virtual size, PSS, Java heap in use, in KB), so the
 * spread of memory use over all users can be measured.
 */
public class MemQuantileReporter {

    public static final String EVENT_CODE = "MemoryQuantile";

    private static final MemQuantileReporter INSTANCE = new MemQuantileReporter();

    public static MemQuantileReporter getInstance() {
        return INSTANCE;
    }

    public void reportQuantileEvent() {
        long vss = readVssKb();
        if (vss < 0) {
            return;
        }
        long pss = Debug.getPss();
        Runtime runtime = Runtime.getRuntime();
        long javaHeap = (runtime.totalMemory() - runtime.freeMemory()) / 1024;
        AttaEvent event = new AttaEvent(EVENT_CODE);
        event.setParams(String.valueOf(vss), String.valueOf(pss), String.valueOf(javaHeap));
        AttaEventReporter.Companion.getInstance().reportAsync(event, true);
    }

    /**
     * VmSize of /proc/self/status, or -1 (reported) when it can't be read.
     */
    private long readVssKb() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/status"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("VmSize:")) {
                    return Long.parseLong(line.substring("VmSize:".length()).replace("kB", "").trim());
                }
            }
            MemoryInfoAttaReporter.reportErrorInfo(MemoryInfoAttaReporter.VSS_PARSER_ERROR, "no VmSize");
        } catch (Throwable t) {
            MemoryInfoAttaReporter.reportErrorInfo(MemoryInfoAttaReporter.VSS_PARSER_ERROR, String.valueOf(t));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
        }
        return -1;
    }
}
