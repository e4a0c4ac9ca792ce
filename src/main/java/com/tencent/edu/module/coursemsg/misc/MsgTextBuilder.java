/*
 * MsgTextBuilder is a SpannableStringBuilder that keeps a mode and a size and passes both to
 * MsgText for the initial text and for each non-empty replacement. The two static factories give
 * views an Editable.Factory that returns an existing MsgTextBuilder as is or wraps other text with
 * mode 2 or 3. The encoded output of toString and subSequence is built by copying the raw chars
 * and overwriting each EmotcationSpan range with the string from MsgTextUtils. trim works on that
 * toString output, so marker chars produced there take part in its whitespace scan.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.Editable;
import android.text.SpannableStringBuilder;

/**
 * Editable that runs every inserted text through MsgText so emoticon spans are built on insert.
 * When MsgText.HAS_GENERATE2 is set, toString and subSequence turn the spans back into their encoded strings.
 */
public class MsgTextBuilder extends SpannableStringBuilder {
    private int mode;
    private int size;

    /**
     * When the source already is a MsgTextBuilder, the same instance is returned, keeping its own
     * mode, size and spans instead of wrapping it again.
     */
    public static Editable.Factory editableFactory2 = new Editable.Factory() {
        @Override
        public Editable newEditable(CharSequence source) {
            if (source instanceof MsgTextBuilder) {
                return (Editable) source;
            }
            return new MsgTextBuilder(source, 2);
        }
    };

    public static Editable.Factory editableFactory3 = new Editable.Factory() {
        @Override
        public Editable newEditable(CharSequence source) {
            if (source instanceof MsgTextBuilder) {
                return (Editable) source;
            }
            return new MsgTextBuilder(source, 3);
        }
    };

    public MsgTextBuilder(int mode) {
        // Size defaults to 24. Mode and size are stored because replace reads them for every later
        // insertion.
        this(mode, 24);
    }

    public MsgTextBuilder(int mode, int size) {
        super();
        this.mode = mode;
        this.size = size;
    }

    public MsgTextBuilder(CharSequence text, int mode) {
        this(text, mode, 24);
    }

    public MsgTextBuilder(CharSequence text, int mode, int size) {
        // The super call runs before the fields are assigned, so createMsgText must be static and
        // take mode and size as arguments rather than reading the fields.
        super(createMsgText(text, mode, size));
        this.size = size;
        this.mode = mode;
    }

    private static final CharSequence createMsgText(CharSequence text, int mode, int size) {
        // Text that is already a MsgText is passed through unchanged, so its spans are not
        // rebuilt.
        if (text instanceof MsgText) {
            return text;
        }
        return new MsgText(text, mode, size);
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
        CharSequence other;
        // Empty text, as passed by a deletion, goes straight to the superclass; only non-empty
        // text is wrapped with this builder's mode and size.
        if (tb.length() > 0) {
            other = new MsgText(tb, this.mode, this.size);
        } else {
            other = tb;
        }
        return super.replace(start, end, other, tbstart, tbend);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        if (!MsgText.HAS_GENERATE2) {
            return super.subSequence(start, end);
        }
        if (start == 0 && end == length()) {
            // Asking for the whole range returns this builder itself, spans included, rather than
            // a plain copy.
            return this;
        }
        char[] chars = new char[(end - start)];
        getChars(start, end, chars, 0);
        StringBuilder newSb = new StringBuilder();
        newSb.append(chars);
        MsgText.EmotcationSpan[] spans = getSpans(start, end, MsgText.EmotcationSpan.class);
        int len = end - start;
        if (len > 0) {
            for (MsgText.EmotcationSpan span : spans) {
                int spanS = getSpanStart(span);
                int spanE = getSpanEnd(span);
                // Spans that cross the requested range are clipped to it. For example, a span at
                // 3..5 with start 4 and end 10 becomes 4..5, which overwrites offsets 0..1 of the
                // copy.
                if (spanS < start) {
                    spanS = start;
                }
                if (spanE > end) {
                    spanE = end;
                }
                // span.isEmoji selects emoji encoding; otherwise the system emotion encoding is used.
                if (span.isEmoji) {
                    newSb.replace(spanS - start, spanE - start, MsgTextUtils.getEmojiString(span.code));
                } else {
                    newSb.replace(spanS - start, spanE - start, MsgTextUtils.getSysEmotcationString(span.code));
                }
            }
        }
        return newSb;
    }

    @Override
    public String toString() {
        if (!MsgText.HAS_GENERATE2) {
            return super.toString();
        }
        int len = length();
        char[] chars = new char[len];
        getChars(0, len, chars, 0);
        StringBuilder newSb = new StringBuilder();
        newSb.append(chars);
        int bslen = newSb.length();
        MsgText.EmotcationSpan[] spans = getSpans(0, len, MsgText.EmotcationSpan.class);
        for (MsgText.EmotcationSpan span : spans) {
            int spanS = getSpanStart(span);
            int spanE = getSpanEnd(span);
            // Only spans that lie inside the copied length are replaced; others are left as raw
            // chars.
            if (spanS < bslen && spanE <= bslen) {
                if (span.isEmoji) {
                    newSb.replace(spanS, spanE, MsgTextUtils.getEmojiString(span.code));
                } else {
                    newSb.replace(spanS, spanE, MsgTextUtils.getSysEmotcationString(span.code));
                }
            }
        }
        return newSb.toString();
    }

    // Trims whitespace like String.trim(), but keeps a '\u0014' marker and the character following it,
    // since together they encode a system emotion.
    public String trim() {
        // The scan runs on the encoded toString output, not on the raw spanned chars.
        String text = toString();
        char[] chars = text.toCharArray();
        int last = text.length() - 1;
        int start;
        for (start = 0; start <= last && chars[start] <= ' ' && chars[start] != '\u0014'; start++) {}
        int end;
        for (end = last; end >= start && chars[end] <= ' ' && (end == 0 || chars[end - 1] != '\u0014'); end--) {}
        // When nothing was trimmed, the same String is returned without building a new one.
        if (start == 0 && end == last) {
            return text;
        }
        end++;
        return text.substring(start, end);
    }
}
