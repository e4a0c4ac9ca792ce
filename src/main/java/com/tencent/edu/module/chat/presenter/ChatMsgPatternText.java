/*
 * Turns a chat message into a Spannable in which emoji code points and marker-prefixed expression
 * indexes draw as image spans, and web URLs become clickable spans. All parsing happens once in
 * the main constructor, which fills two same-length strings, plainText and displayText, plus a
 * span table. The span table is spanObjects with three ints per entry in spanData. The Spannable
 * and Spanned methods then read and edit that table in place and notify any SpanWatcher spans that
 * overlap the affected range. When HAS_GENERATE2 is true, toString and subSequence return
 * displayText to layout callers found on the stack, and plainText to every other caller.
 */
package com.tencent.edu.module.chat.presenter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.GetChars;
import android.text.Layout;
import android.text.SpanWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支持emoji、表情和web链接替换的Spannable文本（见FLAG）
 */
public class ChatMsgPatternText implements Spannable, CharSequence, GetChars, Cloneable {
    private static final int FLAG_ENABLE_EMOJI = 0x1;
    private static final int FLAG_ENABLE_EXPRESSION = 0x2;
    private static final int FLAG_ENABLE_EMOJI_AND_EXPRESSION = FLAG_ENABLE_EMOJI | FLAG_ENABLE_EXPRESSION;

    private static final char NEWLINE_CHAR = 10;
    /**
     * When HAS_GENERATE2 is false, this is written into displayText in place of a newline
     * expression index, and after a marker the constructor reads it back as a newline expression.
     */
    private static final char REPLACEMENT_CHAR = 250;

    // 不适用表情替换
    public static final int FLAG_NONE = 0x0;
    // emoji替换
    public static final int FLAG_EMOJI_PUBLIC = FLAG_ENABLE_EMOJI;
    // 表情替换
    public static final int FLAG_EXPRESSION_PUBLIC = FLAG_ENABLE_EXPRESSION;
    // 表情使用系统样式
    public static final int FLAG_SYSTEM_EMOJI = 0x4;

    /**
     * Independent of the emoji and expression bits; the constructor checks it on its own to add a
     * LinkSpan for each web URL match.
     */
    public static final int FLAG_ENABLE_LINKS = 0x8;
    public static final int FLAG_EMOJI_EXPRESSION_PUBLIC = FLAG_ENABLE_EMOJI_AND_EXPRESSION;
    /**
     * Since FLAG_SYSTEM_EMOJI belongs to MASK_EXPRESSION_FLAGS, this value turns on emoji
     * replacement and also marker-based expression parsing with the system-style flag set on each
     * expression span.
     */
    public static final int FLAG_EMOJI_OR_LINK = FLAG_ENABLE_EMOJI | FLAG_SYSTEM_EMOJI;

    private static final int MASK_ALL_FLAGS = FLAG_ENABLE_EMOJI | FLAG_ENABLE_EXPRESSION | FLAG_SYSTEM_EMOJI;

    /**
     * Any set bit of this mask enables marker parsing in the constructor, so FLAG_SYSTEM_EMOJI
     * alone is enough to parse expressions.
     */
    private static final int MASK_EXPRESSION_FLAGS = FLAG_ENABLE_EXPRESSION | FLAG_SYSTEM_EMOJI;

    private static final int MAX_SPAN_COUNT_SEED = 13;

    private static final int DEFAULT_DP_SIZE = 24;

    /**
     * Once a message holds at least this many marker expressions, the constructor clears
     * SYSTEM_FLAG from every expression span; emoji spans do not count toward it.
     */
    private static final int EMOJI_THRESHOLD = 10;

    public static final int FLAG_ENABLE_OTHER = 0x10;

    // 显示用的字符串
    private String displayText;
    // 原始字符串
    private String plainText;

    private final static String COMBINED_PATTERN_STRING = android.util.Patterns.WEB_URL.pattern() + "|"
        + android.util.Patterns.PHONE + "|" + "\\d{5,}";

    private final static Pattern WEB_URL_PATTERN = Pattern.compile(android.util.Patterns.WEB_URL.pattern());

    private final static String DIGITS_PATTERN_STRING = "\\d{5,}";
    private final static Pattern DIGITS_PATTERN = Pattern.compile(DIGITS_PATTERN_STRING);
    /**
     * Number of live entries; slots at or past this index in spanObjects and spanData are spare
     * capacity and are never read by the span queries.
     */
    private int spanCount;

