/*
 * Kinds of media a MediaInfo can describe: audio, on-demand, live or other video.
 */
package com.tencent.edu.media;

public enum MediaType {
    AUDIO,
    VOD,
    LIVE,
    OTHER_VIDEO
}
