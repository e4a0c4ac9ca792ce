package com.tencent.tddiag.logger.utils;

import android.app.Application;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class TDLogUtils {

    private static volatile String sProcessName;

    /**
     * Name of the current process, or null when it can't be read.
     */
    public static String getProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        }
        if (name == null || name.length() == 0) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline")));
                String line = reader.readLine();
                if (line != null) {
                    int end = line.indexOf('\0');
                    name = (end >= 0 ? line.substring(0, end) : line).trim();
                }
            } catch (Exception e) {
                name = null;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        // nothing more to do
                    }
                }
            }
        }
        sProcessName = name;
        return name;
    }

    /**
     * Makes a process name usable in a file name: every character other than a letter, digit or
     * '_' becomes '_', e.g. "com.app:push" gives "com_app_push"; null gives "".
     */
    public static String encodeProcessName(String processName) {
        if (processName == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(processName.length());
        for (int i = 0; i < processName.length(); i++) {
            char c = processName.charAt(i);
            sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
        }
        return sb.toString();
    }

    /**
     * The stack trace as text; "" for null.
     */
    public static String throwableToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
