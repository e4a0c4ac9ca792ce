package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.module.chat.presenter.ChatMsgPatternText;

/**
 * Chat text with emoticon and emoji spans. mode holds ChatMsgPatternText's parse flags
 * (FLAG_EMOJI_PUBLIC, FLAG_EXPRESSION_PUBLIC, ...); size is the emoticon size in dp.
 */
public class MsgText extends ChatMsgPatternText {

    public MsgText(CharSequence source, int mode) {
        super(source, mode);
    }

    public MsgText(CharSequence source, int mode, int size) {
        super(source, mode, size);
    }
}
