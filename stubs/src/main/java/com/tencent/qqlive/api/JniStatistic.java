// Stand-in for the TVK video player SDK's native statistics engine (not served; its library is absent).
package com.tencent.qqlive.api;

import android.util.SparseArray;

/**
 * Collects the fields of one play report (short key to value) and the command it is sent with.
 * The native sender is absent: reports are not sent and are dropped, report() answers
 * {@link #ERR_NO_ENGINE}, and reportUnSuccedData fails the same way.
 */
public final class JniStatistic {

    public static final int ERR_NO_ENGINE = -1;

    private static final SparseArray<Object> FIELDS = new SparseArray<Object>();
    private static short sCommand;

    private JniStatistic() {
    }

    /** Version of the native library; "" since none is loaded. */
    public static String getVersion() {
        return "";
    }

    public static synchronized void clear() {
        FIELDS.clear();
        sCommand = 0;
    }

    public static synchronized void setCommand(short command) {
        sCommand = command;
    }

    public static synchronized short getCommand() {
        return sCommand;
    }

    public static synchronized void setIntKV(short key, int value) {
        FIELDS.put(key, value);
    }

    public static synchronized void setLongKV(short key, long value) {
        FIELDS.put(key, value);
    }

    public static synchronized void setStringKV(short key, String value) {
        FIELDS.put(key, value);
    }

    /** Sets the field to the current time. */
    public static synchronized void setTime(short key) {
        long now = System.currentTimeMillis();
        FIELDS.put(key, new long[] {now / 1000, (now % 1000) * 1000});
    }

    public static synchronized void setTimeVal(short key, long seconds, long microseconds) {
        FIELDS.put(key, new long[] {seconds, microseconds});
    }

    public static synchronized Object getValue(short key) {
        return FIELDS.get(key);
    }

    /**
     * Fills timeVal with the current time: [0] seconds, [1] microseconds.
     */
    public static void getTimeVal(long[] timeVal) {
        long now = System.currentTimeMillis();
        if (timeVal != null && timeVal.length >= 2) {
            timeVal[0] = now / 1000;
            timeVal[1] = (now % 1000) * 1000;
        }
    }

    /**
     * @return 0 when sent; {@link #ERR_NO_ENGINE} here
     */
    public static synchronized int report(String data, int port, boolean useTcp, int timeoutMs) {
        saveReportData(data);
        return ERR_NO_ENGINE;
    }

    public static synchronized void saveReportData(String data) {
    }

    public static synchronized int reportUnSuccedData(String server, int port, boolean useTcp, int timeoutMs,
            String oldData) {
        return ERR_NO_ENGINE;
    }
}
