/*
 * Loads a room's message history page by page and turns it into display items for a chat list.
 * loadMsgList sends the paging request and, on success, updates the caller's ChatRoomEntity.
 * parseMsgList then decodes each message, convertPackToMessages splits it into one message per
 * item with sender info from the member list, and shouldShowTime inserts time tip items. page,
 * timeSlice and endFlag carry the paging cursor from one response to the next, so one instance
 * should be reused for successive pages of the same room; lastMsgTime spans one page only.
 */
package com.tencent.edu.module.chat.model.requester;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.model.entity.Member;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatMsgListRequester {

    private static final int PAGE_SIZE = 16;

    private static final String LOG_TAG = "ChatMsg";

    /**
     * Starts at 1 and advances only after a successful response; there is no reset, so each
     * instance only moves forward.
     */
    private int page = 1;

    /**
     * Server-supplied cursor echoed back on the next request; 0 on the first.
     */
    private int timeSlice;

    private boolean endFlag;

    /**
     * Time of the last time tip added, in milliseconds; 0 means the next message gets a tip.
     */
    private long lastMsgTime;

    private void addTimeTipIfNeeded(List<BaseChatMessage> list, long timestamp) {
        if (shouldShowTime(timestamp)) {
            // 7: time tip item
            BaseChatMessage item = new BaseChatMessage(7);
            item.time = timestamp;
            list.add(item);
        }
    }


    /**
     *转换成聊天消息
     */
    private List<BaseChatMessage> convertPackToMessages(MsgItemDef.MsgPack pack, List<Member> memberList) {
        if (pack == null) {
            return null;
        }

        // Decided once per pack, so every item from it is shown as outgoing or every item as
        // incoming.
        boolean isMine = MiscUtils.isSelfUin(pack.fromUin);

        List<BaseChatMessage> list = new ArrayList<BaseChatMessage>();

        // One pack may hold several items; each kept item becomes its own ChatPrivateMessage
        // sharing the pack's room, time and sender.
        List<MsgItemDef.MsgItem> itemList = UtilFaceCode.formatList(pack.items);
        for (MsgItemDef.MsgItem item : itemList) {
            ChatPrivateMessage message = null;
            // 1: text, 3: image, 4: course info
            switch (item.msgType) {
                case 1: {
                    MsgItemDef.TextItem textItem = (MsgItemDef.TextItem)item;
                    if (isMine) {
                        message = new ChatPrivateMessage(0);
                        Log.i(LOG_TAG, "mine.id=" + pack.packUid + ".text=" + textItem.text);
                    } else {
                        message = new ChatPrivateMessage(1);
                        Log.i(LOG_TAG, "other.id=" + pack.packUid + ".text=" + textItem.text);
                    }
                    break;
                }
                case 3: {
                    MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem)item;
                    if (isMine) {
                        message = new ChatPrivateMessage(2);
                        Log.i(LOG_TAG, "mine.id=" + pack.packUid + ".image=" + imageItem.origUrl);
                    } else {
                        message = new ChatPrivateMessage(3);
                        Log.i(LOG_TAG, "other.id=" + pack.packUid + ".image=" + imageItem.origUrl);
                    }
                    break;
                }
                case 4: {
                    if (isMine) {
                        message = new ChatPrivateMessage(5);
                    } else {
                        message = new ChatPrivateMessage(6);
                    }
                    break;
                }
            }
            // Items of any other type leave message null and are dropped.
            if (message != null) {
                message.msgItem = item;
                message.roomId = pack.roomId;
                message.time = pack.msgTime;
                message.fromUin = pack.fromUin;
                message.toUin = pack.toUin;
                fillUserInfoToChatMsg(message, message.fromUin, memberList);
            }
            if (message != null) {
                // The tip is added before the message so it comes first in the returned list.
                addTimeTipIfNeeded(list, message.time);
                list.add(message);
            }
        }
        return list;
    }

    public void fillUserInfoToChatMsg(ChatPrivateMessage chatMsg, long uid, List<Member> mMemberList) {


        // A zero uid or no members leaves the message's nick, head URL and uid type unset.
        if (uid == 0 || mMemberList == null || mMemberList.size() == 0) {
            LogUtils.i(LOG_TAG, "uid == 0 || memberList == null || memberList.size() == 0");
            return;
        }

        LogUtils.i(LOG_TAG, "fillUserInfo." + "uid=" + uid);

        // Linear search; only the first member with a matching uid is used.
        for (Member cur : mMemberList) {
            if (uid != cur.uid) {
                continue;
            }
            chatMsg.uidType = cur.uidType;
            chatMsg.nick = cur.nick;
            chatMsg.headUrl = cur.picUrl;
            // An empty avatar for the current user falls back to the locally known head URL.
            if (TextUtils.isEmpty(chatMsg.headUrl) && MiscUtils.isSelfUin(cur.uid)) {
                chatMsg.headUrl = MiscUtils.getSelfHeadUrl();
            }
            break;
        }
    }

    public boolean isEnd() {
        // True once the last successful response had end_flag 1.
        return this.endFlag;
    }


    public void loadMsgList(ChatRoomEntity initParams, final Callback<List<BaseChatMessage>> callback) {
        // Null params fail at once with -999 and send no request.
        if (initParams == null) {
            callback.onError(-999, "init params null");
            return;
        }

        PbChat.WnsGetRoomMessageListReq req = new PbChat.WnsGetRoomMessageListReq();
        // Room, cid and agency are sent only when set; mChatCid goes through Long.valueOf, so it
        // must hold only digits.
        if (initParams.mRoomId > 0) {
            req.room_id.set(initParams.mRoomId);
        }
        req.num.set(PAGE_SIZE);
        req.page.set(page);
        req.time_slice.set(timeSlice);
        if (!TextUtils.isEmpty(initParams.mChatCid)) {
            req.cid.set(Long.valueOf(initParams.mChatCid));
        }
        if (initParams.mAgencyId > 0) {
            req.agency_id.set(initParams.mAgencyId);
        }
        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "GetRoomMessageList", req, PbChat.WnsGetRoomMessageListRsp.class);
        ICSRequestListener<PbChat.WnsGetRoomMessageListRsp> protocolCallback = new ICSRequestListener<PbChat.WnsGetRoomMessageListRsp>() {
            @Override
            public void onReceived(int errorCode, String errorMsg, PbChat.WnsGetRoomMessageListRsp rsp) {
                // Transport errors and non-zero head results go to onError without advancing page.
                if (errorCode != 0) {
                    callback.onError(errorCode, errorMsg);
                    return;
                }
                if (rsp.head.has()) {
                    int ret = (int) (rsp.head.uint32_result.get());
                    if (ret != 0) {
                        String errMsg = rsp.head.string_err_msg.get();
                        callback.onError(ret, errMsg);
                        return;
                    }
                    timeSlice = (int) rsp.time_slice.get();
                    endFlag = rsp.end_flag.get() == 1;
                    page++;

                    //房间信息填充
                    ChatMsgParser.parseRoom(initParams, rsp.room.get());

                    // An empty member list in the response keeps the entity's previous
                    // mMemberList, but the local null still goes to parseMsgList, so those
                    // messages carry no sender info.
                    List<Member> memberList = ChatMsgParser.parseMemberList(rsp.room.members.get());
                    if (memberList != null && !memberList.isEmpty()) {
                        initParams.mMemberList = memberList;
                    }

                    List<BaseChatMessage> msgList = parseMsgList(rsp.room.msgs.get(), memberList);
                    // Resets the time tip window after each page, so the first message of the next
                    // page always gets a tip.
                    lastMsgTime = 0;

                    // msgList is null when the page holds no messages.
                    callback.onSucc(msgList);
                } else {
                    callback.onError(-1, "null");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.e(LOG_TAG, "errorCode=" + errorCode + ",errorMsg=" + msg);
                callback.onError(errorCode, msg);
            }
        };
        ProtocolManager.getInstance().execute(request, protocolCallback, EduFramework.getUiHandler());
    }

    /**
     * Reverses the response's list in place before converting, so the returned order is the
     * opposite of the server's; messages that fail to parse or yield no items add nothing.
     */
    private List<BaseChatMessage> parseMsgList(List<PbChat.Msg> msgList, List<Member> memberList) {
        if (msgList == null || msgList.size() == 0) {
            return null;
        }

        //消息转序
        Collections.reverse(msgList);
        List<BaseChatMessage> newMsgList = new ArrayList<BaseChatMessage>();
        for (PbChat.Msg msg : msgList) {
            MsgItemDef.MsgPack msgPack = ChatMsgParser.parseMsg(msg);
            List<BaseChatMessage> chatMessageList = convertPackToMessages(msgPack, memberList);
            if (chatMessageList != null && chatMessageList.size() > 0) {
                newMsgList.addAll(chatMessageList);
            }
        }

        return newMsgList;
    }

    private boolean shouldShowTime(long time) {
        if (lastMsgTime <= 0) {
            lastMsgTime = time;
            return true;
        }
        // The gap is measured from the last tip, not the last message. With a tip at 1,000,000 ms,
        // a message at 1,200,000 gets no tip, and one at 1,400,000 gets a tip because 400,000
        // exceeds 300,000 (five minutes).
        if (time - lastMsgTime > 1000 * 60 * 5) {
            lastMsgTime = time;
            return true;
        }
        return false;
    }
}
