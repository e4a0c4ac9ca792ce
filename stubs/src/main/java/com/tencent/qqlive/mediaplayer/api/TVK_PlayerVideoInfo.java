// Stand-in for the TVK video player SDK (not served): only the members the app calls; no decoder or play server here.
package com.tencent.qqlive.mediaplayer.api;

import java.util.HashMap;
import java.util.Map;

/** What to play: video id, column id, play type, DRM flag, config and extra request parameters. */
public class TVK_PlayerVideoInfo {
    private String vid = "";
    private String cid = "";
    private int playType;
    private int payType;
    private boolean drm;
    private final Map<String, String> extraRequestParamsMap = new HashMap<String, String>();

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isDrm() {
        return drm;
    }

    public void setDrm(boolean drm) {
        this.drm = drm;
    }

    /** No player reads the config here, so it is not kept. */
    public void setConfigMap(String key, String value) {
    }

    public void addExtraRequestParamsMap(String key, String value) {
        extraRequestParamsMap.put(key, value);
    }

    public Map<String, String> getExtraRequestParamsMap() {
        return extraRequestParamsMap;
    }

    private boolean hotPointVideo;
    private boolean screenShotPage;
    private String upc;
    private String url;

    /** A short hot-point clip (played by the system player). */
    public boolean isHotPointVideo() {
        return hotPointVideo;
    }

    public void setHotPointVideo(boolean hotPointVideo) {
        this.hotPointVideo = hotPointVideo;
    }

    /** Played on a screenshot page (played by the system player). */
    public boolean isScreenShotPage() {
        return screenShotPage;
    }

    public void setScreenShotPage(boolean screenShotPage) {
        this.screenShotPage = screenShotPage;
    }

    /** The carrier-proxy (UPC) parameter of the play; null when the play goes direct. */
    public String getUpc() {
        return upc;
    }

    public void setUpc(String upc) {
        this.upc = upc;
    }

    /** A play address given directly instead of a vid; null when there is none. */
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
