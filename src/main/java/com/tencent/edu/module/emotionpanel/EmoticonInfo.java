package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One cell of an emoticon panel.
 */
public abstract class EmoticonInfo {
    /**
     * Picture drawn in the panel cell; null when there is none.
     */
    public abstract Drawable getDrawable(Context context);
}
