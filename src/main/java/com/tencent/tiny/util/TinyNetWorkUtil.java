/*
 * Measures a host's round-trip time by running the system ping command once and averaging the
 * "time=" values in its output. ping gathers all of stdout, waits for the exit status and hands
 * the text to getTime; every failure path yields 0.
 */
package com.tencent.tiny.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class TinyNetWorkUtil {

    /**
     * 计算ping输出中各行time=的平均值
     * */
    private static double getTime(String pingInfo) {
        // Lines look like "... time=12.3 ms". The text between "time=" and the next "ms" is
        // parsed, so replies of 12.3 and 14.1 average to 13.2.
        String[] split = pingInfo.split("\n");
        // Number of lines that held a "time=" value.
        int len = 0;
        double sunTime = 0;
        for (String item : split) {
            if (item.contains("time=")) {
                int time_i = item.indexOf("time=");
                // The search for "ms" starts at "time=", so an earlier "ms" on the line is not
                // used; if none follows, substring throws and ping's catch returns 0.
                int time_m = item.indexOf("ms", time_i);
                String substring = item.substring(time_i + 5, time_m);
                sunTime += Double.parseDouble(substring);
                len++;
            }
        }
        // If no line contains "time=", len is 0 and 0.0 / 0 gives NaN rather than an exception.
        sunTime = sunTime / len;
        return sunTime;
    }

    public static double ping(String ipAddress) {
        StringBuilder allTimeInfo = new StringBuilder();
        // "-c 1" sends a single probe, so the average is normally taken over one reply line.
        String pingCommand = "ping -c 1 " + ipAddress;
        Process mProcess = null;
        BufferedReader successReader = null;
        try {
            mProcess = Runtime.getRuntime().exec(pingCommand);
            if (mProcess == null) {
                return 0;
            }

            int status = -1;
            // Only standard output is read; stderr is not consumed.
            successReader = new BufferedReader(new InputStreamReader(mProcess.getInputStream()));
            String line = null;
            // All output is read before waitFor, so the child cannot block writing to a full pipe
            // while this thread waits on it.
            while ((line = successReader.readLine()) != null) {
                allTimeInfo.append(line);
                allTimeInfo.append("\n");
            }
            status = mProcess.waitFor();
            // A nonzero exit code (for example when the host does not answer) gives 0 instead of a
            // parsed time.
            if (status != 0) {
                return 0;
            }
            return getTime(allTimeInfo.toString());
        } catch (Exception e) {
            return 0;
        } finally {
            // The process is destroyed and the reader closed on every path. A return inside
            // finally replaces any earlier result, so a failed close turns even a measured time
            // into 0.
            if (mProcess != null) {
                mProcess.destroy();
            }
            if (successReader != null) {
                try {
                    successReader.close();
                } catch (IOException e) {
                    return 0;
                }
            }
        }
    }

}
