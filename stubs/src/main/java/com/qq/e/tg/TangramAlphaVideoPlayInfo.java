// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg;

/** What the ad SDK asks a transparent-video player to play. */
public class TangramAlphaVideoPlayInfo {
    private final String posId;
    private final String adData;
    private final String videoPath;
    private final boolean loopPlay;
    private final boolean outputMute;

    public TangramAlphaVideoPlayInfo(String posId, String adData, String videoPath, boolean loopPlay,
                                     boolean outputMute) {
        this.posId = posId;
        this.adData = adData;
        this.videoPath = videoPath;
        this.loopPlay = loopPlay;
        this.outputMute = outputMute;
    }

    public String getPosId() {
        return posId;
    }

    public String getAdData() {
        return adData;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public boolean isLoopPlay() {
        return loopPlay;
    }

    public boolean isOutputMute() {
        return outputMute;
    }
}
