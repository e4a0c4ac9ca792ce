package com.tencent.edu.arm.player;

import android.graphics.Rect;

/**
 * Player layer includes the timed text (subtitle),
 * it can be used to display the subtitle text on the top of videosurface.
 *
 */
public final class ARMTimedText {
    private Rect mTextBounds = null;
    private String mTextChars = null;

    /**
     * Both arguments are stored as given, without copying, and may be null; the caller's Rect
     * instance is shared.
     */
    public ARMTimedText(Rect bounds, String text) {
        mTextBounds = bounds;
        mTextChars = text;
    }

    /**
     * @return the bounds of the text, may be null
     */
    public Rect getBounds() {
        return mTextBounds;
    }

    /**
     * @return the string of the text, may be null
     */
    public String getText() {
        return mTextChars;
    }
}