    /**
     * Holds start, end and flags for entry i at i*3, i*3+1 and i*3+2, in parallel with
     * spanObjects[i], so both arrays must always be resized and shifted together.
     */
    private int[] spanData;

    private Object[] spanObjects;

    private int flags = -1;

    /* package */ static final Object[] EMPTY_ARRAY = new Object[] {};

    private static final int ZERO_VALUE = 0;

    public static boolean MOTOROLA_LEGACY = false;

    /**
     * Gives a ChatMsgPatternText its own span arrays through clone, so a copy made by this factory
     * can gain or lose spans without touching the source; any other source goes to the default
     * factory.
     */
    public static Spannable.Factory FACTORY = //
        new Spannable.Factory() {
            @Override
            public Spannable newSpannable(CharSequence source) {
                // Cloning is skipped on the legacy devices flagged by the static block below, so
                // those always get the default factory's result.
                if (!MOTOROLA_LEGACY) {
                    if (source instanceof ChatMsgPatternText) {
                        try {
                            return (ChatMsgPatternText) ((ChatMsgPatternText) source).clone();
                        } catch (CloneNotSupportedException e) {
                            // fall back to the default factory
                        }
                    }
                }
                return super.newSpannable(source);
            }

        };

    static {
        {
            // Set only for one manufacturer string on releases before Ice Cream Sandwich; FACTORY
            // reads it on every call.
            if (Build.MANUFACTURER.equals("motorola") && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MOTOROLA_LEGACY = true;
            }
        }
    }

    /**
     * 是否存在StaticLayout.generate2方法；存在时布局过程中返回显示用的字符串
     */
    public static final boolean HAS_GENERATE2;
    static {
        boolean hasGenerate2 = false;
        // A reflective lookup of a StaticLayout method with exactly this parameter list; if it is
        // absent, the exception leaves the flag false and the constructor keeps the marker
        // characters in displayText.
        try {
            StaticLayout.class
                .getDeclaredMethod("generate2", CharSequence.class, int.class, int.class, TextPaint.class, int.class,
                    Layout.Alignment.class, float.class, float.class, boolean.class, boolean.class);
            hasGenerate2 = true;
        } catch (NoSuchMethodException nsme) {
        }
        HAS_GENERATE2 = hasGenerate2;
    }

    /*
     * Returns true if we're being called from StaticLayout.generate2 or
     * Layout.expandTab, checked via the stack trace.
     */
    private static final boolean isCalledFromLayout() {
        // Element 0 is this method and element 1 is toString or subSequence, so element 2 is
        // whoever called those; only the two named layout methods count.
        StackTraceElement caller = new Exception().getStackTrace()[2];
        return (("android.text.StaticLayout".equals(caller.getClassName()) && "generate2".equals(caller.getMethodName())) || (("android.text.Layout".equals(caller.getClassName()) && "expandTab"
            .equals(caller.getMethodName()))));
    }

    /**
     * 支持link的ClickSpan，img的replacement span
     *
     * @param source -
     * @param parseFlags -
     */
    public ChatMsgPatternText(CharSequence source, int parseFlags) {
        this(source, parseFlags, DEFAULT_DP_SIZE);
    }

    /**
     * Grows both arrays together once the next free slot would be the last one; for example,
     * appending a sixth span to the initial five slots calls growCapacity(6) and reallocates to 13
     * entries and 39 ints.
     */
    private void appendSpanEntry(final Object newSpan, final int spanStart, final int spanEnd, final int spanFlags) {
        int[] oldIntervals = spanData;
        if ((spanCount + 1) >= (spanObjects.length)) {
            final int newSize = growCapacity(spanCount + 1);
            final Object[] newSpans = new Object[newSize];
            final int[] newIntervals = new int[newSize * 3];

            System.arraycopy(spanObjects, 0, newSpans, 0, spanCount);
            System.arraycopy(oldIntervals, 0, newIntervals, 0, (spanCount * 3));

            spanObjects = newSpans;
            oldIntervals = spanData = newIntervals;
        }

        spanObjects[spanCount] = newSpan;
        oldIntervals[spanCount * 3 + 0] = spanStart;
        oldIntervals[spanCount * 3 + 1] = spanEnd;
        oldIntervals[spanCount * 3 + 2] = spanFlags;
        spanCount++;
    }

