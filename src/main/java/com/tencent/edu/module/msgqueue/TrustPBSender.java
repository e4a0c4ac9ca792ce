/*
 * Sends one protobuf request for the current account and, when the send fails through
 * PBMsgHelper's error callback, hands the same bytes to MessageQueueMgr for later replay. Before
 * serialising, trustSend fills the request's header field by reflection, using the default pb
 * style. The caller's listener gets each callback first, and then a failure is queued with this
 * sender's version, try count (3 unless set), token and extra. These values are read when the
 * error arrives, so the setters belong before trustSend.
 */
package com.tencent.edu.module.msgqueue;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

/**
 * 发送失败时写入离线消息队列，网络恢复后重发
 */
public class TrustPBSender<T extends MessageMicro<T>> {

    private final AuthType authType;
    private final String cmd;
    private final T request;
    private int tryCount;
    private long dataVersion;
    private String dataToken;
    private String dataExtra;

    public TrustPBSender(AuthType authType, String cmd, T request) {
        this.authType = authType;
        this.cmd = cmd;
        this.request = request;
        // Stored in the queue as try_left, the number of replay attempts before the row is
        // dropped.
        tryCount = 3;
    }

    /**
     * Scans only the fields declared on the request's own class and sets the first one of type
     * PbReqMsgHead to the helper's header for pb_style. If there is no such field, the request is
     * sent as is; reflection errors are printed and ignored.
     */
    private void fillReqMsgHead(int pb_style, MessageMicro pbReq) {
        Field[] fields = pbReq.getClass().getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getType().getName().equals((pbmsghead.PbReqMsgHead.class).getName())) {
                    ((pbmsghead.PbReqMsgHead) field.get(pbReq)).set(PBMsgHelper.getPbReqMsgHead(pb_style));
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An exception thrown while serialising or sending is reported to the listener as onError(-1,
     * message) and is not queued, because queueing happens only in PBMsgHelper's error callback.
     */
    private void doSend(int pb_style, CSMessageImp.IReceivedListener listener) {
        fillReqMsgHead(pb_style, request);
        try {
            sendNormal(AccountMgr.getInstance().getCurrentAccountData().getAssetAccountId(), authType, cmd, pb_style,
                    request.toByteArray(), listener);
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(-1, e.getMessage());
            }
        }
    }

    private void sendNormal(final String uin, final AuthType authType, final String cmd, final int pbStyle, final byte[] data, final CSMessageImp.IReceivedListener listener) {
        // Only onError queues the message; a reply through onReceived is passed on as it is, even
        // with a non-zero errCode.
        PBMsgHelper.normalSend(uin, authType, cmd, pbStyle, data, new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
                MessageQueueMgr.getInstance().addOfflineMessage(AppRunTime.getInstance().getApplication(), authType, cmd, pbStyle, data, dataVersion, tryCount, dataToken, dataExtra);
            }

            @Override
            public void onReceived(int errCode, byte[] rspData) {
                if (listener != null) {
                    listener.onReceived(errCode, rspData);
                }
            }
        });
    }

    /**
     * The token together with the account id identifies a queued row, so a later failure with the
     * same token and a higher version replaces it.
     */
    public void setDataToken(String token) {
        dataToken = token;
    }

    public void setDataVersion(long dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setTryCount(int tryCount) {
        this.tryCount = tryCount;
    }

    public void trustSend(CSMessageImp.IReceivedListener listener) {
        doSend(PBMsgHelper.PbExt.defaultValue, listener);
    }
}
