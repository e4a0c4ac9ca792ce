/*
 * A serializable data holder for one navigation icon. It stores an id, a show-title flag, a page
 * string, and a begtime/endtime pair. It also holds three image URLs (active, normal and
 * highlighted), each paired with its own type string. Every getter returns its field and every
 * setter stores its argument as given, with no checks or defaults. toString prints all eleven
 * fields.
 */
package com.tencent.edu.module.homepage.model;

import java.io.Serializable;

public class NavIconModel implements Serializable {

    /**
     * The fixed serialVersionUID keeps Java serialization from computing a new one when the class
     * changes. Streams written earlier stay readable while this value is kept.
     */
    private static final long serialVersionUID = -8389199847564488743L;

    private int id;
    private boolean showTitle;
    private String activeUrl;
    private String activeUrlType;
    private String normalUrl;
    private String normalUrlType;
    private String highlightedUrl;
    private String highlightedUrlType;
    /**
     * begtime and endtime are plain longs with no unit applied here. Nothing in this class checks
     * that begtime comes before endtime.
     */
    private long begtime;
    private long endtime;
    private String page;

    public String getActiveUrl() {
        return activeUrl;
    }

    public String getActiveUrlType() {
        return activeUrlType;
    }

    public long getBegtime() {
        return begtime;
    }

    public long getEndtime() {
        return endtime;
    }

    public String getHighlightedUrl() {
        return highlightedUrl;
    }

    public String getHighlightedUrlType() {
        return highlightedUrlType;
    }

    public int getId() {
        return id;
    }

    public String getNormalUrl() {
        return normalUrl;
    }

    public String getNormalUrlType() {
        return normalUrlType;
    }

    public String getPage() {
        return page;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    public void setActiveUrl(String activeUrl) {
        this.activeUrl = activeUrl;
    }

    public void setActiveUrlType(String activeUrlType) {
        this.activeUrlType = activeUrlType;
    }

    public void setBegtime(long begtime) {
        this.begtime = begtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setHighlightedUrl(String highlightedUrl) {
        this.highlightedUrl = highlightedUrl;
    }

    public void setHighlightedUrlType(String highlightedUrlType) {
        this.highlightedUrlType = highlightedUrlType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNormalUrl(String normalUrl) {
        this.normalUrl = normalUrl;
    }

    public void setNormalUrlType(String normalUrlType) {
        this.normalUrlType = normalUrlType;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare. A null URL
        // prints as 'null', so it cannot be told apart from the literal text "null".
        return "NavIconModel{" +
                "id=" + id +
                ", showTitle=" + showTitle +
                ", activeUrl='" + activeUrl + '\'' +
                ", activeUrlType='" + activeUrlType + '\'' +
                ", normalUrl='" + normalUrl + '\'' +
                ", normalUrlType='" + normalUrlType + '\'' +
                ", highlightedUrl='" + highlightedUrl + '\'' +
                ", highlightedUrlType='" + highlightedUrlType + '\'' +
                ", begtime=" + begtime +
                ", endtime=" + endtime +
                ", page='" + page + '\'' +
                '}';
    }
}
