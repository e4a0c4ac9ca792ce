/*
 * Mutable holder for one download's id, URL, play path and byte counts.
 */
package com.tencent.edu.arm.player;

public class ARMDownloadMedia {
    public int tid;
    public String url;
    public String playPath;
    public long size;
    public long downloadSize;

    public ARMDownloadMedia() {
    }
}
