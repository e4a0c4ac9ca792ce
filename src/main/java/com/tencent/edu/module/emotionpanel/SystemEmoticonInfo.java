package com.tencent.edu.module.emotionpanel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A system emoticon (face); code is its index in EmotcationConstants.
 */
public class SystemEmoticonInfo extends EmoticonInfo {
    public int code;

    public SystemEmoticonInfo(int code) {
        this.code = code;
    }

    @Override
    public Drawable getDrawable(Context context) {
        return MsgTextUtils.getSysEmotcationDrawable(code, false);
    }

    /**
     * Adds every system face to the panel's list and returns that list.
     */
    public static List<EmoticonInfo> getEmoticonList(EmoticonPanelInfo panelInfo) {
        List<EmoticonInfo> list = panelInfo.getList();
        if (list == null) {
            list = new ArrayList<>();
            panelInfo.setList(list);
        }
        for (int n = 0; n < EmotcationConstants.FACE_COUNT; n++) {
            list.add(new SystemEmoticonInfo(n));
        }
        return list;
    }
}
