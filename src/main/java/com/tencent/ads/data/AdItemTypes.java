package com.tencent.ads.data;

/**
 * The types of ad items (AdItem.getType).
 */
public final class AdItemTypes {
    /** A placeholder item: no video is shown for it, only its report is sent. */
    public static final String WK = "WK";

    private AdItemTypes() {
    }
}
