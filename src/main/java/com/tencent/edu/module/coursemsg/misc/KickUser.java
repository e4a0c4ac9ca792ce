/*
 * Listens for kick-out pushes and turns them into one listener callback carrying optional wording.
 * The constructor registers the pass-through observer on the push channel. Incoming bytes are
 * decoded as a protobuf body, and handleKickPush decides from the sub command whether to notify
 * and with what text. uninit must be called to unregister the same observer instance.
 */
package com.tencent.edu.module.coursemsg.misc;

import android.text.TextUtils;

import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbkickuserpush.PbKickUserPush;

/**
 * 被踢出课堂
 */

public class KickUser {
    private EventObserverHost observerHost = new EventObserverHost();
    private OnKickUserListener listener;

    /**
     * Parse failures are only printed; nothing reaches the listener.
     */
    private S2CPassThroughPushObserver pushObserver = new S2CPassThroughPushObserver(observerHost, "79") {
        @Override
        protected void onPassThroughMessage(String cmdID, byte[] busiData) {
            PbKickUserPush.MsgBody body = new PbKickUserPush.MsgBody();
            try {
                body.mergeFrom(busiData);
                handleKickPush(body);
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }
        }
    };

    public KickUser() {
        CSPush.register("5", pushObserver);
    }

    private void handleKickPush(PbKickUserPush.MsgBody body) {
        String msg = null;
        int subCmd = body.uint32_sub_cmd.get();
        LogUtils.w("KickUser", "mKickUserPushObserver,cmd:" + subCmd);
        switch (subCmd) {
            case SubCmdCodes.SUB_CMD_KICK_USER: {
                // Sub command 1 yields the server's wording. Any wording containing the
                // forced-offline phrase is replaced by one fixed sentence, and empty wording
                // becomes null.
                if (body.msg_subcmd0x1_kick_user.has()) {
                    PbKickUserPush.SubCmd0x1KickUser kickUser = body.msg_subcmd0x1_kick_user.get();
                    if (kickUser != null) {
                        msg = kickUser.str_wording.get();
                        if (!TextUtils.isEmpty(msg)) {
                            if (msg.contains("登录，将会被强制下线")) {
                                msg = "您已在其他地方登录，将会被强制下线";
                            }
                        } else {
                            msg = null;
                        }
                    }
                }
            }
            break;
            // These recognised sub commands carry no wording but still notify, with a null
            // message.
            case SubCmdCodes.SUB_CMD_2:
            case SubCmdCodes.SUB_CMD_3:
            case SubCmdCodes.SUB_CMD_4:
                break;
            default:
                // 未知子命令不通知
                return;
        }
        notifyGetOut(msg);
    }

    private void notifyGetOut(String msg) {
        // With no listener set, the notification is dropped.
        if (listener != null) {
            listener.onGetOut(msg);
        }
    }

    public void setOnKickUserListener(OnKickUserListener listener) {
        this.listener = listener;
    }

    public void uninit() {
        CSPush.unregister("5", pushObserver);
    }

    public interface OnKickUserListener {
        void onGetOut(String msg);
    }

    /**
     * Known sub command codes; handleKickPush ignores any value outside 1 to 4.
     */
    private static class SubCmdCodes {
        /**
         * 被踢出
         */
        public static final int SUB_CMD_KICK_USER = 0x1;

        public static final int SUB_CMD_2 = 0x2;

        public static final int SUB_CMD_3 = 0x3;

        public static final int SUB_CMD_4 = 0x4;
    }
}
