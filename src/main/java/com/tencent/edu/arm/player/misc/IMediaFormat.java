/*
 * Declares typed key lookups on a media format, with key names for mime and dimensions.
 */
package com.tencent.edu.arm.player.misc;

public interface IMediaFormat {
    String KEY_MIME = "mime";
    String KEY_WIDTH = "width";
    String KEY_HEIGHT = "height";

    int getInteger(String name);

    String getString(String name);
}
