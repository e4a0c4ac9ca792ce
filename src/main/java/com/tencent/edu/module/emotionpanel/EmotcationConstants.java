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
    public static final int[] FACE_RES_IDS;
    /** Number of faces. */
    public static final int FACE_COUNT;
    /** Text shown for each face where no picture can be drawn. */
    public static final String[] FACE_TEXTS;
    /** Emoji code points, by emoji index. */
    public static final int[] EMOJI_CODE_POINTS = new int[0];
    /** Number of emoji. */
    public static final int EMOJI_COUNT = EMOJI_CODE_POINTS.length;
    /** Local face index to wire face index. */
    public static final int[] LOCAL_TO_WIRE_FACE_INDEX;
    /** Wire face index to local face index. */
    public static final int[] WIRE_TO_LOCAL_FACE_INDEX;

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
        FACE_RES_IDS = new int[ids.size()];
        for (int n = 0; n < FACE_RES_IDS.length; n++) {
            FACE_RES_IDS[n] = ids.get(n);
        }
        FACE_COUNT = FACE_RES_IDS.length;
        SYS_EMOTICON_COUNT = FACE_COUNT;
        token_expression_start = FACE_COUNT;
        emotcationResIds = FACE_RES_IDS;
        FACE_TEXTS = new String[Math.max(FACE_COUNT, MIN_TEXT_COUNT)];
        for (int n = 0; n < FACE_TEXTS.length; n++) {
            FACE_TEXTS[n] = FACE_TEXT;
        }
        LOCAL_TO_WIRE_FACE_INDEX = new int[FACE_COUNT];
        WIRE_TO_LOCAL_FACE_INDEX = new int[FACE_COUNT];
        for (int n = 0; n < FACE_COUNT; n++) {
            LOCAL_TO_WIRE_FACE_INDEX[n] = n;
            WIRE_TO_LOCAL_FACE_INDEX[n] = n;
        }
        for (int n = 0; n < EMOJI_CODE_POINTS.length; n++) {
            EMOJI_MAP.put(EMOJI_CODE_POINTS[n], n);
        }
    }
}
