package com.tencent.edu.common.utils;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

/**
 * Shows a text in a TextView with keywords colored, cutting the text with "…" so it fits the
 * view's max lines.
 */
public final class EllipsizeUtils {
    private static final String ELLIPSIS = "\u2026";

    private EllipsizeUtils() {
    }

    /**
     * @param textView          target; must have been laid out (a width) for the cut to apply
     * @param text              the full text
     * @param keywords          words to color; empty entries are skipped
     * @param highlightColor    ARGB color of the keywords
     * @param ignoreCase        match keywords regardless of case
     * @param keepFirstKeyword  when the first keyword would fall into the cut part, drop text from
     *                          the front ("…" + tail) instead, so the match stays visible
     */
    public static void ellipsizeAndHighlight(TextView textView, String text, List<String> keywords,
                                             int highlightColor, boolean ignoreCase,
                                             boolean keepFirstKeyword) {
        if (textView == null) {
            return;
        }
        if (text == null) {
            text = "";
        }
        String shown = fit(textView, text, keywords, ignoreCase, keepFirstKeyword);
        textView.setText(highlight(shown, keywords, highlightColor, ignoreCase));
    }

    private static String fit(TextView tv, String text, List<String> keywords, boolean ignoreCase,
                              boolean keepFirstKeyword) {
        int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
        int maxLines = tv.getMaxLines();
        if (width <= 0 || maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            return text;
        }
        TextPaint paint = tv.getPaint();
        if (fits(text, paint, width, maxLines)) {
            return text;
        }
        int first = firstMatch(text, keywords, ignoreCase);
        int keep = lastFittingLength(text, paint, width, maxLines);
        if (keepFirstKeyword && first > 0 && first >= keep - ELLIPSIS.length()) {
            // The first match would be cut away: drop the front instead and keep the match.
            return cutEnd(ELLIPSIS + text.substring(first), paint, width, maxLines);
        }
        return cutEnd(text, paint, width, maxLines);
    }

    /**
     * The longest prefix of s plus "…" that fits; s itself when it fits.
     */
    private static String cutEnd(String s, TextPaint paint, int width, int maxLines) {
        if (fits(s, paint, width, maxLines)) {
            return s;
        }
        int end = Math.min(s.length(), lastFittingLength(s, paint, width, maxLines));
        while (end > 0) {
            String cut = s.substring(0, end) + ELLIPSIS;
            if (fits(cut, paint, width, maxLines)) {
                return cut;
            }
            end--;
        }
        return ELLIPSIS;
    }

    @SuppressWarnings("deprecation")
    private static boolean fits(String s, TextPaint paint, int width, int maxLines) {
        StaticLayout layout = new StaticLayout(s, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        return layout.getLineCount() <= maxLines;
    }

    @SuppressWarnings("deprecation")
    private static int lastFittingLength(String s, TextPaint paint, int width, int maxLines) {
        StaticLayout layout = new StaticLayout(s, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        int lines = Math.min(maxLines, layout.getLineCount());
        return lines <= 0 ? 0 : layout.getLineEnd(lines - 1);
    }

    private static int firstMatch(String text, List<String> keywords, boolean ignoreCase) {
        if (keywords == null) {
            return -1;
        }
        String hay = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        int first = -1;
        for (String k : keywords) {
            if (TextUtils.isEmpty(k)) {
                continue;
            }
            int i = hay.indexOf(ignoreCase ? k.toLowerCase(Locale.ROOT) : k);
            if (i >= 0 && (first < 0 || i < first)) {
                first = i;
            }
        }
        return first;
    }

    private static CharSequence highlight(String text, List<String> keywords, int color, boolean ignoreCase) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        if (keywords == null) {
            return sb;
        }
        String hay = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        for (String k : keywords) {
            if (TextUtils.isEmpty(k)) {
                continue;
            }
            String needle = ignoreCase ? k.toLowerCase(Locale.ROOT) : k;
            int from = 0;
            int i;
            while ((i = hay.indexOf(needle, from)) >= 0) {
                sb.setSpan(new ForegroundColorSpan(color), i, i + needle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = i + needle.length();
            }
        }
        return sb;
    }
}
