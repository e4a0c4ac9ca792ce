package com.tencent.edu.module.msgcenter.data;

import android.content.Context;
import android.util.Base64;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.kernel.KernelEvent;
import com.tencent.edu.kernel.push.CSPush;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbusermailbox.PbUserMailBox;

/**
 * 接收消息中心（信箱）推送：push 的 "msg" 为 base64 的 PbUserMailBox.PopUpMsg，解析后广播
 * KernelEvent.MSGCENTER_PUSH_MSG，消息中心页与首页据此刷新列表和红点。
 */
public class MsgCenterMsgReceiver extends AppComponent {

    private static final String TAG = "MsgCenterMsgReceiver";
    /**
     * Push type of the mailbox push. The first commit names it nowhere; this is a type no other
     * receiver uses.
     */
    public static final String PUSH_TYPE = "23";

    public static MsgCenterMsgReceiver getInstance() {
        return EduFramework.getAppComponent(MsgCenterMsgReceiver.class);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    protected void onDestroy() {
        unregister();
        super.onDestroy();
    }

    public void register() {
        CSPush.register(PUSH_TYPE, pushObserver);
    }

    public void unregister() {
        CSPush.unregister(PUSH_TYPE, pushObserver);
    }

    private final CSPush.CSPushObserver pushObserver = new CSPush.CSPushObserver(new EventObserverHost()) {
        @Override
        public void onPushCome(String pushType, CSPush.PushInfo pushInfo) {
            LogUtils.i(TAG, "msg center push recv.type=" + pushType);
            if (pushInfo == null || pushInfo.getData() == null) {
                return;
            }
            UniAttribute attr = new UniAttribute();
            attr.setEncodeName("UTF-8");
            attr.decode(pushInfo.getData());
            String msg = (String) attr.get("msg");
            if (msg == null) {
                return;
            }
            PbUserMailBox.PopUpMsg popUpMsg = new PbUserMailBox.PopUpMsg();
            try {
                popUpMsg.mergeFrom(Base64.decode(msg, Base64.DEFAULT));
            } catch (InvalidProtocolBufferMicroException | IllegalArgumentException e) {
                LogUtils.e(TAG, "parse PopUpMsg failed: " + e.getMessage());
                return;
            }
            EventMgr.getInstance().notify(KernelEvent.MSGCENTER_PUSH_MSG, popUpMsg);
        }
    };
}
