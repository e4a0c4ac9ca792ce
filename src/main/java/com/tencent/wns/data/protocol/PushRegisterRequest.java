/*
 * Registers or unregisters the device for push delivery. The constructor picks the anonymous or
 * normal register command from the uin, reloads the device UID from TicketDB, and fills empty push
 * tokens from PushManager. getBusiData encodes these fields into a WnsCmdPushRegisterReq, and
 * requestSuccess hands the UID from the decoded WnsCmdPushRegisterRsp to the callback.
 */
package com.tencent.wns.data.protocol;

import android.text.TextUtils;

import com.tencent.base.data.Convert;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.push.PushManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdPushRegisterReq;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdPushRegisterRsp;
import com.tencent.wns.util.WupTool;

public class PushRegisterRequest extends Request {

    private static final String TAG = "PushRegisterRequest";
    public boolean onoff = true;

    public int pushFlag = 1;

    public String xiaomiId = null;

    public String huaweiId = null;

    public String oppoId = null; // OPPO推送token

    public String vivoId = null; // VIVO推送token

    byte[] UID = null;

    private short scene = 0;

    public PushRegisterRequest(long uin, boolean onoff, int enableFlag, byte[] UID, short scene, String xiaomiId, String huaweiId, String oppoId, String vivoId) {
        super(uin);
        // Only a uin of exactly 999 selects wns.anony.register; every other uin, including 0, uses
        // wns.push.register.
        setCommand(uin == 999L ? "wns.anony.register" : "wns.push.register");
        this.UID = TicketDB.getDeviceUID(uin); // 每次重新获取一次
        this.onoff = onoff;
        this.pushFlag = enableFlag;
        this.scene = scene;
        this.xiaomiId = xiaomiId;
        this.huaweiId = huaweiId;
        this.oppoId = oppoId;
        this.vivoId = vivoId;
        // 设置推送token
        if (TextUtils.isEmpty(oppoId)) {
            this.oppoId = PushManager.getPushToken(uin,PushManager.OPPO_PUSH_TOKEN);
        }
        if (TextUtils.isEmpty(vivoId)) {
            this.vivoId = PushManager.getPushToken(uin,PushManager.VIVO_PUSH_TOKEN);
        }
    }

    @Override
    byte[] getBusiData() {
        WnsLog.i(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo())
                + "PUSH-REGISTER buildBusiData,anonyId=" + anonymousId + ",xiaomiId=" + xiaomiId + ",huaweiId=" + huaweiId);

        // The UID is sent both as raw bytes and as an ASCII string from Convert; the other fixed
        // fields are passed as false, 0 and empty strings.
        WnsCmdPushRegisterReq reg = new WnsCmdPushRegisterReq(UID, null, onoff, false, (short) 0, (short) 0, Convert.bytesToASCIIString(UID),
                pushFlag, "", scene, "", xiaomiId, huaweiId, oppoId, vivoId);

        byte[] buff = WupTool.encodeWup(reg);
        // An empty encoding is replaced by a one-byte body holding 32, so the request never goes
        // out with a zero-length payload.
        return buff.length == 0 ? new byte[] { 32 } : buff;
    }

    public short getScene() {
        return scene;
    }

    @Override
    void requestFailed(int errCode, String id) {
        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo())
                + "PUSH-REGISTER Request Failed errCode = " + errCode);
        if (mCallback != null) {
            mCallback.onDataSendFailed(this.getResponseUin(), errCode, id);
        }
    }

    @Override
    void requestSuccess(QmfDownstream downstream) {
        if (downstream == null)
            return;

        byte[] BusiBuff = downstream.BusiBuff;

        // A missing or empty body, or one that fails to decode below, ends the method without
        // calling mCallback, so neither success nor failure is reported.
        if (BusiBuff == null || BusiBuff.length <= 0) {
            return;
        }
        WnsCmdPushRegisterRsp resp = WupTool.decodeWup(WnsCmdPushRegisterRsp.class, BusiBuff);
        if (resp == null) {
            WnsLog.e(TAG, "WnsCmdPushRegisterRsp null");
            return;
        }
        if (mCallback != null) {
            mCallback.onDataSendSuccess(this.getResponseUin(), 0, resp.UID, false);
        }
    }

    public void setScene(short scene) {
        this.scene = scene;
    }
}