    /**
     * Checks run in this order, so a range like (-1, -2) is reported as end before start rather
     * than as a negative start.
     */
    private void checkRange(final String operation, int start, int end) {
        if (end < start) {
            throw new IndexOutOfBoundsException(operation
                + " "
                + rangeToString(start, end)
                + " has end before start");
        }

        int len = length();

        if (start > len || end > len) {
            throw new IndexOutOfBoundsException(operation
                + " "
                + rangeToString(start, end)
                + " ends beyond length "
                + len);
        }

        if (start < 0 || end < 0) {
            throw new IndexOutOfBoundsException(operation
                + " "
                + rangeToString(start, end)
                + " starts before 0");
        }
    }

    /**
     * Returns true as soon as any code point has a non-negative index in emojiIndexMap, which is
     * the same lookup the constructor uses to build emoji spans.
     */
    public static boolean containsEmoji(String input) {
        boolean containsEmoji = false;
        for (int i = 0; i < input.length(); i++) {
            int codePoint = input.codePointAt(i);
            containsEmoji = (EmotcationConstants.emojiIndexMap.get(codePoint, -1) >= 0);
            if (containsEmoji) {
                break;
            }
        }
        return containsEmoji;
    }

    /**
     * Scans for the expression marker only; it does not check that an index character follows it.
     */
    public static boolean containsExpression(String input) {
        boolean containsExp = false;
        for (int i = 0; i < input.length(); i++) {
            int codePoint = input.codePointAt(i);
            // 20为表情标记字符
            containsExp = (20 == codePoint);
            if (containsExp) {
                break;
            }
        }
        return containsExp;
    }

    /**
     * Multiplies the request by four, takes the first value 2^i - 12 for i from 4 to 31 that
     * covers it, then divides by four. For example, growCapacity(3) gives 20/4 = 5 and
     * growCapacity(6) gives 52/4 = 13. If no candidate is large enough, the scaled request itself
     * is used.
     */
    private static int growCapacity(int minCapacity) {
        int minCapcity = minCapacity * 4;
        int capacity = minCapcity;
        for (int i = 4; i < 32; i++) {
            int candidate = (1 << i) - 12;
            if (minCapcity <= candidate) {
                capacity = candidate;
                break;
            }
        }
        return (capacity / 4);
    }

    private static String rangeToString(int start, int end) {
        return "(" + start + " ... " + end + ")";
    }

    /**
     * Watchers are found through getSpans over the span's own range, so only SpanWatcher spans
     * that overlap it, including the new span if it is itself a watcher, receive the call.
     */
    private void notifySpanAdded(Object span, int start, int end) {
        final SpanWatcher[] watchers = getSpans(start, end, SpanWatcher.class);

        for (SpanWatcher w : watchers) {
            w.onSpanAdded(this, span, start, end);
        }
    }

    private void notifySpanChanged(Object span, int oldStart, int oldEnd, int start, int end) {
        // Watchers are looked up over the union of the old and new ranges, so a watcher touching
        // either position is told about the move.
        final int spanstart = Math.min(oldStart, start);
        final int spanend = Math.max(oldEnd, end);
        final SpanWatcher[] watchers = getSpans(spanstart, spanend, SpanWatcher.class);

        for (SpanWatcher w : watchers) {
            w.onSpanChanged(this, span, oldStart, oldEnd, start, end);
        }
    }

    private void notifySpanRemoved(Object span, int start, int end) {
        final SpanWatcher[] watchers = getSpans(start, end, SpanWatcher.class);

        for (SpanWatcher w : watchers) {
            w.onSpanRemoved(this, span, start, end);
        }
    }

