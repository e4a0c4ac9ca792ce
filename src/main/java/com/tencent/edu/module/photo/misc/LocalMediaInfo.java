package com.tencent.edu.module.photo.misc;

/**
 * One image or video of the device's media store.
 */
public class LocalMediaInfo {
    public long id;
    public String path;
    public String mimeType;
    public long dateModified;
    public int orientation;
    public long size;
    /** Video length in ms; 0 for images. */
    public long duration;
    /** In the photo list: 1 selected, 2 not selected; 0 until set. */
    public int selectStatus;
}
