/*
 * Carries the playback fields of one catalog entry alongside a PbGetWorkDetail.Video message.
 */
package com.tencent.edu.module.series.catalog.entity;

import com.tencent.getworkdetail.PbGetWorkDetail;

public class CatalogVideoBean {
    public boolean isFree;
    public boolean isLive;
    public String fileId;
    public long videoLen;
    public int epId;
    public int seqId;
    public PbGetWorkDetail.Video video;
}
