/*
 * Pages through the user's chat rooms and turns each into a ChatMsgInfo summary for a message
 * list. load sends the paging request, and a successful response stores the server's time slice
 * and end flag and advances page. convertRooms then maps every room, and fillLastMsg decodes the
 * room's first message through ChatMsgParser.parseMsg to fill the preview text and time. Paging
 * state lives in the instance, so the first call should pass isLoadFirst true to start from page
 * 1.
 */
package com.tencent.edu.module.chat.model.requester;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbchat.PbChat;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListRequester {

    private static final int PAGE_SIZE = 10;

    private static final String LOG_TAG = "ChatMsg";

    /**
     * Stays 0 until load(true) sets it to 1.
     */
    private int page;

    private int timeSlice;

    private boolean endFlag;

    public boolean isLoadEnd() {
        return endFlag;
    }

    public void load(boolean isLoadFirst, final Callback<List<ChatMsgInfo>> resultCallback) {
        // A first load resets the cursor; later calls reuse the values from the last successful
        // response.
        if (isLoadFirst) {
            timeSlice = 0;
            page = 1;
        }
        PbChat.WnsGetRoomListReq req = new PbChat.WnsGetRoomListReq();
        req.num.set(PAGE_SIZE);
        req.page.set(page);
        req.time_slice.set(timeSlice);

        WnsRequest request = new WnsRequest<>(AuthType.WithAuth, "GetRoomList", req, PbChat.WnsGetRoomListRsp.class);

        ICSRequestListener<PbChat.WnsGetRoomListRsp> callback = new ICSRequestListener<PbChat.WnsGetRoomListRsp>() {

            @Override
            public void onReceived(int errorCode, String errorMsg, PbChat.WnsGetRoomListRsp rsp) {
                if (errorCode != 0) {
                    resultCallback.onError(errorCode, errorMsg);
                    return;
                }

                if (rsp.head.has()) {
                    int ret = (int) (rsp.head.uint32_result.get());
                    if (ret != 0) {
                        String errMsg = rsp.head.string_err_msg.get();
                        resultCallback.onError(ret, errMsg);
                        return;
                    }

                    timeSlice = (int) rsp.time_slice.get();
                    endFlag = rsp.end_flag.get() == 1;
                    // Advanced before conversion, so the next load asks for the following page
                    // even if this one held no rooms.
                    page++;

                    List<PbChat.Room> roomList = rsp.rooms.get();
                    List<ChatMsgInfo> chatMsgInfoList = convertRooms(roomList);
                    if (resultCallback != null) {
                        // chatMsgInfoList is null when the page holds no rooms.
                        resultCallback.onSucc(chatMsgInfoList);
                    }
                } else {
                    // A missing head is reported as error -1 and leaves the cursor unchanged.
                    resultCallback.onError(-1, "head null");
                }
            }

            @Override
            public void onError(int errorCode, String s) {
                if (resultCallback != null) {
                    resultCallback.onError(errorCode, s);
                }
            }


        };
        ProtocolManager.getInstance().execute(request, callback, EduFramework.getUiHandler());
    }

    private List<ChatMsgInfo> convertRooms(List<PbChat.Room> roomList) {
        // Empty input gives null rather than an empty list.
        if (roomList == null || roomList.size() == 0) {
            return null;
        }
        List<ChatMsgInfo> chatMsgInfoList = new ArrayList<ChatMsgInfo>();
        for (PbChat.Room room : roomList) {
            ChatMsgInfo chatMsgInfo = toChatMsgInfo(room);
            if (chatMsgInfo != null) {
                chatMsgInfoList.add(chatMsgInfo);
            }
        }
        return chatMsgInfoList;
    }

    /**
     * 转换成聊天消息
     */
    private ChatMsgInfo toChatMsgInfo(PbChat.Room room) {
        ChatMsgInfo chatMsg = new ChatMsgInfo();
        // Room fields are stored in ChatMsgInfo's general fields: room id in version, state in
        // senderType, logo in msgId, unread count in msgType.
        chatMsg.version = room.room_id.get();
        chatMsg.title = room.room_name.get().toStringUtf8();
        chatMsg.senderType = room.room_state.get();
        chatMsg.msgId = room.room_logo.get();
        chatMsg.msgType = (int) room.unread_num.get();

        List<PbChat.Msg> msgList = room.msgs.get();
        fillLastMsg(chatMsg, msgList);

        return chatMsg;
    }

    private void fillLastMsg(ChatMsgInfo chatMsgInfo, List<PbChat.Msg> msgList) {
        if (msgList == null || msgList.size() == 0) {
            return;
        }
        // Only the first message in the room's list is used for the preview; a payload that fails
        // to parse leaves content and timestamp unset.
        MsgItemDef.MsgPack msgPack = ChatMsgParser.parseMsg(msgList.get(0));
        if (msgPack == null) {
            return;
        }

        chatMsgInfo.content = getRoomLastMsg(msgPack);
        // msgTime was already scaled by 1000 in parseMsg.
        chatMsgInfo.timestamp = msgPack.msgTime;
    }

    public String getRoomLastMsg(MsgItemDef.MsgPack msgPack) {
        if (msgPack == null) {
            return null;
        }

        String lastMsg = null;

        List<MsgItemDef.MsgItem> itemList = UtilFaceCode.formatList(msgPack.items);
        // No items gives a null preview.
        if (itemList == null || itemList.isEmpty()) {
            return lastMsg;
        }
        // The preview reflects only the first item: text shows its text, image and course items
        // show fixed placeholders, and any other type gives null.
        MsgItemDef.MsgItem item = itemList.get(0);
        // 1: text, 3: image, 4: course info
        switch (item.msgType) {
            case 1: {
                MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) item;
                lastMsg = textItem.text;
                break;
            }
            case 3: {
                lastMsg = "[\u56fe\u7247]";
                break;
            }
            case 4: {
                lastMsg = "[\u8bfe\u7a0b]";
                break;
            }
        }

        return lastMsg;
    }
}
