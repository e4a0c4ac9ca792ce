/*
 * Holder for the list of RecVideoInfo results from a batch fetch. RecVideoRequest.getRecVideos
 * iterates this list to rewrite URLs, so a null list would throw there.
 */
package com.tencent.edu.eduvodsdk.Internal;

import java.util.List;

public class PatchRecVideoInfo {
    public List<RecVideoInfo> getRecVideoInfoList() {
        return recVideoInfoList;
    }

    public void setRecVideoInfoList(List<RecVideoInfo> recVideoInfoList) {
        this.recVideoInfoList = recVideoInfoList;
    }

    private List<RecVideoInfo> recVideoInfoList;
}
