/*
 * Gson-mapped holder for the "log_paths" JSON array, which LogMgr's constructor reads through
 * FileUtils.
 */
package com.tencent.edu.module.log;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LogPathModel {

    @SerializedName("log_paths")
    private ArrayList<String> logPaths;

    public ArrayList<String> getLogPaths() {
        return logPaths;
    }

    public void setLogPaths(ArrayList<String> logPaths) {
        this.logPaths = logPaths;
    }

    @Override
    public String toString() {
        // Each path is followed by a single quote. A logPaths never set, as when the JSON lacks
        // the key, makes this throw NullPointerException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < logPaths.size(); i++) {
            sb.append(logPaths.get(i)).append("'");
        }
        return "LogPathModel{" + sb.toString() + "}";
    }
}
