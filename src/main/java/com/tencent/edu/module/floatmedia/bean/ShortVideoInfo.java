/*
 * Mutable holder for one short video and its context: file id, page, location, scene id, the
 * ShortVideoPlayerView, and search and author details such as keyword, count, attention flag,
 * author id and author uin. Every value is stored as given, with no checks.
 */
package com.tencent.edu.module.floatmedia.bean;

import com.tencent.edu.module.shortvideo.playerview.ShortVideoPlayerView;

public class ShortVideoInfo {
    /**
     * fileId, page, location and playerView are public, so callers can write them directly as well
     * as through their setters; both paths change the same field.
     */
    public String             fileId;
    public int                page;
    public int                location;
    private int               sceneId;
    public ShortVideoPlayerView playerView;

    private String keyword;          // 搜索关键字
    private int    count;
    /**
     * Numeric fields default to 0 and this flag to false until set; the flag is read through
     * getIsAttention.
     */
    private boolean isAttention;
    private long authorId;
    private long authorUin;

    public long getAuthorId() {
        return authorId;
    }

    public long getAuthorUin() {
        return authorUin;
    }

    public int getCount() {
        return count;
    }

    public String getFileId() {
        return fileId;
    }

    public boolean getIsAttention() {
        return isAttention;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getLocation() {
        return location;
    }

    public int getPage() {
        return page;
    }

    public ShortVideoPlayerView getPlayerView() {
        return playerView;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorUin(long authorUin) {
        this.authorUin = authorUin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setIsAttention(boolean isAttention) {
        this.isAttention = isAttention;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPlayerView(ShortVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }


}
