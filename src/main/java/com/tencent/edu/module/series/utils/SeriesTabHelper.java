/*
 * Styles a series tab label with spans. The first two characters are the main label: 14dp, in the
 * dark highlight color when selected and grey otherwise. The rest is 10dp in the blue accent color
 * whether selected or not.
 */
package com.tencent.edu.module.series.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * tab选中和没选中的变换Helper
 */
public class SeriesTabHelper {

    private static int ACCENT_COLOR = Color.parseColor("#2080F7");
    private static int NORMAL_COLOR = Color.parseColor("#666C80");
    private static int HIGHLIGHT_COLOR = Color.parseColor("#3E414D");

    /**
     * 选中和没选中有两种样式
     */
    public static CharSequence setTabStyle(boolean highlight, String tabText) {
        // The text must have at least two characters. Spans end at index 2, and setSpan throws
        // when that is past the end. For "Ab12", "Ab" gets the large style and "12" the small
        // accent style.
        SpannableString spanString = new SpannableString(tabText);
        int textLength = tabText.length();
        spanString.setSpan(new AbsoluteSizeSpan(14, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(highlight ? HIGHLIGHT_COLOR : NORMAL_COLOR), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(new AbsoluteSizeSpan(10, true), 2, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ACCENT_COLOR), 2, textLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
