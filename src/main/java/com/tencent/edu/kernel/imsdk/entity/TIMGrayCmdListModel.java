/*
 * Gson model of the "grayCmds" list, answering whether a command is listed with use_tim_push set
 * to true. hasCmdInGrayList turns the list into a command-to-flag map on the first query and
 * reuses that map afterwards, so list changes made after the first query are not seen.
 */
package com.tencent.edu.kernel.imsdk.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TIMGrayCmdListModel implements Serializable {
    /**
     * This map belongs to each instance. It is built once, from this instance's list, when it is
     * first queried.
     */
    private transient HashMap<String, Boolean> cmdMap;

    @SerializedName("grayCmds")
    public List<TIMCmdObject> grayCmdList;

    private void rebuildCmdMap() {
        if (cmdMap == null) {
            // grayCmdList must be non-null here, or the first query throws NullPointerException.
            cmdMap = new HashMap<>(grayCmdList.size());
            for (TIMCmdObject cmdObject : grayCmdList) {
                // The key is the Integer's decimal text, so cmd 1001 matches the string "1001". A
                // null cmd throws, and a repeated cmd keeps its last entry's flag.
                cmdMap.put(cmdObject.cmd.toString(), cmdObject.useTimePush);
            }
        }
    }

    public boolean hasCmdInGrayList(String cmd) {
        if (TextUtils.isEmpty(cmd)) {
            return false;
        }
        rebuildCmdMap();
        if (cmdMap.containsKey(cmd)) {
            // Boolean.TRUE.equals makes a listed command with a null use_tim_push count as false.
            return Boolean.TRUE.equals(cmdMap.get(cmd));
        }
        return false;
    }

    public static class TIMCmdObject {
        @SerializedName("gray_cmd")
        public String grayCmd;

        @SerializedName("cmd")
        public Integer cmd;

        @SerializedName("use_tim_push")
        public Boolean useTimePush;

        @Override
        public String toString() {
            return "TIMCmdObject{" +
                    "grayCmd='" + grayCmd + '\'' +
                    ", cmd='" + cmd + '\'' +
                    ", useTimePush='" + useTimePush + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "TIMGrayCmdsModel{" +
                "grayCmds=" + grayCmdList +
                '}';
    }
}