    /**
     * Returns a new object and leaves this one unchanged. When isTail is true the given string is
     * placed before the current text and span offsets shift by its length: with "ab", a span at
     * (0,2) moves to (2,4). Otherwise the string goes at the end and the offsets stay as they are.
     */
    public ChatMsgPatternText append(String suffix, boolean isTail) {
        ChatMsgPatternText dstCopy = new ChatMsgPatternText("", FLAG_NONE);
        dstCopy.flags = flags;
        dstCopy.spanCount = spanCount;

        dstCopy.spanData = new int[this.spanData.length];
        System.arraycopy(this.spanData, 0, dstCopy.spanData, 0, this.spanData.length);

        dstCopy.spanObjects = new Object[this.spanObjects.length];
        System.arraycopy(this.spanObjects, 0, dstCopy.spanObjects, 0, this.spanObjects.length);

        if (isTail) {
            dstCopy.displayText = suffix + this.displayText;
            dstCopy.plainText = suffix + this.plainText;
            final int suffixLen = suffix.length();
            // Both start and end shift by the same amount, so span lengths are preserved while
            // their positions follow the prepended text.
            for (int i = 0; i < dstCopy.spanObjects.length; i += 1) {
                dstCopy.spanData[i * 3 + 0] += suffixLen;
                dstCopy.spanData[i * 3 + 1] += suffixLen;
            }
        } else {
            dstCopy.displayText = this.displayText + suffix;
            dstCopy.plainText = this.plainText + suffix;
        }
        return dstCopy;
    }

    @Override
    public final char charAt(int index) {
        return displayText.charAt(index);
    }

