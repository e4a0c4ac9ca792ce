/*
 * Drives one private chat room screen. It keeps the message list that the adapter shows, appends
 * text, picture and course messages the user composes, sends them to the server and updates each
 * message's state from the result. Pushes for this room come in through an event observer, are
 * turned into display messages and appended, while older history from the requester is put in
 * front. Every append goes through addMsgToList, which may first insert a time divider (type 7),
 * so messageList mixes dividers with messages. The constructor registers the observers, and unInit
 * must be called to remove them.
 */
package com.tencent.edu.module.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.chat.model.ChatMsgParser;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;
import com.tencent.edu.module.chat.model.entity.Member;
import com.tencent.edu.module.chat.model.requester.ChatMsgListRequester;
import com.tencent.edu.module.chat.model.requester.ChatRequester;
import com.tencent.edu.module.chat.presenter.picture.ChoosePictureMgr;
import com.tencent.edu.module.chat.presenter.picture.UploadPicture;
import com.tencent.edu.module.chat.view.IChatPrivateView;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.emotionpanel.UtilFaceCode;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.pbchat.PbChat;

import java.util.ArrayList;
import java.util.List;

public class ChatPrivatePresenter {
    private static final String TAG = "ChatPrivate";
    /**
     * Five minutes, 300000 ms. A new time divider is inserted only when a message comes more than
     * this after the last divider.
     */
    public static final long SHOW_TIME_INTERVAL_MS = 5 * 60 * 1000;

    /**
     * Preference keys under "edu_normal_data". They record that the one-time first-chat tip for
     * the student role or the seller role has already been shown.
     */
    private static final String KEY_HAD_SHOW_STUDENT_TIPS = "had_show_student_tips";
    private static final String KEY_HAD_SHOW_SALER_TIPS = "had_show_saler_tips";

    private Context      context;
    private IChatPrivateView  view;
    private ChatRoomEntity   roomEntity; // 房间信息
    private ChatPrivateAdapter  adapter; // Adapter
    private List<BaseChatMessage> messageList; // 消息列表

    /**
     * Source of seq values. fillSelfInfo, addSystemTip and resendMsg each take the next value, so
     * every local message gets its own seq, and the adapter uses it to find the message when a
     * send result arrives.
     */
    private long       msgIdCounter = 1000; // 客户端消息内部唯一 id

    private ChoosePictureMgr  choosePictureMgr; // 选图
    private UploadPicture     uploadPicture; // 上传图片
    private ChatMsgListRequester  msgListRequester; // 消息列表请求器
    private ChatInputMsgPresenter  inputMsgPresenter; // 处理聊天输入

    /**
     * Time of the last inserted divider. 0 means none yet, and shouldShowTime then seeds it from
     * the newest message in the list.
     */
    private long         lastShowTime; // 上次显示的时间

    public ChatPrivatePresenter(Context context, IChatPrivateView view, ChatRoomEntity roomEntity) {
        this.context = context;
        this.view = view;
        this.roomEntity = roomEntity;
        init();
    }

