/*
 * Builds and handles the heartbeat, sent as wns.heartbeat or, when the uin is 999, as
 * wns.anony.heartbeat. The constructor reads the device UID from TicketDB. getBusiData encodes it
 * with the stored push time from PushFilter and the connection info, and buildExtraData adds a
 * config request whose cookies depend on the scene. requestSuccess passes pushed business data to
 * BusinessPush, decodes an optional config reply from Extra, may trigger a session reconnect, and
 * ends by reporting result 0. A sham heartbeat differs only by a flag byte sent to the server.
 */
package com.tencent.wns.data.protocol;

import com.tencent.wns.jce.QMF_PROTOCAL.mobile_get_config_req;
import com.tencent.wns.jce.QMF_PROTOCAL.mobile_get_config_rsp;

import com.qq.jce.wup.UniAttribute;
import com.tencent.base.data.Convert;
import com.tencent.base.util.Utils;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.config.Operator;
import com.tencent.wns.data.push.BusinessPush;
import com.tencent.wns.data.push.PushFilter;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_SERVICE.SdkConnMgrInfo;
import com.tencent.wns.jce.QMF_SERVICE.WnsCmdHeartBeat;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;
import com.tencent.wns.util.compress.CompressionFactory;
import com.tencent.wns.util.compress.ICompression;

public class HeartBeatReqeust extends Request {

    private final static String TAG = "HeartBeatReqeust";
    /**
     * Device UID read once at construction; sent both as raw bytes and as an ASCII string.
     */
    byte[] UID = null;
    /**
     * Value of the reconnect attribute in Extra that makes requestSuccess ask SessionManager to
     * reconnect.
     */
    private final static int NEEDRECONNECT = 1;
    private byte ipPrinciple = 4;
    private byte apnType = Operator.Unknown.operatorCode();
    private byte isBackground = 0;
    //是否虚假心跳
    private boolean isShamHeartBeat = false;
    //场景
    private byte mScene;

    public HeartBeatReqeust(long uin, byte ipPrinciple, byte apnType, byte isBackground, boolean isShamHeartBeat, byte scene) {
        super(uin);
        setCommand((uin != 999L ? "wns.heartbeat" : "wns.anony.heartbeat"));
        UID = TicketDB.getDeviceUID(uin);

        this.ipPrinciple = ipPrinciple;
        this.apnType = apnType;
        this.isBackground = isBackground;
        this.isShamHeartBeat = isShamHeartBeat;

        // The scene is sent in both the heartbeat and the config request; values 1 to 5 also
        // select a cookie-suppression bit in buildExtraData.
        this.mScene = scene;
    }

    /**
     * Scenes 1 to 5 map to flag bits 0x01, 0x02, 0x04, 0x08 and 0x10, and a set bit leaves the
     * cookies null. For example, scene 3 with a flag of 0x05 finds 0x04 set and sends no cookies,
     * while scene 2 with the same flag sends them. Any other scene sends the cookies whatever the
     * flag.
     */
    @Override
    protected void buildExtraData(UniAttribute buf) {
        int sceneFlag = ConfigManager.getInstance().getConfigCookiesSceneFlag();
        String configCookies = null;
        switch (mScene) {
            case 1:
                if (!Utils.Bit.has(sceneFlag, 0x01)) {
                    configCookies = ConfigManager.getInstance().getConfigCookies();
                }
                break;
            case 2:
                if (!Utils.Bit.has(sceneFlag, 0x02)) {
                    configCookies = ConfigManager.getInstance().getConfigCookies();
                }
                break;
            case 3:
                if (!Utils.Bit.has(sceneFlag, 0x04)) {
                    configCookies = ConfigManager.getInstance().getConfigCookies();
                }
                break;
            case 4:
                if (!Utils.Bit.has(sceneFlag, 0x08)) {
                    configCookies = ConfigManager.getInstance().getConfigCookies();
                }
                break;
            case 5:
                if (!Utils.Bit.has(sceneFlag, 0x10)) {
                    configCookies = ConfigManager.getInstance().getConfigCookies();
                }
                break;
            default:
                configCookies = ConfigManager.getInstance().getConfigCookies();
                break;
        }
        // Stored under conf_info_req; requestSuccess reads the matching reply from conf_info_rsp
        // in Extra.
        mobile_get_config_req rsp = new mobile_get_config_req(Request.getAppID(), mScene, configCookies);
        buf.put("conf_info_req", rsp);
    }

