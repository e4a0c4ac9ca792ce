/*
 * Converts between message text and lists of message items. formatText splits text at face
 * markers, each a char 20 followed by a one-char face index, into text and face items. formatList
 * works the other way on a list, merging each run of text and face items into one text item and
 * keeping image and course-info items in place. extractEmoji splits text into text and emoji items
 * by looking up each code point in EMOJI_MAP.
 */
package com.tencent.edu.module.emotionpanel;

import android.text.TextUtils;

import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;

import java.util.LinkedList;
import java.util.List;

// 表情文本工具
public class UtilFaceCode {

    private static final char EMOTION_PLACEHOLDER = (char) 0xFA;
    private static final char NEWLINE = '\n';

    public static List<MsgItemDef.MsgItem> formatText(String text) {

        LinkedList<MsgItemDef.MsgItem> msgItems = new LinkedList<MsgItemDef.MsgItem>();

        // Null or empty text yields an empty list.
        if (TextUtils.isEmpty(text)) {
            return msgItems;
        }

        // Text without a system emotion comes back as a single text item.
        if (!MsgTextUtils.hasSysEmotion(text)) {
            MsgItemDef.TextItem item = new MsgItemDef.TextItem();
            item.text = text;
            msgItems.add(item);
            return msgItems;
        }
        while (text.length() > 0) {
            // a face is encoded as char 20 followed by its index
            int faceIdx = text.indexOf(20);
            // If there is no marker, or the marker is the last char with no index after it, the
            // rest of the text, marker included, becomes the final text item.
            if (faceIdx == -1 || faceIdx >= text.length() - 1) {
                MsgItemDef.TextItem item = new MsgItemDef.TextItem();
                item.text = text;
                msgItems.add(item);
                break;
            }
            if (faceIdx > 0) {
                MsgItemDef.TextItem item = new MsgItemDef.TextItem();
                item.text = text.substring(0, faceIdx);
                msgItems.add(item);
            }
            int faceId = -1;
            // An index char below SYS_EMOTICON_COUNT is the face id itself, EMOTION_PLACEHOLDER
            // gives 0xFA - 0xF0 = 10, and any other value gives -1. E.g. ab, then char 20, char 3,
            // then cd, with 3 below SYS_EMOTICON_COUNT, yields text ab, face 3, text cd.
            if (text.charAt(faceIdx + 1) < EmotcationConstants.SYS_EMOTICON_COUNT) {
                faceId = (int) text.charAt(faceIdx + 1);
            } else if (text.charAt(faceIdx + 1) == EMOTION_PLACEHOLDER) {
                faceId = EMOTION_PLACEHOLDER - 0xf0;
            }
            MsgItemDef.FaceItem item = new MsgItemDef.FaceItem();
            item.faceId = faceId;
            msgItems.add(item);
            // Drops the text before the marker, the marker and its index char, then continues on
            // what follows.
            text = text.substring(faceIdx + 2);
        }
        return msgItems;
    }

