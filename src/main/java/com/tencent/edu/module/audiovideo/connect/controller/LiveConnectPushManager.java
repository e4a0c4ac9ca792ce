/*
 * Receives server pushes for a live room and fans them out to registered listeners. init lazily
 * creates four push observers and registers them with CSPush under fixed command keys, and
 * onDestroy unregisters them and drops the listener lists. Bubble and connect pushes carry
 * UniAttribute data whose "msg" entry is Base64 text of a protobuf. Enter-room and water-mask
 * pushes arrive as pass-through bytes that are parsed directly. Listener lists are created on
 * first registration, while the water mask keeps a single listener slot.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.edu.module.audiovideo.connect.model.EnterRoomPushInfo;
import com.tencent.edu.module.coursemsg.misc.S2CPassThroughPushObserver;
import com.tencent.edu.pbenterroomtips.EnterRoomPushMsg;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.digest.Md5Util;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;
import com.tencent.pbwatermask.PbWaterMask;

import java.util.ArrayList;
import java.util.List;

public class LiveConnectPushManager {
    private final static String TAG = "LiveConnectPushManager";
    private final boolean enabled;
    private CSPush.CSPushObserver bubblePushObserver;
    private CSPush.CSPushObserver connectPushObserver;
    private S2CPassThroughPushObserver enterRoomPushObserver;

    /**
     * These lists stay null until the first registration and are set back to null by onDestroy.
     * Each broadcast method returns early while its list is null.
     */
    private ArrayList<BubbleListener> bubbleListeners;
    private ArrayList<ConnectListener> connectListeners;
    private ArrayList<PushListener<EnterRoomPushInfo>> enterRoomListeners;

    public LiveConnectPushManager() {
        enabled = false;
    }

    /**
     * Observers are created only once per instance, but every call registers them with CSPush
     * again. Calling init after onDestroy therefore re-registers the same observer objects.
     */
    public void init() {

        if (bubblePushObserver == null) {
            bubblePushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {

                @Override
                public void onPushCome(String pushCmd, CSPush.PushInfo pushInfo) {
                    LogUtils.w(TAG, "mBubblePushObserver_onPushCome:" + pushCmd);
                    if (pushInfo == null) {
                        return;
                    }
                    if (pushCmd == null) {
                        return;
                    }
                    // Decodes the push payload as UTF-8 and reads its "msg" entry. An empty or
                    // missing entry ends handling without any callback.
                    UniAttribute uniAttr = new UniAttribute();
                    uniAttr.setEncodeName("UTF-8");
                    uniAttr.decode(pushInfo.getData());

                    String msg = (String) uniAttr.get("msg");

                    if (TextUtils.isEmpty(msg)) { //解析失败
                        return;
                    }
                    // The Base64 text decodes to bytes of a bubble PushInfo. Listeners are
                    // notified only if mergeFrom succeeds, and a parse failure is logged and the
                    // push dropped.
                    byte[] data = Base64.decode(msg, Base64.DEFAULT);
                    PbLiveBubblePush.PushInfo pushInfoObj = new PbLiveBubblePush.PushInfo();
                    try {
                        pushInfoObj.mergeFrom(data);
                        broadcastBubbleEvent(pushInfoObj);
                    } catch (InvalidProtocolBufferMicroException e) {
                        EduLog.d(TAG, "InvalidProtocolBufferMicroException :" + e.toString());
                    }
                }
            };
        }

        if (connectPushObserver == null) {
            connectPushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {

                @Override
                public void onPushCome(String pushCmd, CSPush.PushInfo pushInfo) {
                    LogUtils.i(TAG, "mConnectPushObserver_onPushCome:" + pushCmd);
                    if (pushInfo == null) {
                        return;
                    }
                    if (pushCmd == null) {
                        return;
                    }
                    UniAttribute uniAttr = new UniAttribute();
                    uniAttr.setEncodeName("UTF-8");
                    uniAttr.decode(pushInfo.getData());

                    String msg = (String) uniAttr.get("msg");

                    if (TextUtils.isEmpty(msg)) { //解析失败
                        return;
                    }
                    byte[] data = Base64.decode(msg, Base64.DEFAULT);
                    // Pushes under both connect command keys land here. The parsed LiveEventInfo
                    // is then filtered by isSupportCardType before it reaches any listener.
                    PbLiveLastEvent.LiveEventInfo pushInfoObj = new PbLiveLastEvent.LiveEventInfo();
                    try {
                        pushInfoObj.mergeFrom(data);
                        broadcastConnectEvent(true, pushInfoObj);
                    } catch (InvalidProtocolBufferMicroException e) {
                        EduLog.d(TAG, "InvalidProtocolBufferMicroException :" + e.toString());
                    }
                }
            };
        }

        if (enterRoomPushObserver == null) {
            enterRoomPushObserver = new S2CPassThroughPushObserver(new EventObserverHost(), "77") {
                @Override
                protected void onPassThroughMessage(String cmdSign, byte[] message) {
                    EnterRoomPushMsg.MsgBody msgBody = new EnterRoomPushMsg.MsgBody();
                    try {
                        // A malformed pass-through body throws during mergeFrom and is caught
                        // here, so handleMemberUpdate only ever sees a parsed message.
                        msgBody.mergeFrom(message);
                        handleMemberUpdate(msgBody);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        if (waterMaskPushObserver == null) {
            waterMaskPushObserver = new S2CPassThroughPushObserver(new EventObserverHost(), "140") {
                @Override
                protected void onPassThroughMessage(String cmdSign, byte[] message) {
                    PbWaterMask.MsgBody msgBody = new PbWaterMask.MsgBody();
                    try {
                        msgBody.mergeFrom(message);
                        handleWaterMask(msgBody);
                    } catch (InvalidProtocolBufferMicroException e) {
                        e.printStackTrace();
                    }
                }
            };
        }

        // Both "13017" and "13018" map to the same connect observer, so onDestroy has to
        // unregister that one instance under both keys.
        CSPush.register("13015", bubblePushObserver);
        CSPush.register("13017", connectPushObserver);
        CSPush.register("13018", connectPushObserver);
        CSPush.register("0", enterRoomPushObserver);
        CSPush.register("5", waterMaskPushObserver);
    }

    /**
     * Caches the MD5 of the current asset account id together with the id it was computed from.
     * This lets bubble filtering skip rehashing until the account changes.
     */
    private String selfUidMd5;
    private String cachedAccountId;


    public interface BubbleListener {
        public void onPushCome(PbLiveBubblePush.PushInfo pushInfo);
    }

    public interface ConnectListener {
        public void onPushCome(@NonNull PbLiveLastEvent.LiveEventInfo pushInfo);
    }

    public interface WaterMaskListener {
        public void onPushCome(int type);
    }

    public interface PushListener<T> {
        public void onPushCome(T pushInfo);
    }

    private void broadcastBubbleEvent(PbLiveBubblePush.PushInfo info) {
        if (bubbleListeners == null) {
            return;
        }
        if (info == null) {
            return;
        }
        // The hash is recomputed when the cache is empty or the account id differs from
        // cachedAccountId. For example, after switching from account A to B, B no longer equals
        // the cached A, so B is hashed and stored. A bubble whose encode_uid equals that hash is
        // the user's own and is not broadcast.
        String uid = info.encode_uid.get();
        String currentId = AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId();
        if (TextUtils.isEmpty(selfUidMd5) || !TextUtils.equals(currentId, cachedAccountId)) {
            selfUidMd5 = Md5Util.getStringMd5(currentId);
            cachedAccountId = currentId;
        }
        if (TextUtils.equals(uid, selfUidMd5)) {
            LogUtils.d(TAG, "broadcastBubbleEvent ignore self event");
            return;
        }
        for (BubbleListener listener : bubbleListeners) {
            if (listener != null) {
                listener.onPushCome(info);
            }
        }
    }

    /**
     * Connect events with a missing or unsupported event_type are logged and dropped before any
     * listener is called.
     */
    private void broadcastConnectEvent(boolean isPush, PbLiveLastEvent.LiveEventInfo info) {
        if (connectListeners == null) {
            LogUtils.e(TAG, "broadcastConnectEvent err by connect observers null or empty");
            return;
        }
        if (!isSupportCardType(info)) {
            LogUtils.e(TAG, "broadcastConnectEvent err not supported type");
            return;
        }
        for (ConnectListener listener : connectListeners) {
            if (listener != null) {
                listener.onPushCome(info);
            }
        }
    }

    private void broadcastEnterRoomEvent(EnterRoomPushInfo info) {
        if (enterRoomListeners == null) {
            return;
        }
        if (info == null) {
            return;
        }
        for (PushListener<EnterRoomPushInfo> listener : enterRoomListeners) {
            if (listener != null) {
                listener.onPushCome(info);
            }
        }
    }

    /**
     * Clears and nulls the three listener lists after unregistering the observers. The single
     * water-mask listener is cleared only by unregisterWaterMask.
     */
    public void onDestroy() {
        CSPush.unregister("13015", bubblePushObserver);
        CSPush.unregister("13017", connectPushObserver);
        CSPush.unregister("13018", connectPushObserver);
        CSPush.unregister("0", enterRoomPushObserver);
        CSPush.unregister("5", waterMaskPushObserver);
        if (bubbleListeners != null) {
            bubbleListeners.clear();
        }
        bubbleListeners = null;
        if (connectListeners != null) {
            connectListeners.clear();
        }
        connectListeners = null;
        if (enterRoomListeners != null) {
            enterRoomListeners.clear();
        }
        enterRoomListeners = null;
    }

    /**
     * Null is ignored, and duplicates are not checked, so a listener added twice is called twice
     * per push.
     */
    public void registerBubblePush(BubbleListener bubbleObserver) {
        if (bubbleObserver == null) {
            return;
        }
        if (bubbleListeners == null) {
            bubbleListeners = new ArrayList<>();
        }
        LogUtils.d(TAG, "registerBubblePush");
        bubbleListeners.add(bubbleObserver);
    }

    public void registerConnectPush(ConnectListener connectPush) {
        if (connectPush == null) {
            return;
        }
        if (connectListeners == null) {
            connectListeners = new ArrayList<>();
        }
        LogUtils.d(TAG, "registerConnectPush");
        connectListeners.add(connectPush);
    }

    public void registerEnterRoomPush(PushListener<EnterRoomPushInfo> enterRoomPush) {
        if (enterRoomPush == null) {
            return;
        }
        if (enterRoomListeners == null) {
            enterRoomListeners = new ArrayList<>();
        }
        LogUtils.d(TAG, "registerEnterRoomPush");
        enterRoomListeners.add(enterRoomPush);
    }

    /**
     * There is only one water-mask slot, so each call replaces the previous listener. Null is
     * ignored, which means unregisterWaterMask is the only way to clear the slot.
     */
    public void registerWaterMaskPush(WaterMaskListener waterMaskListener){
        if (waterMaskListener == null) {
            return;
        }
        this.waterMaskListener = waterMaskListener;
    }

    /**
     * ArrayList.remove(Object) removes only the first matching entry, so a listener registered
     * twice needs two removals.
     */
    public void unRegisterBubblePush(BubbleListener bubbleObserver) {
        if (bubbleObserver == null) {
            return;
        }
        if (bubbleListeners != null) {
            bubbleListeners.remove(bubbleObserver);
        }
    }

    public void unRegisterConnectPush(ConnectListener connectPush) {
        if (connectPush == null) {
            return;
        }
        if (connectListeners != null) {
            connectListeners.remove(connectPush);
        }
    }

    public void unRegisterEnterRoomPush(PushListener<EnterRoomPushInfo> enterRoomPush) {
        if (enterRoomPush == null) {
            return;
        }
        if (enterRoomListeners != null) {
            enterRoomListeners.remove(enterRoomPush);
        }
    }

    public void unregisterWaterMask(){
        waterMaskListener = null;
    }




    /**
     * Only the first entry of the update list is examined. It is broadcast only when its change
     * type is 1 and it carries a nickname. For example, a list whose first entry has change type 2
     * broadcasts nothing, even if a later entry has type 1.
     */
    private void handleMemberUpdate(EnterRoomPushMsg.MsgBody msgBody) {
        if (msgBody.msg_subcmd0x2_member_update_list.has()) {
            EnterRoomPushMsg.SubCmd0x2MemberUpdateList updateList = msgBody.msg_subcmd0x2_member_update_list.get();
            if (null == updateList || !updateList.rpt_msg_member_update_list.has()) {
                return;
            }
            List<EnterRoomPushMsg.RoleInfoChanged> userList = updateList.rpt_msg_member_update_list.get();
            if (null == userList || userList.size() < 1) {
                return;
            }
            EnterRoomPushMsg.RoleInfoChanged changed = userList.get(0);
            if (null == changed || !changed.uint32_changetype.has() || changed.uint32_changetype.get() != 1
                    || !changed.str_nick_name.has()) {
                return;
            }
            EnterRoomPushInfo enterRoomPushInfo = EnterRoomPushInfo.build(changed.str_nick_name.get());
            broadcastEnterRoomEvent(enterRoomPushInfo);
        }
    }

    /**
     * 当后台支持的名片类型时，返回true；反之返回false，
     * 规则是按照名片type小于等于7时，则认为时支持的，其他的不支持。
     *
     * @param pushInfo 直播课业务下发的消息数据
     * @return 不支持的名片类型时，返回false，反之返回true；
     */
    public static boolean isSupportCardType(PbLiveLastEvent.LiveEventInfo pushInfo) {
        // A null info or a missing event_type is unsupported. Otherwise any value up to 7 is
        // accepted, so 7 returns true and 8 returns false.
        if (pushInfo == null) {
            LogUtils.e(TAG, "isSupportCardType err by pushInfo is null");
            return false;
        }
        if (!pushInfo.event_type.has()) {
            LogUtils.e(TAG, "isSupportCardType err by push type not has");
            return false;
        }
        long pushType = pushInfo.event_type.get();

        if (pushType <= 7) {
            return true;
        } else {
            return false;
        }
    }

    private S2CPassThroughPushObserver waterMaskPushObserver;
    private WaterMaskListener waterMaskListener;
    /**
     * The outer body wraps a second protobuf in bytes_body, which is parsed into CmdBody. The
     * command id is only logged. The type is taken from the text after the last colon once every
     * '}' is removed. For example, {"type":3} becomes {"type":3, splits on ':' into {"type" and 3,
     * and yields 3. A string without a colon is parsed whole, with 0 passed as the fallback.
     */
    private void handleWaterMask(PbWaterMask.MsgBody msgBody) {
        if (msgBody.bytes_body.has()) {

            PbWaterMask.CmdBody cmdBody = new PbWaterMask.CmdBody();
            try {
                cmdBody.mergeFrom(msgBody.bytes_body.get().toByteArray());
                String str = cmdBody.str_req_details.get();
                int code = cmdBody.uint32_cmd_id.get();
                LogUtils.d(TAG, "classroom waterMask code=" + code + " content= " + str);
                if (str != null) {
                    // 取内容中最后一个冒号后的数值作为类型
                    String spitContent = str.replace("}", "");
                    String[] nodes = spitContent.split(":");
                    int type = MiscUtils.parseInt(nodes[nodes.length - 1].trim(), 0);
                    // The type reaches the listener only if one is registered at the moment the
                    // push is handled, and earlier pushes are not replayed.
                    if (this.waterMaskListener != null) {
                        this.waterMaskListener.onPushCome(type);
                    }
                }
            } catch (InvalidProtocolBufferMicroException e) {
                e.printStackTrace();
            }

        }
    }
}
