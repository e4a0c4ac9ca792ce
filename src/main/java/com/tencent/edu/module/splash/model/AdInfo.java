/*
 * Holds one splash ad, filled either field by field by AdInfoRequester or by Gson mapping JSON
 * keys onto these field names, and read by the view wrappers. img_type selects a renderer through
 * the ImageType codes, and _localFile points at the local image file that every view requires
 * before it will show anything.
 */
package com.tencent.edu.module.splash.model;

import java.io.File;

public class AdInfo {

    private String ad_url;
    private int hookId;
    private int id;
    private int img_type;
    private String img_url;
    /**
     * The leading underscore keeps AdInfoRequester's Gson from reading or writing this field, so
     * it is only set through setLocalFile.
     */
    private File _localFile;
    private int materialId;
    private int numpkg_id;
    private int report_id;
    private int show_count;
    private long start_time;
    private long end_time;
    private long duration;
    private String tips_color;
    private int touchPointId;

    public String getAd_url() {
        return ad_url;
    }

    /**
     * Returns 3000 (3 * 1000) whenever the stored value is 0, so an absent duration and an
     * explicit 0 look the same; any other value, negatives included, is returned as stored.
     */
    public long getDuration() {
        if (this.duration == 0) {
            return 3 * 1000L;
        }
        return duration;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getHookId() {
        return hookId;
    }

    public int getId() {
        return id;
    }

    public int getImg_type() {
        return img_type;
    }

    public String getImg_url() {
        return img_url;
    }

    public File getLocalFile() {
        return _localFile;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getNumpkg_id() {
        return numpkg_id;
    }

    public int getReport_id() {
        return report_id;
    }

    public int getShow_count() {
        return show_count;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getTips_color() {
        return tips_color;
    }

    public int getTouchPointId() {
        return touchPointId;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setHookId(int hookId) {
        this.hookId = hookId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_type(int img_type) {
        this.img_type = img_type;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLocalFile(File _localFile) {
        this._localFile = _localFile;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public void setNumpkg_id(int numpkg_id) {
        this.numpkg_id = numpkg_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
    }

    public void setShow_count(int show_count) {
        this.show_count = show_count;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setTips_color(String tips_color) {
        this.tips_color = tips_color;
    }

    public void setTouchPointId(int touchPointId) {
        this.touchPointId = touchPointId;
    }

    @Override
    public String toString() {
        // Leaves out hookId, materialId, touchPointId and the local file.
        return "AdInfo{" +
                "id=" + id +
                ", report_id=" + report_id +
                ", numpkg_id=" + numpkg_id +
                ", start_time=" + start_time +
                ", end_time=" + end_time +
                ", show_count=" + show_count +
                ", duration=" + duration +
                ", img_url='" + img_url + '\'' +
                ", img_type=" + img_type +
                ", ad_url='" + ad_url + '\'' +
                ", tips_color='" + tips_color + '\'' +
                '}';
    }

    /**
     * Codes compared with img_type by ImageViewFactory.create.
     */
    public static class ImageType {
        public static final int STATIC_IMG = 0;
        public static final int GIF = 1;
        public static final int APNG = 2;
    }
}