    public static List<MsgItemDef.MsgItem> formatList(List<MsgItemDef.MsgItem> msgList) {
        // Null or empty input is returned as is, the same reference and not a copy.
        if (msgList == null || msgList.size() == 0) {
            return msgList;
        }
        List<MsgItemDef.MsgItem> newMsgList = new LinkedList<MsgItemDef.MsgItem>();
        StringBuilder sb = null;
        // Records the kind of the last item: 1 text, 2 face, 3 image, 4 course info, 18 additional
        // info; only the image value is tested.
        int lastItemType = 0;
        for (int i = 0; i < msgList.size(); i++) {
            MsgItemDef.MsgItem msgItem = msgList.get(i);
            if (msgItem instanceof MsgItemDef.ImageItem) {
                // An image closes the pending text run, which is emitted even if empty, and is
                // then copied through unchanged.
                if (null != sb) {
                    MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
                    textItem.text = sb.toString();
                    newMsgList.add(textItem);
                }
                newMsgList.add(msgItem);
                sb = null;
                lastItemType = 3;
            } else if (msgItem instanceof MsgItemDef.TextItem) {
                if (null == sb) {
                    sb = new StringBuilder();
                }
                MsgItemDef.TextItem ti = (MsgItemDef.TextItem) msgItem;
                sb.append(ti.text);
                lastItemType = 1;
            } else if (msgItem instanceof MsgItemDef.FaceItem) {
                lastItemType = 2;
                MsgItemDef.FaceItem fi = (MsgItemDef.FaceItem) msgItem;
                if (null == sb) {
                    sb = new StringBuilder();
                }
                // A face turns back into its emotion string inside the current text run, so
                // neighbouring text and faces merge; e.g. text a, face 1, image, text b gives text
                // a plus face 1's string, image, text b.
                sb.append(MsgTextUtils.getSysEmotcationString(fi.faceId));
            } else if (msgItem instanceof MsgItemDef.AdditionalInfoItem) {
                // The additional-info item itself is not copied; after a non-image item it only
                // starts an empty text run, which adds no text.
                if (lastItemType != 3) {
                    if (null == sb) {
                        sb = new StringBuilder();
                    }
                    sb.append("");
                }
                lastItemType = 18;
            } else if (msgItem instanceof MsgItemDef.CourseInfoItem) {
                // Course info closes the text run as an image does; items of any other type are
                // dropped.
                lastItemType = 4;
                if (null != sb) {
                    MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
                    textItem.text = sb.toString();
                    newMsgList.add(textItem);
                }
                newMsgList.add(msgItem);
                sb = null;
            }
        }
        if (null != sb) {
            MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
            textItem.text = sb.toString();
            // The trailing run is kept only if non-empty, unlike the runs flushed before images
            // and course info.
            if (!TextUtils.isEmpty(textItem.text)) {
                newMsgList.add(textItem);
            }
        }
        return newMsgList;
    }

    public static List<MsgItemDef.MsgItem> extractEmoji(String text) {
        LinkedList<MsgItemDef.MsgItem> msgItems = new LinkedList<MsgItemDef.MsgItem>();
        // Null or empty text yields an empty list.
        if (text == null) {
            return msgItems;
        }
        if (text.length() <= 0) {
            return msgItems;
        }


        StringBuilder sb = new StringBuilder();
        final int length = text.length();
        for (int offset = 0; offset < length; offset++) {
            // codePointAt joins a surrogate pair that starts at offset into one code point, and
            // the map lookup gives -1 for code points it does not hold.
            final int codePoint = text.codePointAt(offset);
            final int emojiIndex = EmotcationConstants.EMOJI_MAP.get(codePoint, -1);
            if (emojiIndex != -1) {
                // A code point above 0xffff takes two chars, so offset moves onto the low half and
                // the loop's increment then steps past it.
                if (codePoint > 0xffff) {
                    offset++;
                }

                //TextItem
                if (sb.length() > 0) {
                    // Text gathered since the last emoji is emitted first, so items keep the order
                    // of the text.
                    MsgItemDef.TextItem item = new MsgItemDef.TextItem();
                    item.text = sb.toString();
                    msgItems.add(item);
                    sb.setLength(0);
                }
                // Emoji
                StringBuilder emojiSb = new StringBuilder();
                // The emoji's own chars: its only char, or the high half of its pair and then the
                // low half that offset now points at.
                emojiSb.append(text.charAt(codePoint > 0xffff ? offset - 1 : offset));

                if (codePoint > 0xffff) {
                    emojiSb.append(text.charAt(offset));
                }


                MsgItemDef.EmojiItem emoji = new MsgItemDef.EmojiItem();
                emoji.emojiText = emojiSb.toString();

                msgItems.add(emoji);

            } else {
                // Chars that are not mapped emoji are copied one at a time into the current text
                // run.
                sb.append(text.charAt(offset));
            }

        }

        // Text after the last emoji becomes the final item; e.g. x, a mapped pair, then y gives
        // text x, an emoji holding the pair's two chars, and text y.
        if (sb.length() > 0) {
            MsgItemDef.TextItem item = new MsgItemDef.TextItem();
            item.text = sb.toString();
            msgItems.add(item);
        }

        return msgItems;
    }
}
