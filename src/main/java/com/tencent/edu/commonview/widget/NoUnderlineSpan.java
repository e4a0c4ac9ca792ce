/*
 * URL span drawn without an underline, in its given colour or otherwise the paint's link colour.
 */
package com.tencent.edu.commonview.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

public class NoUnderlineSpan extends URLSpan {
    private int mLinkColor;
    public NoUnderlineSpan(String url) {
        super(url);
    }
    public NoUnderlineSpan(String url, int line_color) {
        super(url);
        mLinkColor = line_color;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // 0 is the unset default, so passing colour 0 also means the link colour.
        if (mLinkColor == 0) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(mLinkColor);
        }
        ds.setUnderlineText(false);
    }
}
