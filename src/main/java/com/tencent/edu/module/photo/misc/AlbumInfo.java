/*
 * Plain data holder for one album; cover starts non-null so its path can always be read.
 */
package com.tencent.edu.module.photo.misc;

public class AlbumInfo {
    public String albumId;
    public String albumName;
    public long dateModified;
    public int itemCount;
    public LocalMediaInfo cover = new LocalMediaInfo();
}
