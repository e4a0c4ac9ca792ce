/*
 * Serializable holder for a short video's state in the floating player: file id, cover image URL,
 * video URL, a paused flag, a seek position, and module and page strings. It has only plain
 * getters and setters, with no checks or defaults beyond the Java field defaults (null, false, 0).
 */
package com.tencent.edu.module.course.detail.floatplayer;

import java.io.Serializable;

public class FloatShortVideoBean implements Serializable {
    private static final String KEY_SVIDEO_FILEID = "svideo_fileid";
    private static final String KEY_SVIDEO_IMAGE_URL = "svideo_image_url";
    private static final String KEY_SVIDEO_PAUSED = "svideo_paused";
    private static final String KEY_SVIDEO_SEEK_POSITION = "svideo_seek_position";
    private static final String KEY_SVIDEO_URL = "svideo_url";
    private String fileId;
    private String imageUrl;
    private boolean paused;
    /**
     * Stored as an int, the same type FloatPlayerView posts after casting the engine's long
     * position.
     */
    private int seekPosition;
    private String urlModule;
    private String urlPage;
    private String videoUrl;

    public String getFileId() {
        return fileId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSeekPosition() {
        return seekPosition;
    }

    public String getUrlModule() {
        return urlModule;
    }

    public String getUrlPage() {
        return urlPage;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSeekPosition(int seekPosition) {
        this.seekPosition = seekPosition;
    }

    public void setUrlModule(String urlModule) {
        this.urlModule = urlModule;
    }

    public void setUrlPage(String urlPage) {
        this.urlPage = urlPage;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
