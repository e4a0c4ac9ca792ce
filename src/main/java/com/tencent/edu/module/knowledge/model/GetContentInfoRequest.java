/*
 * Holds the four inputs of a content-info request, two strings and two int flags, as a mutable
 * serializable bean with one getter and setter per field and no other logic.
 */
package com.tencent.edu.module.knowledge.model;

import java.io.Serializable;

public class GetContentInfoRequest implements Serializable {
    private String contentId;
    /**
     * Both int fields read 0 until set, so an unset flag looks the same as an explicit 0, and the
     * strings stay null until given a value; no setter checks its argument.
     */
    private int externalFlag;
    private int preview;
    private String seriesId;

    public String getContentId() {
        return this.contentId;
    }

    public int getExternalFlag() {
        return this.externalFlag;
    }

    public int getPreview() {
        return this.preview;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setExternalFlag(int externalFlag) {
        this.externalFlag = externalFlag;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }
}
