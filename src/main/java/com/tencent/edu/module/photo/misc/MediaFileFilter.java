package com.tencent.edu.module.photo.misc;

/**
 * The media filters the album pages pick by ordinal: 0 images and videos, 1 images only, 2 videos
 * only.
 */
public enum MediaFileFilter implements IMediaFilter {
    MEDIA_FILTER_SHOW_ALL(true, true),
    MEDIA_FILTER_SHOW_IMAGE(true, false),
    MEDIA_FILTER_SHOW_VIDEO(false, true);

    private final boolean image;
    private final boolean video;

    MediaFileFilter(boolean image, boolean video) {
        this.image = image;
        this.video = video;
    }

    /**
     * The filter of that ordinal; an unknown ordinal gives the images-only filter.
     */
    public static MediaFileFilter filterOfOrdinal(int ordinal) {
        MediaFileFilter[] values = values();
        if (ordinal < 0 || ordinal >= values.length) {
            return MEDIA_FILTER_SHOW_IMAGE;
        }
        return values[ordinal];
    }

    @Override
    public boolean filter(String mimeType) {
        if (mimeType == null) {
            return true;
        }
        if (mimeType.startsWith("image/")) {
            return !image;
        }
        if (mimeType.startsWith("video/")) {
            return !video;
        }
        return true;
    }

    @Override
    public boolean showImage() {
        return image;
    }

    @Override
    public boolean showVideo() {
        return video;
    }
}
