package com.tencent.edu.commonview.widget.expandabletext;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that shows at most maxLines lines of its text ("closed") with an open suffix, and
 * the whole text ("open") with a close suffix; switchOpenClose toggles, and tapping the text does
 * too unless switching is disabled. Call initWidth with the available width before setting text.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "...";

    public interface OpenAndCloseCallback {
        void onOpen(boolean isNewLine);

        void onClose();
    }

    private CharSequence originalText = "";
    private int initWidth = 0;
    private int maxLines;
    private boolean closed = true;
    private boolean expandable = false;
    private boolean hasAnimation = true;
    private boolean closeInNewLine = false;
    private boolean enableSwitch = true;
    private String openSuffix = " 展开";
    private String closeSuffix = " 收起";
    private int openSuffixColor = Color.parseColor("#23B8FF");
    private int closeSuffixColor = Color.parseColor("#23B8FF");
    private OpenAndCloseCallback callback;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (maxLines == 0) {
            maxLines = 3;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enableSwitch && expandable) {
                    switchOpenClose();
                }
            }
        });
    }

    public void initWidth(int width) {
        initWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        super.setMaxLines(Integer.MAX_VALUE);
        refresh();
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }

    public void setCloseInNewLine(boolean closeInNewLine) {
        this.closeInNewLine = closeInNewLine;
    }

    public void setEnableSwitch(boolean enableSwitch) {
        this.enableSwitch = enableSwitch;
    }

    public void setOpenSuffix(String openSuffix) {
        this.openSuffix = openSuffix == null ? "" : openSuffix;
        refresh();
    }

    public void setOpenSuffixColor(int color) {
        this.openSuffixColor = color;
        refresh();
    }

    public void setCloseSuffix(String closeSuffix) {
        this.closeSuffix = closeSuffix == null ? "" : closeSuffix;
        refresh();
    }

    public void setCloseSuffixColor(int color) {
        this.closeSuffixColor = color;
        refresh();
    }

    public void setOpenAndCloseCallback(OpenAndCloseCallback callback) {
        this.callback = callback;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setOriginalText(CharSequence text) {
        originalText = text == null ? "" : text;
        closed = true;
        refresh();
    }

    public void switchOpenClose() {
        if (!expandable) {
            return;
        }
        closed = !closed;
        refresh();
        if (callback != null) {
            if (closed) {
                callback.onClose();
            } else {
                callback.onOpen(closeInNewLine);
            }
        }
    }

    private StaticLayout layoutOf(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private void refresh() {
        int width = initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || TextUtils.isEmpty(originalText)) {
            expandable = false;
            setText(originalText);
            return;
        }
        StaticLayout full = layoutOf(originalText, width);
        expandable = full.getLineCount() > maxLines;
        if (!expandable) {
            setText(originalText);
            return;
        }
        if (!closed) {
            SpannableStringBuilder open = new SpannableStringBuilder(originalText);
            if (closeInNewLine) {
                open.append('\n');
            }
            appendSuffix(open, closeSuffix, closeSuffixColor);
            setText(open);
            return;
        }
        int end = full.getLineEnd(maxLines - 1);
        CharSequence head = originalText.subSequence(0, end);
        SpannableStringBuilder closedText = new SpannableStringBuilder(head);
        // Trim until the visible part, the ellipsis and the suffix fit in maxLines lines.
        while (closedText.length() > 0) {
            SpannableStringBuilder candidate = new SpannableStringBuilder(closedText).append(ELLIPSIS);
            appendSuffix(candidate, openSuffix, openSuffixColor);
            if (layoutOf(candidate, width).getLineCount() <= maxLines) {
                setText(candidate);
                return;
            }
            closedText.delete(closedText.length() - 1, closedText.length());
        }
        SpannableStringBuilder onlySuffix = new SpannableStringBuilder(ELLIPSIS);
        appendSuffix(onlySuffix, openSuffix, openSuffixColor);
        setText(onlySuffix);
    }

    private static void appendSuffix(SpannableStringBuilder builder, String suffix, int color) {
        if (TextUtils.isEmpty(suffix)) {
            return;
        }
        int start = builder.length();
        builder.append(suffix);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
