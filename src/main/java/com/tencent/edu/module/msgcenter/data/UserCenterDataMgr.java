package com.tencent.edu.module.msgcenter.data;

import android.content.Context;

import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.chat.model.requester.ChatRoomListRequester;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.module.msgcenter.model.SysItemMsg;
import com.tencent.edu.module.msgcenter.model.SysMsgInfo;
import com.tencent.edu.module.msgcenter.model.UnreadMsgInfo;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the message centre: the mailbox businesses (CS cmd GetBuzList) and the private chat
 * rooms (ChatRoomListRequester). The system businesses 2000/2001/2002 (system notices, articles,
 * activities, see MsgCenterSettingActivity) become SysMsgInfo rows; every other business with its
 * unread count becomes an UnreadMsgInfo row.
 */
public class UserCenterDataMgr {
    private static final String TAG = "UserCenterDataMgr";
    private static final int[] SYS_BUZ_IDS = {2000, 2001, 2002};
    private static final int BUZ_PAGE_SIZE = 50;
    /**
     * Key under which the total unread count is stored for the "Mine" page badge.
     */
    public static final String KEY_MSG_NUM = "msg_num";

    public interface IUserMailBoxDataListener {
        void onLoadChatMsgError(int errCode, String errMsg, boolean isFirst, boolean isEnd);

        void onLoadChatMsg(ArrayList<ChatMsgInfo> msgs, boolean isFirst, boolean isEnd);

        void onUpdateChatMsg(ChatMsgInfo changedChatMsg);

        void onLoadSysMsgError(int errCode, String errMsg);

        void onLoadSysMsg(ArrayList<SysMsgInfo> sysMsgs);

        void onUpdaterSysMsg(SysItemMsg changedSysMsg);

        void onLoadUnreadMessageError(int errCode, String errMsg);

        void onLoadUnreadMessage(ArrayList<UnreadMsgInfo> unreadMsgs);

        void onUpdateChatRoomState(long bid, int state);
    }

    public interface BuzListCallback {
        void onSuccess(List<PbUserMailBox.BuzInfo> buzList);

        void onError(int errCode, String errMsg);
    }

    private IUserMailBoxDataListener listener;
    private final ChatRoomListRequester chatRoomListRequester = new ChatRoomListRequester();
    private final EventObserverHost eventHost = new EventObserverHost();

    /**
     * A private chat push reloads the first page of rooms.
     */
    private final EventObserver chatPushObserver = new EventObserver(eventHost) {
        @Override
        public void onEvent(String key, Object value) {
            getChatMsgList(true);
        }
    };

    public void onCreate(Context context) {
        EventMgr.getInstance().addEventObserver("ev_push_chat_private", chatPushObserver);
    }

    public void onDestroy() {
        EventMgr.getInstance().delEventObserver("ev_push_chat_private", chatPushObserver);
        listener = null;
    }

    public void setIUserMailBoxDataListener(IUserMailBoxDataListener listener) {
        this.listener = listener;
    }

    public void refreshUserSysMsg() {
        fetchBuzList(new BuzListCallback() {
            @Override
            public void onSuccess(List<PbUserMailBox.BuzInfo> buzList) {
                ArrayList<SysMsgInfo> sysMsgs = new ArrayList<>();
                for (PbUserMailBox.BuzInfo buz : buzList) {
                    if (isSysBuz(buz.buz_id.get())) {
                        sysMsgs.add(toSysMsgInfo(buz));
                    }
                }
                if (listener != null) {
                    listener.onLoadSysMsg(sysMsgs);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onLoadSysMsgError(errCode, errMsg);
                }
            }
        });
    }

