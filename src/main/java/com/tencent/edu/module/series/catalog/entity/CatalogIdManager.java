/*
 * Keeps the current entry's episode and sequence ids, file id, video length and single-video flag
 * in static fields, so every caller in the process reads and writes one shared copy without
 * locking. Before the first setter or reset runs, the ints and length read as 0 and the file id as
 * null.
 */
package com.tencent.edu.module.series.catalog.entity;

public class CatalogIdManager {
    private static int curEpId;
    private static int curSeqId;
    private static long curVideoLen;
    private static String curFieldId;
    private static boolean isSingleVideo;

    public static int getCurEpId() {
        return curEpId;
    }

    public static String getCurFieldId() {
        return curFieldId;
    }

    public static int getCurSeqId() {
        return curSeqId;
    }

    public static long getCurVideoLen() {
        return curVideoLen;
    }

    public static boolean isSingleVideo() {
        return isSingleVideo;
    }

    /**
     * Marks every field unset: ids and length become -1, the file id becomes empty and the flag
     * becomes false.
     */
    public static void setAllIdInvalid() {
        curEpId = -1;
        curSeqId = -1;
        curVideoLen = -1;
        curFieldId = "";
        isSingleVideo = false;
    }

    public static void setCurEpId(int curEpId) {
        CatalogIdManager.curEpId = curEpId;
    }

    public static void setCurFieldId(String curFieldId) {
        CatalogIdManager.curFieldId = curFieldId;
    }

    public static void setCurSeqId(int curSeqId) {
        CatalogIdManager.curSeqId = curSeqId;
    }

    public static void setCurVideoLen(long curVideoLen) {
        CatalogIdManager.curVideoLen = curVideoLen;
    }

    public static void setIsSingleVideo(boolean isSingleVideo) {
        CatalogIdManager.isSingleVideo = isSingleVideo;
    }
}
