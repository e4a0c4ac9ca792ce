package com.tencent.qqlive.mediaplayer.report;

/**
 * Both keys carry a category_ prefix, unlike the shared channel_id key.
 */
public final class ExParams$category {
    public static final String CATEGORY_CHANNEL_ID = "category_channel_id";
    public static final String CATEGORY_CHANNEL_NAME = "category_channel_name";
}