    /**
     * 推送消息观察者
     */
    private EventObserver pushRoomObserver = new EventObserver<PbChat.Room>(null) {
        @Override
        public void onEvent(String key, PbChat.Room room) {
            // A push is shown only if it is for this room's id and was not sent by the current
            // user. Only the first message of the push is used.
            if ("ev_push_chat_private".equals(key)) {
                if (room == null) {
                    return;
                }
                long roomId = room.room_id.get();
                if (roomEntity.mRoomId != roomId) { // 非本房间
                    return;
                }
                ChatMsgParser.parseRoom(new ChatRoomEntity(), room);
                List<PbChat.Msg> msgs = room.msgs.get();
                if (msgs == null || msgs.isEmpty()) {
                    return;
                }
                PbChat.Msg pushMsg = msgs.get(0); // 取第 1 条
                long fromUin = pushMsg.uid.get();
                if (MiscUtils.isSelfUin(fromUin)) {// uin 自己忽略
                    return;
                }
                List<Member> memberList = ChatMsgParser.parseMemberList(room.members.get());
                MsgItemDef.MsgPack msgItemPack = ChatMsgParser.parseMsg(pushMsg);
                if (msgItemPack == null) {
                    return;
                }
                // Packs of type 2 are dropped. For packs of type 1, text items are shown as system
                // tips instead of chat bubbles.
                if (msgItemPack.msgType == 2) { // 该类型消息不在此显示
                    return;
                }
                // Calls ChatRequester.clearMsg for this room with no callback before the pushed
                // items are rendered.
                clearRemoteMsg();
                List<MsgItemDef.MsgItem> items = UtilFaceCode.formatList(msgItemPack.items);
                for (MsgItemDef.MsgItem item : items) {
                    ChatPrivateMessage chatMsg = null;

                    // Item types map to display types: text 1 becomes 1 (or a system tip when the
                    // pack type is 1), 3 becomes 3 and 4 becomes 6. Any other item type leaves
                    // chatMsg null and is skipped.
                    int type = item.msgType;
                    if (type == 1) { // 文本
                        if (msgItemPack.msgType == 1) { // 以系统提示显示
                            MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) item;
                            ChatSystemMessage chatSystemMsg = new ChatSystemMessage(4);
                            chatSystemMsg.content = textItem.text;
                            addMsgToList(chatSystemMsg);
                            continue;
                        }
                        chatMsg = new ChatPrivateMessage(1); // 文本消息
                    } else if (type == 3) {
                        chatMsg = new ChatPrivateMessage(3);
                    } else if (type == 4) {
                        chatMsg = new ChatPrivateMessage(6);
                    }

                    if (chatMsg != null) {
                        chatMsg.msgItem = item;
                        chatMsg.nick = msgItemPack.sessionKey;
                        chatMsg.uidType = msgItemPack.uidType;
                        chatMsg.fromUin = msgItemPack.fromUin;
                        chatMsg.toUin = msgItemPack.toUin;
                        chatMsg.time = msgItemPack.msgTime;

                        // When the push carries no members, this falls back to the room's member
                        // list so that fillUserInfoToChatMsg still has sender data.
                        if (memberList == null || memberList.isEmpty()) {
                            memberList = roomEntity.mMemberList;
                        }
                        msgListRequester.fillUserInfoToChatMsg(chatMsg, msgItemPack.fromUin, memberList);
                        addMsgToList(chatMsg);
                    }
                }
                // The unread tips are updated and the list is refreshed once, after all items are
                // appended rather than after each one.
                view.updateUnreadTipsIfNeed();
                refreshListView();
            }
        }
    };

    /**
     * 消息发送失败后，重发点击观察者
     */
    private EventObserver retryMsgObserver = new EventObserver<ChatPrivateMessage>(null) {
        @Override
        public void onEvent(String key, ChatPrivateMessage chatMsg) {
            if ("ev_chat_private_send_msg_retry".equals(key)) {
                // Hides the keyboard before the resend sheet opens. The cast requires context to
                // be an Activity.
                AndroidUtil.hideInput((Activity) context);
                showResendDialog(chatMsg);
            }
        }
    };

    /**
     * 初始化
     */
    private void init() {

        // 清除该房间的通知
        AndroidNotificationUtil.clearNotify((int) roomEntity.mRoomId);

        // The requester must exist before registerEvents, because a push handled later calls
        // fillUserInfoToChatMsg on it. After registering, the receiver singleton's lastPushTime is
        // set to this room id, and unInit sets it back to 0.
        msgListRequester = new ChatMsgListRequester();
        initListView();
        registerEvents();

        // 告诉接收器当前所在的房间
        ChatMsgReceiver.getInstance().lastPushTime = roomEntity.mRoomId;
    }

    /**
     * 初始化 ListView
     */
    private void initListView() {
        // The adapter holds this same list instance, so every later add or remove on messageList
        // changes what it shows after notifyDataSetChanged.
        messageList = new ArrayList<>();
        adapter = new ChatPrivateAdapter(messageList);
        view.setListView(adapter);

    }

    /**
     * 检测文本是否为课程或课程包链接，是则改为发送课程消息，否则发送文字消息。
     * @param msg 已添加到列表的文字消息
     */
    private boolean handleCourseUrl(final String text, final ChatPrivateMessage msg) {
        // The input presenter is created lazily, and unInit releases it.
        if (inputMsgPresenter == null) {
            inputMsgPresenter = new ChatInputMsgPresenter();
        }
        // The caller gets back whatever isCourseOrPackageUrl returns. When that is true, the
        // caller stops and this callback decides: on success the text message already shown is
        // removed and a course message is sent in its place; on error the text is sent as a normal
        // message.
        return inputMsgPresenter.isCourseOrPackageUrl(text, new Callback<ChatCourseInfo>() {
            @Override
            public void onSucc(ChatCourseInfo data) {
                messageList.remove(msg); // 将之前的移除


                sendCourseMsg(data);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                sendMsgToServer(msg, UtilFaceCode.formatText(text));
            }
        });
    }

    /**
     * 判断在当前消息之前是否要显示时间，大于 5 分钟之前显示一个
     * @param time 消息时间，不大于 0 时取当前时间
     * @return true 是需要显示，否则反之
     */
    private boolean shouldShowTime(long time) {
        // On the first check with a non-empty list, the newest message's time becomes the
        // reference, so a divider is not repeated right after loaded history.
        if (lastShowTime == 0) { // 首次校验时间
            if (messageList.size() > 0) {
                BaseChatMessage msg = messageList.get(messageList.size() - 1); // 取最新一条消息的时间
                lastShowTime = msg.time;
            }
        }
        long now = time > 0 ? time : KernelUtil.currentTimeMillis();

        if (lastShowTime == 0) {
            lastShowTime = now;
            return true;
        }

        // Example: with lastShowTime 1000000 and now 1360000, div is 360000, which is over 300000,
        // so a divider is due and lastShowTime becomes 1360000. With now 1240000, div is 240000
        // and no divider is added.
        long div = now - lastShowTime;
        LogUtils.w(TAG, "curTime=" + now + ",mLastShowTime=" + lastShowTime + ",div=" + div);
        if (div > SHOW_TIME_INTERVAL_MS) {
            lastShowTime = now;
            return true;
        }
        return false;
    }

    /**
     * 判断自己是否是此房间的销售
     */
    private boolean isSelfSaler() {
        if (roomEntity != null) {
            List<Member> memberList = roomEntity.mMemberList;
            if (memberList != null && !memberList.isEmpty()) {
                long selfUin = MiscUtils.getSelfUinLong();
                for (Member member : roomEntity.mMemberList) {
                    // The current user counts as the seller when their uin matches a member whose
                    // roleType is 1.
                    if (selfUin == member.uid && member.roleType == 1) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 重发消息
     * @param chatMsg
     */
    private void resendMsg(final ChatPrivateMessage chatMsg) {
        // The state is read before it is reset to sending below, because it decides whether a
        // picture has to be uploaded again.
        int state = chatMsg.state;
        // The old copy of the message is found by seq and removed, so the resent message is not
        // shown twice.
        for (int i = 0; i < messageList.size(); i++) {
            BaseChatMessage msg = messageList.get(i);
            if (chatMsg.seq != msg.seq) {
                continue;
            }
            messageList.remove(i); // 需要重发的消息先移除

            // 如果移除了消息之后，前后两条都是时间，则移除前一条时间
            if (i > 0 && i < messageList.size()) {
                // Example: in [divider, failed msg, divider, msgB], removing index 1 leaves
                // dividers at 0 and 1. The one at 0 is then removed, giving [divider, msgB].
                BaseChatMessage prevMsg = messageList.get(i - 1);
                BaseChatMessage nextMsg = messageList.get(i);
                if (prevMsg.type == 7 && nextMsg.type == 7) {
                    messageList.remove(i - 1);
                }
            }
            break;
        }

        // A new time, the sending state and a new seq make the message a fresh entry appended at
        // the end, possibly after a new divider.
        chatMsg.time = KernelUtil.currentTimeMillis(); // 重新发送，修改当前时间（添加到最后一条消息时间）
        chatMsg.state = 1; // 发送中
        chatMsg.seq = msgIdCounter++;

        addMsgAndRefresh(chatMsg);

        int type = chatMsg.type;
        // Text is split into items again with formatText. A picture whose upload failed (state 3)
        // is uploaded again. Any other message resends its single existing item.
        if (type == 0) { // 文本消息

            MsgItemDef.TextItem textItem = (MsgItemDef.TextItem) chatMsg.msgItem;
            List<MsgItemDef.MsgItem> msgItems = UtilFaceCode.formatText(textItem.text);
            sendMsgToServer(chatMsg,  msgItems);
        } else if (type == 2 && state == 3) { // 图片上传失败，重新上传
            uploadImage(chatMsg, ((MsgItemDef.ImageItem) chatMsg.msgItem).localPath);
        } else {
            sendMsg(chatMsg);
        }
    }

    private void clearRemoteMsg() {
        ChatRequester.clearMsg(roomEntity.mRoomId, null);
    }

    /**
     * Wraps the message's single item in a list for sendMsgToServer.
     */
    private void sendMsg(ChatPrivateMessage chatMsg) {
        List<MsgItemDef.MsgItem> msgItems = new ArrayList<>();
        msgItems.add(chatMsg.msgItem);
        sendMsgToServer(chatMsg, msgItems);
    }

    /**
     * 把消息 {@code chatMsg} 发送给服务器
     * @param chatMsg
     */
    private void sendMsgToServer(final ChatPrivateMessage chatMsg, List<MsgItemDef.MsgItem> msgItems) {
        if (roomEntity == null) {
            return; // 为空直接返回
        }
        MsgItemDef.MsgPack msgPack = new MsgItemDef.MsgPack();
        msgPack.roomId = roomEntity.mRoomId;
        msgPack.fromUin = chatMsg.fromUin;
        msgPack.toUin = chatMsg.toUin;
        // remarkId carries the local seq of the message.
        msgPack.remarkId = chatMsg.seq;
        msgPack.items.addAll(msgItems);
        msgPack.sessionKey = MiscUtils.getSelfNickName();
        LogUtils.w(TAG, "sendMsg.toUin=" + msgPack.toUin + ",fromUin=" + msgPack.fromUin);
        ChatRequester.sendMsg(msgPack, new Callback<Long>() {
            @Override
            public void onError(int errCode, String msg) {
                LogUtils.e(TAG, "send msg error.code=" + errCode + ",errormsg=" + msg);
                // An errCode of 0 in onError is ignored, and the message keeps its current state.
                if (errCode == 0) {
                    return;
                }

                // Marking the message as failed lets a retry tap lead to resendMsg. The adapter
                // finds the message by seq.
                chatMsg.state = 2; // 发送失败
                adapter.updateAdapter(chatMsg.seq, chatMsg);
                if (chatMsg.type == 2 && uploadPicture != null) {
                    uploadPicture.removeProgress();
                }
                // Known error codes become a system tip inside the chat. Any other code shows a
                // toast with the server message, or the network-error string when that message is
                // empty, followed by the code in parentheses.
                String errMsg = getSendErrorMessage(errCode);
                if (!TextUtils.isEmpty(errMsg)) {
                    addSystemTip(errMsg);
                    return;
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = MiscUtils.getString(R.string.net_work_error);
                }
                Tips.showShortToast(msg + "(" + errCode + ")");

            }

            @Override
            public void onSucc(Long data) {
                chatMsg.state = 0; // 发送成功
                chatMsg.msgId = data; // 保存消息 id
                adapter.updateAdapter(chatMsg.seq, chatMsg);
                if (chatMsg.type == 2 && uploadPicture != null) {
                    uploadPicture.removeProgress();
                }
            }
        });
    }

    /**
     * Maps 214 (content rejected), 4001 (blocked by the other side), and 4002 and 4003 (sending
     * limits, with the rules suffix added) to tip text. Any other code returns null.
     */
    private String getSendErrorMessage(int errCode) {
        String errMsg = null;
        switch (errCode) {
            case 214:
                errMsg = "您发布的内容不符合相关规定，请使用其他用语";
                break;
            case 4002:
                errMsg = "学员回复前，一周内不能再发送消息" + getRuleSuffix();
                break;
            case 4003:
                errMsg = "对方24小时未回复，无法发送（一周后刷新）" + getRuleSuffix();
                break;
            case 4001:
                errMsg = "对方已屏蔽了你的会话";
                break;
            default:
                break;
        }
        return errMsg;
    }

    /**
     * 显示发送失败提示，点击重新发送
     */
    private void showResendDialog(final ChatPrivateMessage chatMsg) {
        // A single-button bottom sheet. The tap closes the sheet before the message is resent.
        final EduOneBtnBottomDialogWrapper dialog = new EduOneBtnBottomDialogWrapper(context);
        dialog.getTextView().setText("重新发送");
        dialog.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
                resendMsg(chatMsg);
            }
        });
        dialog.show();
    }

    /**
     * 修改消息发送状态
     * @param msg
     * @param status
     */
    private void updateMsgState(ChatPrivateMessage msg, int status) {
        // Changing one message's state refreshes the whole list.
        msg.state = status;
        refreshListView();
    }

    /**
     * Fills in the current user's identity, the current time, the sending state (1) and the next
     * seq. toUin is not set here.
     */
    private void fillSelfInfo(ChatPrivateMessage chatMsg) {
        chatMsg.time = KernelUtil.currentTimeMillis();
        chatMsg.headUrl = MiscUtils.getSelfHeadUrl();
        chatMsg.nick = MiscUtils.getSelfNickName();
        chatMsg.fromUin = MiscUtils.getSelfUinLong();
        chatMsg.uidType = KernelUtil.getAssetLoginType();
        chatMsg.state = 1; // 发送中
        chatMsg.seq = msgIdCounter++;
    }

    /**
     * 注册实时消息事件
     */
    private void registerEvents() {
        // Paired with the delEventObserver calls in unInit, and the keys must match exactly.
        EventMgr.getInstance().addEventObserver("ev_push_chat_private", pushRoomObserver);
        EventMgr.getInstance().addEventObserver("ev_chat_private_send_msg_retry", retryMsgObserver);
    }

    private void addMsgToList(BaseChatMessage msg) {
        // The divider check runs before the add, so any divider lands above the message.
        addTimeTipIfNeed(msg.time); // 添加消息时间
        messageList.add(msg);
    }

    private void addMsgAndRefresh(BaseChatMessage msg) {
        addMsgToList(msg);
        refreshListView();
        view.setSelectListViewBottom();
    }

    /**
     * 首次显示提醒
     */
    private void showFirstTips() {
        // Each role's tip is shown only while its stored flag is false, and the flag is written
        // right after the tip is added.
        if (isSelfSaler()) { // 销售
            if (!SharedPrefsUtil.getBoolean("edu_normal_data", KEY_HAD_SHOW_SALER_TIPS, false)) {
                addSystemTip("学员回复前你可以发送2条消息" + getRuleSuffix());

                SharedPrefsUtil.putBoolean("edu_normal_data", KEY_HAD_SHOW_SALER_TIPS, true);
            }
        } else {
            if (!SharedPrefsUtil.getBoolean("edu_normal_data", KEY_HAD_SHOW_STUDENT_TIPS, false)) {
                addSystemTip("请勿轻信机构任何形式的口头承诺；机构服务应以课程详情页上显示的为准");
                SharedPrefsUtil.putBoolean("edu_normal_data", KEY_HAD_SHOW_STUDENT_TIPS, true);
            }
        }
    }

    private String getRuleSuffix() {
        return  "\n查看详细规则";
    }

    /**
     * System tips are marked as sent (0), get their own seq and scroll the list to the bottom.
     */
    private void addSystemTip(String tips) {
        ChatSystemMessage chatSystemMessage = new ChatSystemMessage(4);
        chatSystemMessage.content = tips;
        chatSystemMessage.time = KernelUtil.currentTimeMillis();
        chatSystemMessage.state = 0;
        chatSystemMessage.seq = msgIdCounter++;
        addMsgAndRefresh(chatSystemMessage);
    }

    /**
     * The divider's time is lastShowTime, which shouldShowTime has just set to the message time.
     */
    private void addTimeTipIfNeed(long time) {
        if (shouldShowTime(time)) {
            BaseChatMessage chatMessage = new BaseChatMessage(7); // 时间提示
            chatMessage.time = lastShowTime;
            messageList.add(chatMessage);
        }
    }

    /**
     * A single UploadPicture is created on first use and reused for later uploads.
     */
    private void uploadImage(final ChatPrivateMessage msg, String originPath) {
        if (uploadPicture == null) {
            uploadPicture = new UploadPicture();
        }
        uploadPicture.compressAndUploadPicture(originPath, new UploadPicture.UploadCallback() {
            @Override
            public void onSucc(String photoUrl, int width, int height) {
                // On success, the returned URL and any positive width or height replace the local
                // values before the message is sent. Non-positive sizes keep the sizes picked in
                // the chooser.
                updateMsgState(msg, 0);
                MsgItemDef.ImageItem imageItem = (MsgItemDef.ImageItem) msg.msgItem;
                imageItem.origUrl = photoUrl;

                if (width > 0) {
                    imageItem.picWidth = width;
                }
                if (height > 0) {
                    imageItem.picHeight = height;
                }
                sendMsg(msg);
            }

            @Override
            public void onFail(int errCode) {
                // State 3 marks an upload failure, which makes resendMsg upload the picture again.
                updateMsgState(msg, 3); // 上传失败
                uploadPicture.removeProgress();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is stored on the message, and each update refreshes the whole list.
                msg.progress = progress;
                refreshListView();
            }
        });
    }

    /**
     * Null or empty input is ignored. The text is shown with the sending state before any network
     * call.
     */
    public void dealInputMsg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        ChatPrivateMessage chatPrivateMessage = new ChatPrivateMessage(0);
        MsgItemDef.TextItem textItem = new MsgItemDef.TextItem();
        textItem.text = msg;
        chatPrivateMessage.msgItem = textItem;
        fillSelfInfo(chatPrivateMessage);
        addMsgAndRefresh(chatPrivateMessage);
        if (handleCourseUrl(msg, chatPrivateMessage)) {
            return;
        }
        sendMsgToServer(chatPrivateMessage, UtilFaceCode.formatText(msg));
    }

    public void loadMsgList() {
        msgListRequester.loadMsgList(roomEntity, new Callback<List<BaseChatMessage>>() {
            @Override
            public void onSucc(List<BaseChatMessage> data) {
                view.showListView();
                // When there are neither local nor loaded messages, only the first-time tip is
                // added. Title, shield state and end mode are set only in the other branch.
                if (messageList.isEmpty() && (null == data || data.isEmpty())) {
                    showFirstTips();
                } else {
                    if (data != null && !data.isEmpty()) {
                        int size = messageList.size();
                        // Loaded history is put in front of the existing entries.
                        messageList.addAll(0, data);
                        refreshListView();
                        // Example: with 8 entries shown and 20 loaded, the selection moves to
                        // index 20, the entry that was first before the load, so the view stays in
                        // place. With 5 or fewer entries, the position is left alone.
                        if (size > 5) {
                            view.setListViewSelection(data.size());
                        }
                    }

                    view.setTitleView(roomEntity.mRoomName);
                    // roomState 2 means shielded, the same value shield() sets.
                    boolean isShowShield = roomEntity.mRoomState == 2;
                    view.updateShieldView(isShowShield);
                    if (msgListRequester.isEnd()) {
                        view.setListViewDisMode();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // The failure page appears only when nothing is shown; otherwise the list stays
                // visible. A toast with the error code appears in both cases.
                if (messageList.isEmpty()) {
                    view.showFailView(errCode, errMsg);
                } else {
                    view.showListView();
                }
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = MiscUtils.getString(R.string.net_work_error);
                }

                Tips.showShortToast(errMsg + "(" + errCode + ")");
                LogUtils.e(TAG, "loadMsgList.onError.code=" + errCode + ",errorMsg=" + errMsg);
            }
        });

    }

    public void openPicture() {
        // The chooser is created on first use and released in unInit. A picked image goes to
        // sendPicture.
        if (choosePictureMgr == null) {
            choosePictureMgr = new ChoosePictureMgr(context, new ChoosePictureMgr.ChoosePictureCallback() {
                @Override
                public void onSucc(String originPath, int width, int height) {
                    sendPicture(originPath, width, height);
                }
            });
        }
        choosePictureMgr.openPicture();
    }

    private void sendPicture(String originPath, int imgSelectWith, int imgSelectHeight) {
        if (TextUtils.isEmpty(originPath)) {
            Tips.showShortToast("图片选择失败，请重试！");
            return;
        }

        // The picture message is shown at once with its local path, before the upload starts.
        ChatPrivateMessage chatPrivateMessage = new ChatPrivateMessage(2);
        fillSelfInfo(chatPrivateMessage);
        MsgItemDef.ImageItem imageItem = new MsgItemDef.ImageItem();
        imageItem.localPath = originPath;
        imageItem.picWidth = imgSelectWith;
        imageItem.picHeight = imgSelectHeight;
        chatPrivateMessage.msgItem = imageItem;
        addMsgAndRefresh(chatPrivateMessage);
        uploadImage(chatPrivateMessage, originPath);
    }

    public void refreshListView() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Course messages carry a CourseInfoItem and are sent as a single item.
     */
    public void sendCourseMsg(ChatCourseInfo courseInfo) {
        ChatPrivateMessage chatPrivateMessage = new ChatPrivateMessage(5);
        fillSelfInfo(chatPrivateMessage);
        MsgItemDef.CourseInfoItem textItem = new MsgItemDef.CourseInfoItem();
        textItem.courseId = courseInfo.mId;
        textItem.courseTitle = courseInfo.mTitle;
        textItem.coverUrl = courseInfo.mCoverUrl;
        textItem.price = courseInfo.mPrice;
        textItem.courseType = courseInfo.mType;
        chatPrivateMessage.msgItem = textItem;
        addMsgAndRefresh(chatPrivateMessage);
        sendMsg(chatPrivateMessage);
    }

    /**
     * 屏蔽或取消屏蔽接口
     * @param isShield 是否本次操作是屏蔽
     */
    public void shield(final boolean isShield) {
        if (roomEntity == null) {
            return;
        }
        // The room state changes only after the server confirms: 2 for shielded, 1 for not
        // shielded.
        ChatRequester.shieldRoom(roomEntity.mAgencyId, roomEntity.mRoomId, isShield, new Callback<Long>() {
            @Override
            public void onSucc(Long data) {
                if (isShield) {
                    roomEntity.mRoomState = 2;
                    addSystemTip("已屏蔽，对方将不能对你发送消息");
                } else {
                    roomEntity.mRoomState = 1;
                    addSystemTip("已取消屏蔽");
                }
                view.updateShieldView(isShield);
                // Other listeners get the new state through ev_chat_private_change_room_state,
                // with roomId and roomState in the Bundle.
                Bundle bundle = new Bundle();
                bundle.putLong("roomId", roomEntity.mRoomId);
                bundle.putInt("roomState", roomEntity.mRoomState);
                EventMgr.getInstance().notify("ev_chat_private_change_room_state", bundle);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Tips.showShortToast(R.string.net_work_error);
            }
        });
    }

    /**
     * Must be called when the screen goes away. It undoes registerEvents, releases the lazily
     * created helpers and resets the receiver field to 0.
     */
    public void unInit() {
        EventMgr.getInstance().delEventObserver("ev_push_chat_private", pushRoomObserver);
        EventMgr.getInstance().delEventObserver("ev_chat_private_send_msg_retry", retryMsgObserver);
        if (choosePictureMgr != null) {
            choosePictureMgr.uninit();
        }
        if (inputMsgPresenter != null) {
            inputMsgPresenter.unInit();
        }
        ChatMsgReceiver.getInstance().lastPushTime = 0;
    }
}