    public void refreshUnreadMsg() {
        fetchBuzList(new BuzListCallback() {
            @Override
            public void onSuccess(List<PbUserMailBox.BuzInfo> buzList) {
                ArrayList<UnreadMsgInfo> unreadMsgs = new ArrayList<>();
                for (PbUserMailBox.BuzInfo buz : buzList) {
                    if (!isSysBuz(buz.buz_id.get())) {
                        unreadMsgs.add(toUnreadMsgInfo(buz));
                    }
                }
                if (listener != null) {
                    listener.onLoadUnreadMessage(unreadMsgs);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onLoadUnreadMessageError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * Stores the total unread count of all businesses under KEY_MSG_NUM.
     */
    public void fetchUnreadMsgCount() {
        fetchUnreadCount(null);
    }

    public static void fetchUnreadCount(final Callback<Integer> callback) {
        fetchBuzList(new BuzListCallback() {
            @Override
            public void onSuccess(List<PbUserMailBox.BuzInfo> buzList) {
                int total = 0;
                for (PbUserMailBox.BuzInfo buz : buzList) {
                    total += buz.unread_num.get();
                }
                UserDB.writeUserValue(KEY_MSG_NUM, String.valueOf(total));
                if (callback != null) {
                    callback.onSucc(total);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                LogUtils.e(TAG, "fetch unread count failed: " + errCode + " " + errMsg);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    public void getChatMsgList(final boolean isFirst) {
        chatRoomListRequester.load(isFirst, new Callback<List<ChatMsgInfo>>() {
            @Override
            public void onSucc(List<ChatMsgInfo> data) {
                if (listener != null) {
                    ArrayList<ChatMsgInfo> msgs = data != null ? new ArrayList<>(data) : new ArrayList<ChatMsgInfo>();
                    listener.onLoadChatMsg(msgs, isFirst, chatRoomListRequester.isLoadEnd());
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                if (listener != null) {
                    listener.onLoadChatMsgError(errCode, msg, isFirst, chatRoomListRequester.isLoadEnd());
                }
            }
        });
    }

    /**
     * Requests the user's mailbox businesses with their unread counts.
     */
    public static void fetchBuzList(final BuzListCallback callback) {
        PbUserMailBox.GetBuzListReq req = new PbUserMailBox.GetBuzListReq();
        req.page.set(1);
        req.count.set(BUZ_PAGE_SIZE);
        PBMsgHelper<PbUserMailBox.GetBuzListReq> helper = new PBMsgHelper<PbUserMailBox.GetBuzListReq>(
                PBMsgHelper.MsgType.withAuthType, "GetBuzList", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                callback.onError(errCode, errMsg);
            }

            @Override
            public void onReceived(int seq, byte[] rspBody) {
                PbUserMailBox.GetBuzListRsp rsp = new PbUserMailBox.GetBuzListRsp();
                try {
                    rsp.mergeFrom(rspBody);
                } catch (InvalidProtocolBufferMicroException e) {
                    callback.onError(-1, "decode GetBuzListRsp failed");
                    return;
                }
                int errCode = rsp.head.has() ? rsp.head.uint32_result.get() : 0;
                if (errCode != 0) {
                    callback.onError(errCode, rsp.head.string_err_msg.get());
                    return;
                }
                callback.onSuccess(rsp.buz_list.get());
            }
        });
        helper.send();
    }

    private static boolean isSysBuz(int buzId) {
        for (int id : SYS_BUZ_IDS) {
            if (id == buzId) {
                return true;
            }
        }
        return false;
    }

    private static SysMsgInfo toSysMsgInfo(PbUserMailBox.BuzInfo buz) {
        SysMsgInfo info = new SysMsgInfo();
        info.sysType = buz.buz_id.get();
        info.sourceId = buz.buz_id.get();
        info.title = buz.buz_name.get();
        info.picUrl = buz.buz_cover.get();
        info.jumpUrl = buz.jump_url.get();
        info.count = buz.unread_num.get();
        info.isRead = info.count == 0;
        info.clickable = buz.open.get() == 1;
        return info;
    }

    private static UnreadMsgInfo toUnreadMsgInfo(PbUserMailBox.BuzInfo buz) {
        UnreadMsgInfo info = new UnreadMsgInfo();
        info.msgType = buz.buz_id.get();
        info.title = buz.buz_name.get();
        info.unreadCount = buz.unread_num.get();
        info.isRead = info.unreadCount == 0;
        SysItemMsg item = new SysItemMsg();
        item.buzId = info.msgType;
        item.url = buz.jump_url.get();
        info.lastItem = item;
        return info;
    }
}
