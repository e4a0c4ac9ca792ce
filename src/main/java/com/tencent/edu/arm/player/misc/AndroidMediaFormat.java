/*
 * Adapts an Android MediaFormat to IMediaFormat, forwarding key lookups and answering 0 or null
 * when constructed with a null format.
 */
package com.tencent.edu.arm.player.misc;

import android.annotation.TargetApi;
import android.media.MediaFormat;

public class AndroidMediaFormat implements IMediaFormat {
    private final MediaFormat mMediaFormat;

    public AndroidMediaFormat(MediaFormat mediaFormat) {
        mMediaFormat = mediaFormat;
    }

    @TargetApi(16)
    @Override
    public int getInteger(String name) {
        if (mMediaFormat == null) {
            return 0;
        }
        return mMediaFormat.getInteger(name);
    }

    @TargetApi(16)
    @Override
    public String getString(String name) {
        if (mMediaFormat == null) {
            return null;
        }
        return mMediaFormat.getString(name);
    }

    @TargetApi(16)
    @Override
    public String toString() {
        // Yields the full class name followed by the wrapped format's text in braces, or "{null}"
        // when there is no format.
        StringBuilder out = new StringBuilder(128);
        out.append(AndroidMediaFormat.class.getName());
        out.append('{');
        if (mMediaFormat != null) {
            out.append(mMediaFormat.toString());
        } else {
            out.append("null");
        }
        out.append('}');
        return out.toString();
    }
}
