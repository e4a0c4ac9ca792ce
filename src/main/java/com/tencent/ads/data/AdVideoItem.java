package com.tencent.ads.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The video of an ad as the player gets it: vid and definition, or a stream (its addresses and total duration),
 * with its size, format, rate and cache state.
 */
public class AdVideoItem {
    private String vid;
    private String definition;
    private boolean isStreaming;
    private List<String> urlList = new ArrayList<String>();
    private int duration;
    private long fileSize;
    private String savePath;
    private int codeFormat;
    private int codeRate;
    private boolean isCache;

    public AdVideoItem(String vid, String definition) {
        this.vid = vid;
        this.definition = definition;
    }

    public AdVideoItem(boolean isStreaming, List<String> urlList, int duration) {
        this.isStreaming = isStreaming;
        this.urlList = urlList;
        this.duration = duration;
    }

    public String getVid() {
        return vid;
    }

    public String getDefinition() {
        return definition;
    }

    public boolean isStreaming() {
        return isStreaming;
    }

    public void setIsStreaming(boolean isStreaming) {
        this.isStreaming = isStreaming;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public int getCodeFormat() {
        return codeFormat;
    }

    public void setCodeFormat(int codeFormat) {
        this.codeFormat = codeFormat;
    }

    public int getCodeRate() {
        return codeRate;
    }

    public void setCodeRate(int codeRate) {
        this.codeRate = codeRate;
    }

    public boolean isCache() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }
}
