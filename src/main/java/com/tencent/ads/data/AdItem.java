package com.tencent.ads.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One ad of an ad response: its order id, type, video (vid, duration in seconds, size, addresses), how its landing
 * page opens, its report addresses, and the video item made for playing it.
 */
public class AdItem {
    private long oid;
    private String type;
    private String vid;
    private int duration;
    private long fileSize;
    private List<String> urlList = new ArrayList<String>();
    private int lcount;
    private String openUrlType;
    private ReportItem reportItem;
    private ReportItem[] reportClickItems;
    private AdVideoItem adVideoItem;
    private boolean trueview;
    private boolean clicked;
    private String clickUrl;
    private String clickTextDesc;
    private boolean fullScreenClickable;

    public long getOid() {
        return oid;
    }

    public void setOid(long oid) {
        this.oid = oid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    /** Position of the item in the ad sequence (its loop count). */
    public int getLcount() {
        return lcount;
    }

    public void setLcount(int lcount) {
        this.lcount = lcount;
    }

    /** "1" opens the landing page in the browser. */
    public String getOpenUrlType() {
        return openUrlType;
    }

    public void setOpenUrlType(String openUrlType) {
        this.openUrlType = openUrlType;
    }

    public ReportItem getReportItem() {
        return reportItem;
    }

    public void setReportItem(ReportItem reportItem) {
        this.reportItem = reportItem;
    }

    public ReportItem[] getReportClickItems() {
        return reportClickItems;
    }

    public void setReportClickItems(ReportItem[] reportClickItems) {
        this.reportClickItems = reportClickItems;
    }

    public AdVideoItem getAdVideoItem() {
        return adVideoItem;
    }

    public void setAdVideoItem(AdVideoItem adVideoItem) {
        this.adVideoItem = adVideoItem;
    }

    /** Whether the viewer may skip this ad after a while (a "true view" ad). */
    public boolean isTrueview() {
        return trueview;
    }

    public void setTrueview(boolean trueview) {
        this.trueview = trueview;
    }

    /** Whether the ad can be clicked through to its landing page. */
    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /** Text of the detail button. */
    public String getClickTextDesc() {
        return clickTextDesc;
    }

    public void setClickTextDesc(String clickTextDesc) {
        this.clickTextDesc = clickTextDesc;
    }

    public boolean isFullScreenClickable() {
        return fullScreenClickable;
    }

    public void setFullScreenClickable(boolean fullScreenClickable) {
        this.fullScreenClickable = fullScreenClickable;
    }
}
