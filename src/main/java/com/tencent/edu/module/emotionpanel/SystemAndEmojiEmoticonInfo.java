package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A cell of the combined panel: type TYPE_SYSTEM with a face index, or TYPE_EMOJI with an emoji
 * index as code (-1 for the emoji pages' delete cell).
 */
public class SystemAndEmojiEmoticonInfo extends EmoticonInfo {
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_EMOJI = 2;

    /**
     * Page counts of the two parts, set by getEmoticonList; the page indicator uses them.
     */
    public static int systemPageCount;
    public static int emojiPageCount;

    public int type;
    public int code;

    public SystemAndEmojiEmoticonInfo(int type, int code) {
        this.type = type;
        this.code = code;
    }

    @Override
    public Drawable getDrawable(Context context) {
        if (code < 0) {
            return null;
        }
        return type == TYPE_SYSTEM ? MsgTextUtils.getSysEmotcationDrawable(code, false) : MsgTextUtils.getEmojiDrawable(code);
    }

    /**
     * System faces first, then emoji. Each part fills whole pages of EmoticonPagerAdapter's
     * default size, so an emoji page never starts with faces.
     */
    public static List<EmoticonInfo> getEmoticonList() {
        int perPage = EmoticonPagerAdapter.DEFAULT_COLUMNS * EmoticonPagerAdapter.DEFAULT_ROWS - 1;
        List<EmoticonInfo> list = new ArrayList<>();
        for (int n = 0; n < EmotcationConstants.FACE_COUNT; n++) {
            list.add(new SystemAndEmojiEmoticonInfo(TYPE_SYSTEM, n));
        }
        systemPageCount = (EmotcationConstants.FACE_COUNT + perPage - 1) / perPage;
        padToPage(list, perPage, TYPE_SYSTEM);
        for (int n = 0; n < EmotcationConstants.EMOJI_COUNT; n++) {
            list.add(new SystemAndEmojiEmoticonInfo(TYPE_EMOJI, n));
        }
        emojiPageCount = (EmotcationConstants.EMOJI_COUNT + perPage - 1) / perPage;
        padToPage(list, perPage, TYPE_EMOJI);
        return list;
    }

    private static void padToPage(List<EmoticonInfo> list, int perPage, int type) {
        while (list.size() % perPage != 0) {
            list.add(new SystemAndEmojiEmoticonInfo(type, -1));
        }
    }
}
