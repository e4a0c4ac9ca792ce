package com.tencent.edu.module.studytribe;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;

import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;

// The emoticon panel writes into the content field: a picked emoticon replaces the selection,
// delete removes the character before the cursor.
class EmoticonClickCallback implements SystemEmoticonPanel.CallBack {
    private final HomePageStudyTribePublishActivity owner;

    EmoticonClickCallback(HomePageStudyTribePublishActivity owner) {
        this.owner = owner;
    }

    @Override
    public void delete() {
        int end = owner.contentInput.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable text = owner.contentInput.getText();
        text.delete(TextUtils.getOffsetBefore(text, end), end);
    }

    @Override
    public boolean onLongClick(EmoticonInfo info) {
        return false;
    }

    @Override
    public void onShowPopup(EmoticonInfo info, EmoticonInfo parentInfo, Drawable smileIconDrawable) {
    }

    @Override
    public void onHidePopup(EmoticonInfo info) {
    }

    @Override
    public void send() {
    }

    @Override
    public void send(EmoticonInfo info) {
        String text = null;
        if (info instanceof SystemEmoticonInfo) {
            text = MsgTextUtils.getSysEmotcationString(((SystemEmoticonInfo) info).code);
        } else if (info instanceof SystemAndEmojiEmoticonInfo) {
            SystemAndEmojiEmoticonInfo item = (SystemAndEmojiEmoticonInfo) info;
            if (item.type == SystemAndEmojiEmoticonInfo.TYPE_SYSTEM) {
                text = MsgTextUtils.getSysEmotcationString(item.code);
            } else if (item.code != -1) {
                text = MsgTextUtils.getEmojiString(item.code);
            }
        }
        int start = owner.contentInput.getSelectionStart();
        int end = owner.contentInput.getSelectionEnd();
        if (text != null && start >= 0 && end >= start) {
            owner.contentInput.getText().replace(start, end, text);
        }
    }
}