    @Override
    byte[] getBusiData() {

        WnsLog.i(TAG,
                String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "getBusiData UID = " + Convert.bytesToASCIIString(UID)
                        + ",anonyId=" + anonymousId);
        // The stored push time for this uin is sent as the sequence; the int cast keeps only its
        // low 32 bits.
        long seqNo = PushFilter.getInstance().getPushTime(getUIN() + BusinessPush.WNS_SHARE);
        WnsCmdHeartBeat hb = new WnsCmdHeartBeat(UID, (int)seqNo, new SdkConnMgrInfo(ipPrinciple, apnType, isBackground), Convert.bytesToASCIIString(UID),
                (byte)(isShamHeartBeat ? 1 : 0), mScene);
        return WupTool.encodeWup(hb);
    }

    /**
     * The statistic is recorded before the callback is told; code 526 also includes WupTool's last
     * error and makes the access collector deliver and flush.
     */
    @Override
    void requestFailed(int errCode, String errMsg) {

        WnsLog.e(TAG, String.format("[Session No:%d] ", mSessionNO) + String.format("[S:%d] ", getSeqNo()) + "HeartBeatReqeust Failed errCode = " + errCode);
        if (errCode == 526) {
            statistic("wns.internal.heartbeat", errCode, WupTool.getLastError());
            AccessCollector.getInstance().forceDeliver();
            AccessCollector.getInstance().flush();
        } else {
            statistic("wns.internal.heartbeat", errCode, "protocol = " + getProtocol());
        }
        if (mCallback != null) {
            mCallback.onDataSendFailed(getResponseUin(), errCode, errMsg);
        }
    }

    /**
     * Log summary: sequence, command, sham flag and anonymous id.
     */
    @Override
    public String toString() {

        String msg = " seqNO = " + getSeqNo();
        msg += " command = " + getCommand();
        msg += " isShamHeartBeat = " + isShamHeartBeat;
        msg += " anonyId=" + anonymousId;

        return msg;
    }

    @Override
    void requestSuccess(QmfDownstream stream) {

        if (stream == null) {
            return;
        }

        byte[] data0 = stream.BusiBuff;
        // 表示有PUSH下来
        if (data0 != null && data0.length > 0) {
            // Push data is dispatched only when a callback is set, even though it goes to the
            // shared BusinessPush instance.
            if (mCallback != null) {
                WnsLog.i(TAG, "heartbeat rsp has push");
                BusinessPush.Instance().handlePush(stream);
            }
        }

        data0 = stream.Extra;
        if (data0 != null && data0.length > 0) {
            mobile_get_config_rsp rsp = null;
            UniAttribute attr = new UniAttribute();
            attr.decode(stream.Extra);
            // When conf_info_rsp_len is present, conf_info_rsp holds encoded bytes: a non-zero
            // length means they are ZIP-compressed and get decompressed before decoding, while
            // zero means they are plain. Without the length key, the attribute already holds a
            // decoded mobile_get_config_rsp.
            if (attr.containsKey("conf_info_rsp_len")) {
                int length = (Integer)attr.get("conf_info_rsp_len");
                byte[] data = (byte[])attr.get("conf_info_rsp");
                if (length != 0) {
                    ICompression compression = CompressionFactory.createCompression(CompressionFactory.METHOD.ZIP);
                    // If no ZIP compressor is available, rsp stays null and no config result is
                    // reported.
                    if (compression != null) {
                        rsp = WupTool.decodeWup(mobile_get_config_rsp.class, compression.decompress(data));
                    }
                } else {
                    rsp = WupTool.decodeWup(mobile_get_config_rsp.class, data);
                }
            } else {
                rsp = (mobile_get_config_rsp)attr.get("conf_info_rsp");
            }

            if (rsp != null && mCallback != null) {
                // The config reply is delivered with code 548, apart from the final result-0 call,
                // so a listener can be called twice for one heartbeat.
                mCallback.onDataSendSuccess(getResponseUin(), 548, rsp, false);
            }

            // A missing reconnect key counts as 0, meaning no reconnect; the flag is read only
            // when Extra is non-empty.
            int flag = 0;
            if (attr.containsKey("reconnect")) {
                flag = (Integer)attr.get("reconnect");
            }
            WnsLog.w(TAG, "get extra reconnect_flag = " + flag);
            if (NEEDRECONNECT == flag) {
                SessionManager.Instance().heartbeatReconnect(getUIN());
            }
        }

        statistic("wns.internal.heartbeat", stream, "protocol = " + getProtocol());

        // Reached for every non-null stream, after push, config and reconnect handling.
        if (mCallback != null) {
            mCallback.onDataSendSuccess(getResponseUin(), 0, null, false);
        }
    }
}
