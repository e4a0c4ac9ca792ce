/*
 * Receives chat pushes on channel "22" once register() is called, and decodes each payload as a
 * UniAttribute map. The "msg" string is Base64-decoded into a PbChat.Room, and the "from" string
 * travels with it. Each parsed room goes first to showChatNotification, which posts a system
 * notification only while the app is in the background. The room is then broadcast as the
 * "ev_push_chat_private" event, and unregister() detaches the same observer.
 */
package com.tencent.edu.module.chat.presenter;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.msgcenter.MsgCenterActivity;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbchat.PbChat;

import java.util.List;

/**
 * 接收私聊消息推送，应用在后台时弹出通知，并广播推送事件。
 */
public class ChatMsgReceiver extends AppComponent {

    private static final String TAG = "ChatMsgReceiver";
    public long lastPushTime;

    /**
     * Returns the instance held by EduFramework's component registry rather than constructing a
     * new one.
     */
    public static ChatMsgReceiver getInstance() {
        return EduFramework.getAppComponent(ChatMsgReceiver.class);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * register and unregister both use the same pushObserver field, so each call pair adds and
     * removes the same observer.
     */
    public void register() {
        CSPush.register("22", pushObserver);
    }

    public void unregister() {
        CSPush.unregister("22", pushObserver);
    }


    private void showChatNotification(PbChat.Room room, String from) {

        // Only the notification is skipped for a foreground app; onPushCome still broadcasts the
        // event afterwards.
        if (!AppRunTime.getInstance().getAppLife().isBackground()) {
            LogUtils.w(TAG, "app is not in background");
            return;
        }

        Context context = AppRunTime.getInstance().getApplication().getApplicationContext();
        long roomId = room.room_id.get();
        String roomName = room.room_name.get().toStringUtf8();
        // A room id of 0 is treated as no room, so nothing is shown.
        if (roomId == 0) {
            return;
        }

        List<PbChat.Msg> list = room.msgs.get();

        if (list == null || list.isEmpty()) {
            return;
        }

        // Only the first message's sender is checked, and no notification is posted when that
        // sender is the current user.
        long uid = list.get(0).uid.get();
        if (MiscUtils.isSelfUin(uid)) {
            return;
        }

        // 构造标题
        String roomTitle = roomName;
        String content = "有老师给你发送了一条消息";

        // 消息中心的跳转意图
        Intent intent = new Intent(context, MsgCenterActivity.class);
        intent.putExtra("from", "push");
        intent.putExtra("from_push", "isFromPush");
        // This second put replaces the "push" value under the same key, so the activity receives
        // the sender string, or StringUtil's non-null result when from is null.
        intent.putExtra("from", StringUtil.getStringNotNull(from));

        // With request code 0 and FLAG_UPDATE_CURRENT, every chat notification shares one
        // PendingIntent, and the latest push overwrites its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The long room id is cast to int, which keeps only its low 32 bits; for example,
        // 4294967297 becomes 1.
        AndroidNotificationUtil.notify((int) roomId, roomTitle, content, contentIntent, 0, 0);
    }

    private CSPush.CSPushObserver pushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {

        @Override
        public void onPushCome(String eventId, CSPush.PushInfo pushInfo) {
            LogUtils.e(TAG, "chat push recv.cmd=" + eventId);
            // Empty pushes are dropped before any decoding.
            if (pushInfo == null || pushInfo.getData() == null) {
                return;
            }
            byte[] data = pushInfo.getData();
            UniAttribute attr = new UniAttribute();
            attr.setEncodeName("UTF-8");
            attr.decode(data);
            String msg = (String) attr.get("msg");
            String from = (String) attr.get("from");

            byte[] bytes = Base64.decode(msg, Base64.DEFAULT);
            PbChat.Room room = new PbChat.Room();
            try {
                // If the bytes do not parse as a Room, the exception skips both the notification
                // and the event broadcast.
                room.mergeFrom(bytes);
                ChatMsgReceiver.this.showChatNotification(room, from);
                EventMgr.getInstance().notify("ev_push_chat_private", room);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };
}
