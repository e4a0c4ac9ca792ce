/*
 * Mutable holder that groups a video's file id, its MediaInfoPacket, its width and height and the
 * VodPlayerCommonView that plays it, so they can be passed around as one object. Setters store
 * values as given, without any checks.
 */
package com.tencent.edu.module.floatmedia.bean;

import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;

public class CourseTaskPipVideoInfo {


    private String                 fileId;
    private MediaInfoPacket        mediaInfoPacket;
    /**
     * Width and height default to 0 until set, and nothing here keeps them in step with the packet
     * or the view.
     */
    private int                    videoWidth;
    private int                    videoHeight;
    /**
     * Holding the view keeps it reachable for as long as this holder is reachable.
     */
    private VodPlayerCommonView    playerView;

    public String getFileId() {
        return fileId;
    }

    public MediaInfoPacket getMediaInfoPacket() {
        return mediaInfoPacket;
    }

    public VodPlayerCommonView getPlayerView() {
        return playerView;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setMediaInfoPacket(MediaInfoPacket mediaInfoPacket) {
        this.mediaInfoPacket = mediaInfoPacket;
    }

    public void setPlayerView(VodPlayerCommonView playerView) {
        this.playerView = playerView;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
}
