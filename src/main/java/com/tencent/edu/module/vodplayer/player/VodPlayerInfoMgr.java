/*
 * Holds, as an app-wide manager, the latest VodPlayerInfo and the order for automatic next-video
 * playback. Callers fill the queue with addLoopVidList and addBreakPoint, then ask
 * getNextLoopVideo for the item after a vid.
 */
package com.tencent.edu.module.vodplayer.player;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the latest player info and the auto-play queue. loopVidList holds play order, with null
 * entries marking break points, and infoByVid maps each info.vid to its info.
 */
public class VodPlayerInfoMgr extends AppMgrBase {
    VodPlayerInfo currentInfo = null;
    public Map<String, VodPlayerInfo> infoByVid = new HashMap<>();
    public List<String> loopVidList = new ArrayList<>();

    public static VodPlayerInfoMgr getInstance() {
        return getAppCore().getAppMgr(VodPlayerInfoMgr.class);
    }

    public void start() {

    }

    @Override
    protected void onTerminate() {

    }

    /**
     * 保存一份最新的VodPlayerInfo
     *
     * @param info
     */
    public void updateInfo(VodPlayerInfo info) {
        this.currentInfo = info;
    }

    public VodPlayerInfo getInfo() {
        // Callers never get null. Before any updateInfo they get a fresh empty info, and changes
        // to it are not kept.
        return currentInfo == null ? new VodPlayerInfo() : currentInfo;
    }

    /**
     * 是否在循环视频列表中，用vid做区分
     */
    public boolean isInLoopVidList(String vid) {
        return infoByVid.containsKey(vid);
    }

    /**
     * 视频vid存入到loopVidList，vid：VodPlayerInfo 存入到Map中
     */
    public void addLoopVidList(VodPlayerInfo info) {
        // A repeated vid replaces its map entry but is appended to the list again.
        // getNextLoopVideo follows the first occurrence.
        infoByVid.put(info.vid, info);
        loopVidList.add(info.vid);
    }

    /**
     * 添加断点，自动循环的尽头
     */
    public void addBreakPoint() {
        // A null is added only when the list is empty or its last entry is not already a break, so
        // two breaks never sit next to each other.
        if (loopVidList.size() <= 0 || loopVidList.get(loopVidList.size() - 1) != null) {
            loopVidList.add(null);
        }
    }

    /**
     * 返回LoopVideo的VodPlayerInfo
     */
    public VodPlayerInfo getLoopVideoInfo(String vid) {
        return infoByVid.get(vid);
    }

    /**
     * 清空视频播放队列列表
     */
    public void clearLoopVidList() {
        infoByVid.clear();
        loopVidList.clear();
    }

    /**
     * 返回列表里的下一个视频对应的VodPlayerInfo
     */
    public VodPlayerInfo getNextLoopVideo(String vid) {
        // Returns null when the vid is missing, last in the list, or followed by a break. For [a,
        // b, null, c], a gives b, while b and c give null.
        VodPlayerInfo nextInfo = null;
        int listSize = loopVidList.size();

        for (int idx = 0; idx < listSize; ++idx) {
            String curVid = loopVidList.get(idx);
            if (curVid == null || !curVid.equals(vid)) {
                continue;
            }
            int nextIndex = idx + 1;

            if (nextIndex < listSize) {
                String nextVid = loopVidList.get(nextIndex);
                if (nextVid != null) {
                    nextInfo = infoByVid.get(nextVid);
                }
            }
            break;
        }
        return nextInfo;
    }
}
