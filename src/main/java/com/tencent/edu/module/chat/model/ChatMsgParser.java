/*
 * Converts chat protocol buffers into the app's models: member lists into Member objects, a raw
 * message into a MsgItemDef.MsgPack, and room fields onto an existing ChatRoomEntity. The methods
 * are stateless statics that the requesters call after a response arrives. parseMsgList and
 * fillLastMsg pass parseMsg results on to display conversion, while parseRoom and parseMemberList
 * update the room entity.
 */
package com.tencent.edu.module.chat.model;

import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.model.entity.Member;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgParser {
    public static List<Member> parseMemberList(List<PbChat.Member> memberList) {
        // Null or empty input gives null rather than an empty list, so callers must null-check.
        if (memberList == null || memberList.size() == 0) {
            return null;
        }
        List<Member> memberList1 = new ArrayList<Member>();
        for (PbChat.Member member : memberList) {
            Member member1 = new Member();
            member1.uid = member.uid.get();
            member1.uidType = member.uid_type.get();
            member1.picUrl = member.pic_url.get();
            member1.nick = member.nick.get();
            member1.roleType = member.role_type.get();
            memberList1.add(member1);
        }
        return memberList1;
    }
    public static MsgItemDef.MsgPack parseMsg(PbChat.Msg msg) {
        long packUid = msg.message_id.get();
        long roomId = msg.room_id.get();
        long fromUin = msg.uid.get();
        long msgTime = msg.ts.get();

        MsgItemDef.MsgPack msgPack = null;

        try {
            PbCourseMsg.ReqBody reqBody = new PbCourseMsg.ReqBody();
            // The message payload is itself a serialized course-message ReqBody, so its bytes are
            // decoded a second time before the body can be translated.
            byte[] reqByte = msg.msg.get().toByteArray();
            reqBody.mergeFrom(reqByte);
            PbCourseMsg.MsgBody msgBody = reqBody.msg_body.get();
            msgPack = UtilMsg.transPbMsgToMsgPack(msgBody);

            msgPack.roomId = roomId;
            msgPack.packUid = packUid;
            msgPack.fromUin = fromUin;
            // Scales the server timestamp by 1000, which matches the millisecond five-minute
            // window used by ChatMsgListRequester.shouldShowTime.
            msgPack.msgTime = msgTime * 1000;
            msgPack.msgType = (int)reqBody.uint32_msg_type.get();
            msgPack.replyMsgId = reqBody.str_reply_msg_id.get();
            msgPack.notifyUinList = reqBody.str_reply_uin.get();
            msgPack.explainType = (int)reqBody.uint32_explain_type.get();
        } catch (InvalidProtocolBufferMicroException e) {
            EduLog.e("ChatMsgParser", "chatParseMsg:" + e.getMessage());
            e.printStackTrace();
        }
        return msgPack;
    }

    public static void parseRoom(final ChatRoomEntity entity, final PbChat.Room room) {
        // A null room leaves the entity unchanged.
        if (room == null) {
            return;
        }
        entity.mRoomId = room.room_id.get();
        entity.mRoomName = room.room_name.get().toStringUtf8();
        entity.mRoomState = (int)room.room_state.get();
        entity.mRoomLogo = room.room_logo.get();
    }
}
