package com.tencent.edu.module.coursemsg.misc;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.misc.MQLruCache;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;

public class MsgTextUtils {
    private static final char DEFAULT_EMOTION_CHAR = 250;
    private static final char NEWLINE_CHAR = '\n';
    private static final String TAG = "MsgTextUtils";
    /**
     * Values are Pair<Drawable.ConstantState, Integer> entries written by
     * getResourceDrawableThroughImageCache. The drawable getters skip the cache only if this
     * static is set to null.
     */
    public static MQLruCache<String, Object> drawableCache = new MQLruCache<>(10);

    private static DisplayImageOptions buildDisplayOptions(int defaultIconId) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultIconId).showImageForEmptyUri(defaultIconId).showImageOnFail(defaultIconId).cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).delayBeforeLoading(1).displayer(new FadeInBitmapDisplayer(300)).build();
    }

    public static final void backspace(EditText editText) {
        Editable buffer = editText.getText();
        int start = editText.getSelectionStart();
        // getOffsetBefore steps back one whole character from the selection start, so start == end
        // only at offset 0, where nothing is deleted. Only the char before the selection start is
        // removed, not a selected range.
        int end = TextUtils.getOffsetBefore(editText.getText(), start);
        if (start != end) {
            buffer.delete(Math.min(start, end), Math.max(start, end));
        }
    }

    public static String emoticonToText(String md5Content) {
        if (TextUtils.isEmpty(md5Content)) {
            return "";
        }
        // For each code point in EmotcationConstants.EMOJI_CODE_POINTS, the two chars at its first match are
        // replaced by "[emoji]" wherever those two chars occur.
        int startIdx = 0;
        while (true) {
            int[] emojiCodePoints = EmotcationConstants.EMOJI_CODE_POINTS;
            if (startIdx >= emojiCodePoints.length) {
                break;
            }
            int indexEnd = md5Content.indexOf(emojiCodePoints[startIdx], 0);
            if (indexEnd != -1) {
                md5Content = md5Content.replace(md5Content.substring(indexEnd, indexEnd + 2), "[emoji]");
            }
            startIdx++;
        }
        if (!hasSysEmotion(md5Content)) {
            return md5Content;
        }
        StringBuilder emotionString = new StringBuilder(md5Content);
        for (int i = 0; i < emotionString.length(); i++) {
            if (emotionString.codePointAt(i) == 20 && i < emotionString.length() - 1) {
                char temp = emotionString.charAt(i + 1);
                // An index below FACE_COUNT maps to FACE_TEXTS[index], and the value 250 maps to
                // FACE_TEXTS[10]. Any other char after a marker is left unchanged.
                if (temp < EmotcationConstants.FACE_COUNT) {
                    String emotion = EmotcationConstants.FACE_TEXTS[temp];
                    emotionString.replace(i, i + 2, emotion);
                    // This moves past the inserted text. When two chars at i are replaced by a
                    // text of length n, adding n - 1 plus the loop's ++ lands just after it; for
                    // example, n = 4 at i = 2 resumes at 6.
                    i += emotion.length() - 1;
                } else if (temp == 250) {
                    String emotion2 = EmotcationConstants.FACE_TEXTS[10];
                    emotionString.replace(i, i + 2, emotion2);
                    i += emotion2.length() - 1;
                }
            }
        }
        return emotionString.toString();
    }

    public static int getBitmapSize(Bitmap bitmap) {
        // getByteCount exists from API 12. Older versions compute row bytes times height instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public static int getDrawableBitmapSize(Drawable drawable) {
        // A return of -1 for null or non-bitmap drawables keeps them out of drawableCache, which
        // only stores positive sizes.
        if (drawable == null) {
            return -1;
        }
        if (drawable instanceof BitmapDrawable) {
            return getBitmapSize(((BitmapDrawable) drawable).getBitmap());
        }
        return -1;
    }

    public static final Drawable getEmojiDrawable(int index) {
        // A negative index throws. An index at or above EMOJI_COUNT instead falls back to the
        // emoji_fallback drawable.
        if (index < 0) {
            throw new IllegalArgumentException("invaid emoji index: " + index);
        }
        int drawableId = R.drawable.emoji_fallback;
        if (index >= 0 && index < EmotcationConstants.EMOJI_COUNT) {
            // emoji drawables have consecutive resource ids
            drawableId = index + 2131231285;
        }
        if (drawableCache != null) {
            return getResourceDrawableThroughImageCache(AppRunTime.getInstance().getApplication().getResources(), drawableId);
        }
        return AppRunTime.getInstance().getApplication().getResources().getDrawable(drawableId);
    }

    public static final String getEmojiString(int index) {
        // Unlike getSysEmotcationString, an out-of-range index throws here instead of being
        // clamped.
        if (index < 0 || index >= EmotcationConstants.EMOJI_CODE_POINTS.length) {
            throw new IllegalArgumentException("invaid sys emotcation index: " + index);
        }
        return String.valueOf(Character.toChars(EmotcationConstants.EMOJI_CODE_POINTS[index]));
    }

    public static Drawable getResourceDrawableThroughImageCache(Resources resources, int id) {
        String key = "android.resource://" + id;
        // On a hit, a new Drawable is built from the cached ConstantState, so each caller gets its
        // own instance with its own bounds.
        Pair<Drawable.ConstantState, Integer> pair = (Pair) drawableCache.get(key);
        if (pair != null) {
            return ((Drawable.ConstantState) pair.first).newDrawable(resources);
        }
        Drawable drawable = resources.getDrawable(id);
        int size = getDrawableBitmapSize(drawable);
        if (size > 0) {
            drawableCache.put(key, new Pair(drawable.getConstantState(), Integer.valueOf(size)));
        }
        return drawable;
    }

    public static final String getSysEmotcationDisplayString(int index) {
        // An out-of-range index is clamped to the last face; for example, -1 gives
        // FACE_TEXTS[FACE_COUNT - 1].
        if (index < 0 || index >= EmotcationConstants.FACE_COUNT) {
            index = EmotcationConstants.FACE_COUNT - 1;
        }
        return EmotcationConstants.FACE_TEXTS[index];
    }

    /**
     * showPlus is not read; only the index selects the resource in FACE_RES_IDS.
     */
    public static final Drawable getSysEmotcationDrawable(int index, boolean showPlus) {
        if (index < 0 || index >= EmotcationConstants.FACE_COUNT) {
            throw new IllegalArgumentException("invaid sys emotcation index: " + index);
        }
        Resources res = AppRunTime.getInstance().getApplication().getResources();
        int drawableId = EmotcationConstants.FACE_RES_IDS[index];
        if (drawableCache != null) {
            return getResourceDrawableThroughImageCache(res, drawableId);
        }
        return res.getDrawable(drawableId);
    }

    public static final String getSysEmotcationString(int index) {
        if (index < 0 || index >= EmotcationConstants.FACE_COUNT) {
            index = EmotcationConstants.FACE_COUNT - 1;
        }
        return String.valueOf(new char[]{'\u0014', (char) index});
    }

    public static boolean hasSysEmotion(String input) {
        if (TextUtils.isEmpty(input) || -1 == input.indexOf(20)) {
            return false;
        }
        return true;
    }
}
