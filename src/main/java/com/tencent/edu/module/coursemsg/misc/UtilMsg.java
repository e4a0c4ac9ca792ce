/*
 * Converts course chat messages between their wire forms and local types: protobuf message bodies
 * and Gson-parsed push JSON become MsgPack objects, a MsgPack becomes a displayable BaseMessage,
 * and a MsgPack is encoded back to a protobuf body for sending. Both parsers map element types 1
 * to 4 to text, face, image and course-info items. They fold a type-18 element into the pack's
 * sessionKey nickname and turn any other type into an upgrade-notice text item.
 * transMsgPackToBaseMessage builds one ChatMessage per text or image item and merges several into
 * a RichChatMessage through mergeToRichMessage, while getMsgAbstract and getMsgNickName derive
 * preview strings from a pack.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.push.model.PushMsgBody;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.AdditionalInfoItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.CourseInfoItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.FaceItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.ImageItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.MsgItem;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.MsgPack;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef.TextItem;
import com.tencent.edu.module.coursemsg.msg.RichChatMessage;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.util.ArrayList;
import java.util.List;

public class UtilMsg {

    /**
     * 判断文本元素是否以换行结尾
     *
     * @param pack 消息包
     * @param item 元素
     * @return true/false
     */
    private static boolean isTrailingNewlineText(MsgPack pack, MsgItem item) {
        // The only caller passes a type-1 item, so the cast holds. Only a pack whose msgType is 4
        // qualifies: "hi\n" in such a pack gives true, and the same text in a pack of any other
        // msgType gives false.
        String text = ((TextItem) item).text;
        return pack.msgType == 4 && text != null && text.endsWith("\n");
    }

    /**
     * 将多条消息合并为一条富文本消息
     *
     * @param messages 消息列表
     * @return 合并后的 ChatMessage
     */
    private static ChatMessage mergeToRichMessage(List<BaseMessage> messages) {
        // Empty input gives null; transMsgPackToBaseMessage only calls this with two or more
        // messages.
        if (messages.isEmpty()) {
            return null;
        }

        // Every header field of the merged message comes from the first message alone; the later
        // messages keep their own values inside the messages list.
        BaseMessage firstMessage = messages.get(0);
        if (!(firstMessage instanceof ChatMessage)) {
            return null;
        }

        ChatMessage baseMessage = (ChatMessage) firstMessage;
        RichChatMessage richChatMessage = new RichChatMessage();
        richChatMessage.messages.addAll(messages);

        richChatMessage.uidType = baseMessage.uidType;                  // 用户身份标识
        richChatMessage.role = baseMessage.role;                // 用户角色标识
        richChatMessage.fromUin = String.valueOf(baseMessage.fromUin);        // 全平台id
        richChatMessage.toUin = String.valueOf(baseMessage.toUin);        // 全平台id
        richChatMessage.msgTime = baseMessage.msgTime;                  // 后台时间
        richChatMessage.msgSeq = baseMessage.msgSeq;                  // 消息唯一id
        richChatMessage.packUid = baseMessage.packUid;                  // 消息包ID
        richChatMessage.isQuestion = baseMessage.isQuestion;
        richChatMessage.isSeeTeacher = baseMessage.isSeeTeacher;

        return richChatMessage;
    }


    /**
     * Concatenates the items in order: text items as they are, types 2 and 13 as a face
     * placeholder, type 3 as an image placeholder, and every other type is left out. For example,
     * a text "ok" followed by an image gives "ok[图片]".
     */
    public static String getMsgAbstract(MsgPack pack) {
        StringBuilder abstractMsg = new StringBuilder();
        for (MsgItem item : pack.items) {
            switch (item.msgType) {
                case 1: {
                    abstractMsg.append(((TextItem) item).text);
                    break;
                }

                case 2:
                case 13: {
                    abstractMsg.append("[表情]");
                    break;
                }

                case 3: {
                    abstractMsg.append("[图片]");
                    break;
                }
            }
        }
        return abstractMsg.toString();
    }

    // 解析拼装昵称字段
    public static String getMsgNickName(MsgPack pack) {
        // The result is the sessionKey followed by a colon, so a sessionKey of "nick" gives
        // "nick:".
        StringBuilder nickNameBuild = new StringBuilder();
        nickNameBuild.append(pack.sessionKey).append(":");
        return nickNameBuild.toString();
    }

    // 将推送消息转化为本地消息
    public static List<MsgPack> transJsonToMsgPack(String json) {
        // Malformed JSON, or a conversion that throws on the parsed body, is printed and leaves
        // the list empty instead of propagating an exception.
        List<MsgPack> mergeMsgList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            PushMsgBody pushMsgBody = gson.fromJson(json, PushMsgBody.class);
            mergeMsgList.addAll(transPushMsgBodyToMsgPack(pushMsgBody));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mergeMsgList;
    }

    // 从msgPack,解析BaseMessage
    public static BaseMessage transMsgPackToBaseMessage(int userType, MsgPack msgData, Boolean bSeeTeacher) {
        // Returns null when no item is text or image, the single ChatMessage when exactly one is,
        // and a merged RichChatMessage when there are more.
        List<BaseMessage> chatMessage = new ArrayList<>();
        // Holds the last text item of a msgType-4 pack that ended in a newline, so an image that
        // follows can strip that newline. It stays set across items of other types until the next
        // text or image item.
        TextItem preMsgItem = null;

        List<MsgItem> list = UtilFaceCode.formatList(msgData.items);
        for (MsgItem msgItem : list) {
            ChatMessage baseMessage = null;
            // Only types 1 and 3 produce a message; every other item type is dropped from the
            // result.
            switch (msgItem.msgType) {
                case 1: {
                    baseMessage = new ChatMessage(0);
                    if (isTrailingNewlineText(msgData, msgItem)) {
                        preMsgItem = (TextItem) msgItem;
                    } else {
                        preMsgItem = null;
                    }
                    break;
                }

                case 3: {
                    baseMessage = new ChatMessage(1);
                    if (preMsgItem != null) {
                        String text = preMsgItem.text;
                        // This trims the item in place, and that item is already attached to the
                        // earlier ChatMessage, so that message shows the shorter text. Worked
                        // example: "see below\n" has length 10 and becomes "see below"; a text
                        // that is only "\n" gives length 0 and stays unchanged.
                        int length = text.length() - 1;
                        if (length > 0) {
                            preMsgItem.text = text.substring(0, length);
                        }
                        preMsgItem = null;
                    }
                    break;
                }

                default:
                    break;
            }
            if (baseMessage != null) {
                baseMessage.msgItem = msgItem;
                baseMessage.nickname = msgData.sessionKey;
                baseMessage.uidType = msgData.uidType;                   // 用户身份标识
                // The role comes from the userType argument, not from the pack's own role field.
                baseMessage.role = userType;                   // 用户角色标识
                baseMessage.fromUin = String.valueOf(msgData.fromUin);               // 全平台id
                baseMessage.toUin = String.valueOf(msgData.toUin);           // 全平台id
                baseMessage.msgTime = msgData.msgTime;                   // 后台时间
                baseMessage.msgSeq = msgData.msgSeq;                    // 消息唯一id
                baseMessage.packUid = msgData.packUid;                   // 消息包ID
                baseMessage.ownerId = msgData.ownerId;                   // 服务器生成消息ID
                // A pack whose msgType is 3 marks every message built from it as a question.
                baseMessage.isQuestion = msgData.msgType == 3 ? true : false;
                // A null bSeeTeacher is treated as false.
                baseMessage.isSeeTeacher = bSeeTeacher != null ? bSeeTeacher : false;
                if (TextUtils.isEmpty(baseMessage.nickname)) { // 匿名昵称为空,则昵称为全平台id
                    baseMessage.nickname = baseMessage.fromUin;
                }
                chatMessage.add(baseMessage);
            }
        }

        // Two or more messages are returned as one, whose header is copied from the first.
        if (chatMessage.size() > 1) {
            // merge chat message
            return mergeToRichMessage(chatMessage);
        }

        return !chatMessage.isEmpty() ? chatMessage.get(0) : null;
    }

    /**
     * 解析后台拉取的数据包，转换成本地数据结构
     *
     * @param msg 消息结构
     */
    public static MsgPack transPbMsgToMsgPack(PbCourseMsg.MsgBody msg) {
        // Only items and sessionKey are filled here; header fields such as fromUin or msgSeq keep
        // the defaults of a new MsgPack.
        MsgPack msgPack = new MsgPack();
        PbCourseMsg.RichText richText = (PbCourseMsg.RichText) msg.msg_rich_text.get();
        List<PbCourseMsg.Elem> servMsgElemList = richText.rpt_msg_elems.get();

        for (PbCourseMsg.Elem servMsgElem : servMsgElemList) { // 元素列表
            MsgItem msgItem = null;
            switch (servMsgElem.uint32_elem_type.get()) {
                case 1: {
                    msgItem = new TextItem();
                    ((TextItem) msgItem).transToLocalMsg(servMsgElem);
                    break;
                }

                case 2: {
                    msgItem = new FaceItem();
                    ((FaceItem) msgItem).transToLocalMsg(servMsgElem);
                    break;
                }

                case 3: {
                    msgItem = new ImageItem();
                    ((ImageItem) msgItem).transToLocalMsg(servMsgElem);
                    break;
                }

                case 4: {
                    msgItem = new CourseInfoItem();
                    ((CourseInfoItem) msgItem).transToLocalMsg(servMsgElem);
                    break;
                }

                // An additional-info element is not kept as an item; only its nickname is stored,
                // and when several appear the last one wins.
                case 18: {
                    AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
                    additionalInfoItem.transToLocalMsg(servMsgElem);
                    msgPack.sessionKey = additionalInfoItem.nickName;
                    break;
                }

                // An unknown element type becomes a text item asking the user to upgrade the app,
                // so the message still shows something.
                default: {
                    msgItem = new TextItem();
                    ((TextItem) msgItem).text = "【不支持的消息类型，请升级App到最新版本】";
                    break;
                }
            }

            // msgItem stays null only after an additional-info element.
            if (msgItem != null) {
                msgPack.items.add(msgItem);
            }
        }
        return msgPack;
    }

    // json解析方法
    public static List<MsgPack> transPushMsgBodyToMsgPack(PushMsgBody pushMsg) {
        List<MsgPack> mergeMsgList = new ArrayList<>();
        for (PushMsgBody.RptMsgEntry msg : pushMsg.rpt_msg_entry) {
            // Each entry has its own try block, so one bad entry, such as a uin string that
            // Long.parseLong rejects, is printed and skipped while the other entries are still
            // returned.
            try {
                MsgPack msgPack = new MsgPack();
                msgPack.courseId = String.valueOf(msg.msg_msg_head.uint32_course_id);
                msgPack.roomId = msg.msg_msg_head.uint32_room_id;
                msgPack.toUin = Long.parseLong(msg.msg_msg_head.uint64_to_uin);
                msgPack.fromUin = Long.parseLong(msg.msg_msg_head.uint64_from_uin);
                msgPack.msgTime = msg.msg_msg_head.uint32_msg_time;
                msgPack.uidType = msg.msg_msg_head.uint32_uid_type;
                msgPack.role = msg.msg_msg_head.uint32_role;
                msgPack.msgSeq = msg.msg_msg_head.uint32_msg_seq;
                msgPack.msgType = msg.msg_msg_head.uint32_msg_type;
                msgPack.ownerId = msg.msg_msg_head.str_msg_id;
                msgPack.replyMsgId = msg.msg_msg_head.str_reply_msg_id;
                msgPack.notifyUinList = msg.msg_msg_head.str_notify_uin_list;
                msgPack.explainType = msg.msg_msg_head.uint32_explain_type;
                // An entry without a body or rich text is still added, with an empty item list.
                if (msg.msg_body != null && msg.msg_body.msg_rich_text != null) {
                    for (PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems item : msg.msg_body.msg_rich_text.rpt_msg_elems) {
                        MsgItem msgItem = null;
                        switch (item.uint32_elem_type) {
                            case 1: {
                                msgItem = new TextItem();
                                ((TextItem) msgItem).transJsonToLocalMsg(item);
                                break;
                            }

                            case 2: {
                                msgItem = new FaceItem();
                                ((FaceItem) msgItem).transJsonToLocalMsg(item);
                                break;
                            }

                            case 3: {
                                msgItem = new ImageItem();
                                ((ImageItem) msgItem).transJsonToLocalMsg(item);
                                break;
                            }

                            case 4: {
                                msgItem = new CourseInfoItem();
                                ((CourseInfoItem) msgItem).transJsonToLocalMsg(item);
                                break;
                            }

                            // Same element handling as transPbMsgToMsgPack, read from the JSON
                            // fields instead of protobuf fields.
                            case 18: {
                                AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
                                additionalInfoItem.transJsonToLocalMsg(item);
                                msgPack.sessionKey = additionalInfoItem.nickName;
                                break;
                            }

                            default: {
                                msgItem = new TextItem();
                                ((TextItem) msgItem).text = "【不支持的消息类型，请升级App到最新版本】";
                                break;
                            }
                        }

                        if (msgItem != null) {
                            msgPack.items.add(msgItem);
                        }
                    }
                }
                mergeMsgList.add(msgPack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mergeMsgList;
    }


    /**
     * 将MsgPack协议转换成PbCourseMsg.MsgBody对象
     *
     * @param msgPack 消息结构
     */
    public static PbCourseMsg.MsgBody translateMsgPackToPbMsg(MsgPack msgPack) {
        // Items are encoded in their stored order. The current account's nickname is then appended
        // as an AdditionalInfoItem, the same item kind the parsers here read into sessionKey.
        PbCourseMsg.RichText richText = new PbCourseMsg.RichText();

        // 追加消息属性体
        PbCourseMsg.Attr attr = new PbCourseMsg.Attr();
        // Math.random() is below 1, so the random value ranges from 0 to 99999999; the time is
        // milliseconds divided by 1000, that is, whole seconds.
        attr.uint32_random.set((int) (Math.random() * 100000000));
        attr.uint32_time.set((int) (KernelUtil.currentTimeMillis() / 1000));
        richText.msg_attr.set(attr);

        // 追加消息体
        for (MsgItem msgItem : msgPack.items) {
            richText.rpt_msg_elems.add(msgItem.transToPbMsg());
        }

        // 追加昵称字段
        String nickName = AppRunTime.getInstance().getCurrentAccountData().getNickName();
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            AdditionalInfoItem additionalInfoItem = new AdditionalInfoItem();
            additionalInfoItem.nickName = nickName;
            richText.rpt_msg_elems.add(additionalInfoItem.transToPbMsg());
        }

        PbCourseMsg.MsgBody msgBody = new PbCourseMsg.MsgBody();
        msgBody.msg_rich_text.set(richText);
        return msgBody;
    }
}
