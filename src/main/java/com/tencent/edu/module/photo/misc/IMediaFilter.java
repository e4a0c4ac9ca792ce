package com.tencent.edu.module.photo.misc;

/**
 * Which media an album page lists.
 */
public interface IMediaFilter {
    /**
     * True drops a media file of this mime type.
     */
    boolean filter(String mimeType);

    boolean showImage();

    boolean showVideo();
}
