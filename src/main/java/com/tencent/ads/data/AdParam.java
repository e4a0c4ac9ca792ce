package com.tencent.ads.data;

/**
 * Fixed parameters of ad requests.
 */
public final class AdParam {
    /** The platform an ad request names when the host sets none. */
    public static final String DEFAULT_PLATFORM = "aphone";

    private AdParam() {
    }
}