    /**
     * super.clone copies the fields shallowly, so both arrays are copied here; setSpan or
     * removeSpan on the clone then cannot move the original's spans, although the span objects
     * themselves are shared.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        ChatMsgPatternText dstCopy = (ChatMsgPatternText) super.clone();
        dstCopy.spanData = new int[this.spanData.length];
        System.arraycopy(this.spanData, 0, dstCopy.spanData, 0, this.spanData.length);
        dstCopy.spanObjects = new Object[this.spanObjects.length];
        System.arraycopy(this.spanObjects, 0, dstCopy.spanObjects, 0, this.spanObjects.length);
        return dstCopy;
    }

    /**
     * Only plainText is compared, so two texts with the same characters but different spans are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMsgPatternText) {
            return plainText.equals(((ChatMsgPatternText) obj).plainText);
        }
        return false;
    }

    protected void openLink(View v, String url) {
        int anchorPointIndex = url.lastIndexOf("#");
        // Only a '#' after the first character is saved; the part from the last '#' onward is put
        // back after URLUtil.guessUrl has normalized the rest.
        String anchorPoiner = (anchorPointIndex > 0) ? url.substring(anchorPointIndex) : null;

        url = URLUtil.guessUrl(url);

        // 补回锚点
        if (anchorPoiner != null) {
            url += anchorPoiner;
        }

        WebOpenUrlActivity.startActivity(v.getContext(), url);
    }

    @Override
    public final void getChars(int start, int end, char[] dest, int destoff) {
        displayText.getChars(start, end, dest, destoff);
    }

    /**
     * Searches from the newest entry and matches by identity; returns -1 when the span is absent.
     */
    @Override
    public int getSpanEnd(Object tag) {
        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == tag) {
                return data[i * 3 + 1];
            }
        }

        return -1;
    }

    /**
     * Returns 0 rather than -1 for a span that is not attached.
     */
    @Override
    public int getSpanFlags(Object tag) {
        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == tag) {
                return data[i * 3 + 2];
            }
        }

        return 0;
    }

    @Override
    public int getSpanStart(Object tag) {
        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == tag) {
                return data[i * 3 + 0];
            }
        }

        return -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T[] getSpans(int queryStart, int queryEnd, Class<T> kind) {
        // A null kind yields null, not an empty array.
        if (kind == null) return null;

        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;
        Object[] ret = null;
        Object ret1 = null;
        int spanStart, spanEnd;
        int actualSpanFlags;
        int copyTo = 0;

        for (int i = 0; i < count; i++) {
            if ((kind != null) && !kind.isInstance(spans[i])) continue;

            spanStart = data[i * 3 + 0];
            spanEnd = data[i * 3 + 1];

            // Spans entirely before or after the query are skipped.
            if (spanStart > queryEnd) continue;
            if (spanEnd < queryStart) continue;
            // 非空span只在端点处相接时不算相交
            if ((spanStart != spanEnd) && (queryStart != queryEnd)
                && ((spanStart == queryEnd) || (spanEnd == queryStart))) continue;

            // The first match is kept in ret1 without allocating, so the common zero-or-one result
            // never creates the work array.
            if (copyTo == 0) {
                ret1 = spans[i];
            } else {
                if (copyTo == 1) {
                    // The array is sized for the two matches so far plus every entry not yet
                    // scanned, so later insertions cannot overflow it.
                    ret = (Object[]) Array.newInstance(kind, count - i + 1);
                    ret[0] = ret1;
                }

                int insertAt;
                // These are the Spanned priority bits; spans with priority 0 keep scan order at
                // the end of the result.
                actualSpanFlags = (data[i * 3 + 2] & 0x00FF0000);

                if (actualSpanFlags == 0) {
                    ret[copyTo++] = spans[i];
                    continue;
                } else {
                    // 按优先级从高到低插入
                    for (insertAt = 0; insertAt < copyTo; insertAt++) {
                        int insertAtSpanFlags = getSpanFlags(ret[insertAt]) & 0x00FF0000;
                        if (insertAtSpanFlags < actualSpanFlags) {
                            break;
                        }
                    }
                }

                if (ret == null) {
                    continue;
                }
                System.arraycopy(ret, insertAt, ret, insertAt + 1, copyTo - insertAt);

                ret[insertAt] = spans[i];
            }

            copyTo++;
        }

        // The result is always a new array of exactly copyTo elements of the requested kind; the
        // work array is returned only when it is already that size.
        if (copyTo == 0) {
            return (T[]) Array.newInstance(kind, 0);
        } else if (copyTo == 1) {
            T[] ret2 = (T[]) Array.newInstance(kind, 1);
            ret2[0] = (T) ret1;
            return ret2;
        } else if ((ret == null) || (copyTo != ret.length)) {
            T[] ret2 = (T[]) Array.newInstance(kind, copyTo);
            System.arraycopy(ret, 0, ret2, 0, copyTo);
            return ret2;
        }

        return (T[]) ret;
    }

    /**
     * Built from displayText, so a SpannableString made this way carries the display characters
     * together with every span.
     */
    SpannableString toSpannableString() {
        final SpannableString ret = new SpannableString(displayText);
        TextUtils.copySpansFrom(this, 0, length(), Object.class, ret, 0);
        return ret;
    }

    @Override
    public final int length() {
        return displayText.length();
    }

    /**
     * Returns the nearest span start or end strictly inside (start, limit), or limit if none. With
     * spans (2,6) and (4,9), start 3 and limit 10, the limit drops to 6 and then to 4.
     */
    @Override
    public int nextSpanTransition(int start, int limit, Class type) {
        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;
        int spanStart, spanEnd;

        if (type == null) type = Object.class;

        for (int i = 0; i < count; i++) {
            spanStart = data[i * 3 + 0];
            spanEnd = data[i * 3 + 1];

            if ((spanStart > start) && (spanStart < limit) && type.isInstance(spans[i])) limit = spanStart;

            if ((spanEnd > start) && (spanEnd < limit) && type.isInstance(spans[i])) limit = spanEnd;
        }

        return limit;
    }

    /**
     * Removes only the newest entry holding this object, then shifts the later entries of both
     * arrays left by one to keep them contiguous.
     */
    @Override
    public void removeSpan(Object span) {
        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;

        for (int i = count - 1; i >= 0; i--) {
            if (spans[i] == span) {
                int spanStart = data[i * 3 + 0];
                int spanEnd = data[i * 3 + 1];

                int c = count - (i + 1);

                System.arraycopy(spans, i + 1, spans, i, c);
                System.arraycopy(data, (i + 1) * 3, data, i * 3, c * 3);

                spanCount--;

                // Watchers are notified after the entry is gone, so a span watching itself is not
                // told of its own removal.
                notifySpanRemoved(span, spanStart, spanEnd);
                return;
            }
        }
    }

    @Override
    public void setSpan(Object what, int start, int end, int flags) {
        checkRange("setSpan", start, end);

        // A paragraph span may start or end only at 0, at the text length, or just after a '\n';
        // any other position throws.
        if ((flags & Spannable.SPAN_PARAGRAPH) == Spannable.SPAN_PARAGRAPH) {
            if ((start != ZERO_VALUE) && (start != length())) {
                char c = charAt(start - 1);

                if (c != '\n') throw new RuntimeException("PARAGRAPH span must start at paragraph boundary" + " ("
                    + start + " follows " + c + ")");
            }

            if ((end != ZERO_VALUE) && (end != length())) {
                char c = charAt(end - 1);

                if (c != '\n') throw new RuntimeException("PARAGRAPH span must end at paragraph boundary" + " ("
                    + end + " follows " + c + ")");
            }
        }

        final int count = spanCount;
        final Object[] spans = spanObjects;
        final int[] data = spanData;

        // An object already attached is moved in place, keeping its index, so it never occupies
        // two entries.
        for (int i = 0; i < count; i++) {
            if (spans[i] == what) {
                int ostart = data[i * 3 + 0];
                int oend = data[i * 3 + 1];

                data[i * 3 + 0] = start;
                data[i * 3 + 1] = end;
                data[i * 3 + 2] = flags;

                notifySpanChanged(what, ostart, oend, start, end);
                return;
            }
        }

        // The entry is added before the notification, so a newly set watcher is notified of its
        // own addition.
        appendSpanEntry(what, start, end, flags);

        notifySpanAdded(what, start, end);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Layout callers receive the display characters without spans; every other caller receives
        // plainText characters with the overlapping spans copied, shifted so that start maps to 0.
        if (HAS_GENERATE2) {
            if (isCalledFromLayout()) {
                return displayText.subSequence(start, end);
            }
        }
        final SpannableString ret = new SpannableString(plainText.substring(start, end));
        TextUtils.copySpansFrom(this, start, end, Object.class, ret, 0);
        return ret;
    }

    @Override
    public String toString() {
        // As in subSequence, only layout code found on the stack sees displayText, so copying or
        // sending the message keeps the original marker characters.
        if (HAS_GENERATE2) {
            if (isCalledFromLayout()) {
                return displayText;
            }
        }
        return plainText;
    }

    /**
     * 类似{@link String#trim()}，但保留表情标记及其后的表情字符
     *
     * @return -
     */
    public String trim() {

        char[] val = plainText.toCharArray();
        int len = plainText.length();
        int st = 0;

        while ((st <= len - 1) && (val[st] <= ' ') && (val[st] != '\u0014')) {
            st++;
        }
        while ((len - 1 >= st) && (val[len - 1] <= ' ') && ((len - 1 == 0) || (val[len - 2] != '\u0014'))) {
            len--;
        }

        return ((st > 0) || (len < plainText.length())) ? plainText.substring(st, len) : plainText;
    }

    public ChatMsgPatternText(CharSequence ct, int parseFlags, int dpSize) {
        // Parses the whole sequence and sets flags to -1.
        this(ct, ZERO_VALUE, ct.length(), parseFlags, dpSize, -1);
    }

    public ChatMsgPatternText(CharSequence ct, int parseFlags, int dpSize, int hint) {
        this(ct, ZERO_VALUE, ct.length(), parseFlags, dpSize, -1);
    }

    /**
     * Does all parsing once. It first builds expression and emoji spans, replacing characters in
     * displayText without changing its length, then adds link spans. Last, it copies spans from a
     * Spanned source clipped to [start, end] and shifted by start. Because every replacement keeps
     * the length, a span's offsets index both plainText and displayText.
     */
    protected ChatMsgPatternText(CharSequence ct, int start, int end, int parseFlags, int dpSize, int hint) {
        this.flags = hint;

        // growCapacity(3) gives room for 5 spans before the first reallocation.
        final int initialCapacity = growCapacity(3);

        this.spanObjects = new Object[initialCapacity];
        this.spanData = new int[initialCapacity * 3];

        int pixelSize = PixelUtil.dp2px(dpSize);

        // A null source yields empty text and no spans, and none of the flag handling below runs.
        if (ct == null) {
            displayText = "";
            plainText = "";
            return;
        }

        displayText = plainText = ct.toString();

        boolean isEmoji = (parseFlags & FLAG_ENABLE_EMOJI) == FLAG_ENABLE_EMOJI;
        boolean hasEnoughEmoji = false;
        if (isEmoji || ((parseFlags & MASK_EXPRESSION_FLAGS) > 0)) {

            StringBuilder newDisplayText = new StringBuilder(plainText);

            // Captured before the loop; this is safe only because each replacement below swaps
            // characters one for one and never changes the length.
            final int length = newDisplayText.length();
            int offset = 0;
            int expressionCount = 0;
            for (int i = 0; i < newDisplayText.length(); i++) {
                int character = newDisplayText.codePointAt(i);

                final boolean isGivenExpression = ((parseFlags & FLAG_SYSTEM_EMOJI) == FLAG_SYSTEM_EMOJI);
                // 20为表情标记字符，其后一个字符为表情序号
                if (((parseFlags & MASK_EXPRESSION_FLAGS) > 0)
                    && (character == 20) && (i < length - 1)) {
                    offset = i + 1;
                    int expressionMark = newDisplayText.charAt(offset);

                    // 表情
                    if (expressionMark < EmotcationConstants.token_expression_start) {
                        EmotcationSpan span;
                        if (HAS_GENERATE2) {
                            // Both the marker and the index become "##" in displayText only, so
                            // layout sees two ordinary characters where the span draws the image.
                            newDisplayText.replace(i, i + 2, "##");
                        } else {
                            // Without generate2, displayText is also plainText afterwards, so a
                            // newline index is replaced to keep it from being treated as a line
                            // break.
                            if (expressionMark == NEWLINE_CHAR) {
                                // 换行符替换为占位字符
                                newDisplayText.setCharAt(offset, REPLACEMENT_CHAR);
                            }
                        }

                        int expressionResId = expressionMark;
                        if (isGivenExpression) {
                            // SYSTEM_FLAG is bit 31; EmotcationSpan.getIndex strips it to recover
                            // the index.
                            expressionResId |= EmotcationSpan.SYSTEM_FLAG;
                        }
                        span = new EmotcationSpan(false, expressionResId, pixelSize);

                        appendSpanEntry(span, i, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressionCount++;
                        // Advancing to the index character makes the loop's i++ resume after the
                        // two-character expression.
                        i = offset;
                    } else if (expressionMark == REPLACEMENT_CHAR) {
                        if (HAS_GENERATE2) {
                            newDisplayText.replace(i, i + 2, "##");
                        }
                        EmotcationSpan span;
                        if (isGivenExpression) {
                            span = new EmotcationSpan(false, NEWLINE_CHAR | EmotcationSpan.SYSTEM_FLAG, pixelSize);
                        } else {
                            span = new EmotcationSpan(false, NEWLINE_CHAR, pixelSize);
                        }

                        appendSpanEntry(span, i, i + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        expressionCount++;
                        i = offset;
                    }

                } else if (isEmoji) {
                    int emoji = (EmotcationConstants.emojiIndexMap.get(character, -1));
                    if (emoji >= 0) {
                        int emojiStart = i;
                        int emojiEnd = i + 1;
                        // A code point above 0xFFFF spans a surrogate pair, so the span covers two
                        // chars and, with generate2, two '#' characters.
                        if (character > (0xffff) && length >= (i + 2)) {
                            // 代理对占两个字符
                            if (HAS_GENERATE2) {
                                newDisplayText.replace(i, i + 2, "##");
                            }
                            emojiEnd += 1;
                        } else {
                            if (HAS_GENERATE2) {
                                newDisplayText.replace(i, i + 1, "#");
                            }
                        }

                        appendSpanEntry(new EmotcationSpan(true, emoji, pixelSize), emojiStart, emojiEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            displayText = newDisplayText.toString();

            // Without generate2, plainText takes the marker-edited text, so toString and
            // displayText hold the same characters.
            if (!HAS_GENERATE2) {
                plainText = displayText;
            }
            hasEnoughEmoji = expressionCount >= EMOJI_THRESHOLD;
        }
        // 表情数量达到阈值时，去掉系统样式标记
        if (hasEnoughEmoji) {
            EmotcationSpan[] emotconTags = getSpans(start, end, EmotcationSpan.class);

            if (emotconTags != null) {
                for (EmotcationSpan emotcationTag : emotconTags) {
                    if (!emotcationTag.isEmoji) {
                        emotcationTag.code &= (~EmotcationSpan.SYSTEM_FLAG);
                    }
                }
            }
        }

        if ((parseFlags & FLAG_ENABLE_LINKS) == FLAG_ENABLE_LINKS) {

            // Matching runs on displayText, so with generate2 any "#" placeholders are part of the
            // text being matched.
            Matcher matcher = WEB_URL_PATTERN.matcher(displayText);

            int matchStart, matchEnd;

            while (matcher.find()) {
                matchStart = matcher.start();
                matchEnd = matcher.end();

                appendSpanEntry(new LinkSpan(displayText.substring(matchStart, matchEnd)), matchStart, matchEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        if (ct instanceof Spanned) {
            final Spanned other = (Spanned) ct;
            // Spans go through setSpan, so a source span already present is moved rather than
            // duplicated, and watchers are notified.
            final Object[] spans = other.getSpans(start, end, Object.class);

            for (int i = 0; i < spans.length; i++) {
                int st = other.getSpanStart(spans[i]);
                int en = other.getSpanEnd(spans[i]);
                int fl = other.getSpanFlags(spans[i]);

                if (st < start) st = start;

                if (en > end) en = end;

                setSpan(spans[i], st - start, en - start, fl);
            }
        }
    }

    /**
     * Holds the matched text; a click opens it through openLink only when it matches
     * Patterns.WEB_URL, and does nothing otherwise.
     */
    public class LinkSpan extends ClickableSpan {
        private String url;

        public LinkSpan(String input) {
            url = input;
        }

        @Override
        public void onClick(View widget) {
            String matchURL;

            matchURL = url;

            if (Patterns.WEB_URL.matcher(matchURL).find()) {
                openLink(widget, matchURL);
                return;
            }
            DIGITS_PATTERN.matcher(matchURL);
        }
    }

    public class EmotcationSpan extends ReplacementSpan {

        /**
         * Equals Integer.MIN_VALUE, so a code carrying it is negative; comparisons against it must
         * use the bit mask.
         */
        public static final int SYSTEM_FLAG = 1 << 31;

        public boolean isEmoji;
        public int code;
        int size;
        private WeakReference<Drawable> cachedDrawable;

        public EmotcationSpan(boolean isEmoji, int code, int size) {
            this.isEmoji = isEmoji;
            this.code = code;
            this.size = size;
        }

        /**
         * Emoji codes go to the emoji lookup, and expression codes without SYSTEM_FLAG go to the
         * default expression drawables. A flagged code asks for the system style only when its
         * resource differs from the default resource at the same offset. Every drawable is sized
         * to a size-by-size square.
         */
        protected Drawable createDrawable() {
            Drawable d;
            if (isEmoji) {
                d = MsgTextUtils.getEmojiDrawable(code);
                d.setBounds(0, 0, size, size);
            } else if ((code & SYSTEM_FLAG) == 0) {
                d = MsgTextUtils.getSysEmotcationDrawable(code, false);
                d.setBounds(0, 0, size, size);
            } else {
                int index = code & (~SYSTEM_FLAG);
                // 资源与默认表情资源一致时不使用系统样式
                if (index < 0 || index >= EmotcationConstants.emotcationResIds.length
                    || EmotcationConstants.emotcationResIds[index] == R.drawable.emoticons_emotcation1 + index) {
                    d = MsgTextUtils.getSysEmotcationDrawable(index, false);
                    d.setBounds(0, 0, size, size);
                } else {
                    d = MsgTextUtils.getSysEmotcationDrawable(index, true);
                    d.setBounds(0, 0, size, size);
                }
            }
            return d;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                         Paint paint) {
            // Drawn with its bottom on the line bottom. For example, with bottom 60 and size 48
            // the canvas moves down 12, and save/restore keeps the translation from leaking into
            // later drawing.
            Drawable b = getDrawable();
            canvas.save();

            final int offset = (bottom - size);

            canvas.translate(x, offset);

            b.draw(canvas);

            canvas.restore();
        }

        /**
         * The WeakReference lets the drawable be collected, and it is rebuilt on the next call;
         * callers must not expect the same instance every time.
         */
        public Drawable getDrawable() {
            Drawable drawable = null;

            if (cachedDrawable != null) {
                drawable = cachedDrawable.get();
            }
            if (drawable == null) {
                drawable = createDrawable();
                cachedDrawable = new WeakReference<Drawable>(drawable);
            }

            return drawable;
        }

        /**
         * Masks off bit 31 only, so emoji indexes pass through unchanged.
         */
        public int getIndex() {
            return (code & ~SYSTEM_FLAG);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Sets ascent to -size with zero descent, so a line holding this span is at least size
            // pixels tall above the baseline; the returned width is also size.
            if (fm != null) {
                fm.ascent = -size;
                fm.descent = 0;
                fm.top = fm.ascent;
                fm.bottom = 0;
            }
            return size;
        }
    }
}
