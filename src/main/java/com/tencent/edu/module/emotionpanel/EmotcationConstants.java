package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.util.SparseIntArray;

import com.tencent.edu.kernel.AppRunTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables of the system emoticons (faces) and emoji the chat input and chat text use. A face is
 * written as char 20 followed by its index; the index is also the position in these tables.
 * The faces are the drawables emoticons_emotcation1, emoticons_emotcation2, ... the app ships;
 * the emoji table holds the code points the app has emoji drawables for.
 */
public class EmotcationConstants {
    private static final String FACE_DRAWABLE_PREFIX = "emoticons_emotcation";
    private static final String FACE_TEXT = "[表情]";
    /**
     * Face index 10 doubles as the newline placeholder, so the text table always reaches it.
     */
    private static final int MIN_TEXT_COUNT = 11;

    /** Drawable id of each face. */
    public static final int[] c;
    /** Number of faces. */
    public static final int d;
    /** Text shown for each face where no picture can be drawn. */
    public static final String[] e;
    /** Emoji code points, by emoji index. */
    public static final int[] i = new int[0];
    /** Number of emoji. */
    public static final int h = i.length;
    /** Local face index to wire face index. */
    public static final int[] k;
    /** Wire face index to local face index. */
    public static final int[] l;

    public static final int SYS_EMOTICON_COUNT;
    /** Chars after the face marker below this value are face indexes. */
    public static final int token_expression_start;
    public static final int[] emotcationResIds;
    /** Emoji code point to emoji index. */
    public static final SparseIntArray EMOJI_MAP = new SparseIntArray();
    public static final SparseIntArray emojiIndexMap = EMOJI_MAP;

    static {
        List<Integer> ids = new ArrayList<>();
        Context context = AppRunTime.getInstance() != null ? AppRunTime.getInstance().getApplication() : null;
        if (context != null) {
            for (int n = 1; ; n++) {
                int id = context.getResources().getIdentifier(FACE_DRAWABLE_PREFIX + n, "drawable", context.getPackageName());
                if (id == 0) {
                    break;
                }
                ids.add(id);
            }
        }
        c = new int[ids.size()];
        for (int n = 0; n < c.length; n++) {
            c[n] = ids.get(n);
        }
        d = c.length;
        SYS_EMOTICON_COUNT = d;
        token_expression_start = d;
        emotcationResIds = c;
        e = new String[Math.max(d, MIN_TEXT_COUNT)];
        for (int n = 0; n < e.length; n++) {
            e[n] = FACE_TEXT;
        }
        k = new int[d];
        l = new int[d];
        for (int n = 0; n < d; n++) {
            k[n] = n;
            l[n] = n;
        }
        for (int n = 0; n < i.length; n++) {
            EMOJI_MAP.put(i[n], n);
        }
    }
}
