package com.tencent.edu.kernel.push;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelEvent;
import com.tencent.edu.kernel.push.model.PushMsgInfo;

import java.util.List;

/**
 * Entry of server pushes. A push is a UTF-8 UniAttribute whose "pushtype" names its kind;
 * notifyPushData hands it to the observers registered for that kind, to the global push handlers
 * and to the generic "ev_S2C_Push" event.
 */
public class CSPush {
    private static final String TAG = "CSPush";
    private static final String EVENT_PREFIX = "ev_CSPush_";

    /**
     * One push: the encoded UniAttribute bytes.
     */
    public static class PushInfo {
        private byte[] data;

        public PushInfo() {
        }

        public PushInfo(byte[] data) {
            this.data = data;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "PushInfo{len=" + (data == null ? 0 : data.length) + "}";
        }
    }

    /**
     * Observer of one push type. EventMgr keeps observers weakly, so the host (or a field of the
     * owner) must keep it reachable.
     */
    public static abstract class CSPushObserver extends EventObserver<PushInfo> {
        public CSPushObserver(EventObserverHost host) {
            super(host);
        }

        @Override
        public void onEvent(String name, PushInfo pushInfo) {
            if (name != null && name.startsWith(EVENT_PREFIX)) {
                onPushCome(name.substring(EVENT_PREFIX.length()), pushInfo);
            }
        }

        public abstract void onPushCome(String pushType, PushInfo pushInfo);
    }

    public static void register(String pushType, CSPushObserver observer) {
        if (pushType == null || observer == null) {
            return;
        }
        EventMgr.getInstance().addEventObserver(EVENT_PREFIX + pushType, observer);
    }

    public static void unregister(String pushType, CSPushObserver observer) {
        if (pushType == null || observer == null) {
            return;
        }
        EventMgr.getInstance().delEventObserver(EVENT_PREFIX + pushType, observer);
    }

    /**
     * Dispatches one encoded push. Data without a "pushtype" goes only to the generic event.
     */
    public static void notifyPushData(byte[] data) {
        if (data == null) {
            return;
        }
        notifyPushInfo(new PushInfo(data));
    }

    /**
     * Dispatches fetched messages that were not handled yet, in list order, and marks them handled.
     */
    public static void continueNotify(List<PushMsgInfo> pushMsgs) {
        if (pushMsgs == null) {
            return;
        }
        for (PushMsgInfo msg : pushMsgs) {
            if (msg == null || msg.isHandled || msg._local_pushInfo == null) {
                continue;
            }
            msg.isHandled = true;
            notifyPushInfo(msg._local_pushInfo);
        }
    }

    private static void notifyPushInfo(PushInfo pushInfo) {
        String pushType = null;
        try {
            UniAttribute attribute = new UniAttribute();
            attribute.setEncodeName("UTF-8");
            attribute.decode(pushInfo.getData());
            Object type = attribute.get("pushtype");
            pushType = type == null ? null : String.valueOf(type);
        } catch (Exception e) {
            LogUtils.e(TAG, "decode push failed: " + e.getMessage());
        }
        LogUtils.i(TAG, "push come, type=" + pushType);
        if (pushType != null) {
            EventMgr.getInstance().notify(EVENT_PREFIX + pushType, pushInfo);
            CSGlobalPushMgr.getInstance().run(pushType, pushInfo);
        }
        EventMgr.getInstance().notify(KernelEvent.S2C_PUSH, pushInfo);
    }
}
