// Stand-in for the ad SDK's alpha-channel video player configuration: only the members the app calls.
package com.tencent.ams.fusion.widget.alphaplayer;

public class AlphaVideoConfig {
    private String videoPath;
    private boolean loopPlay;
    private boolean outputMute;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
    }

    public boolean isOutputMute() {
        return outputMute;
    }

    public void setOutputMute(boolean outputMute) {
        this.outputMute = outputMute;
    }
}
