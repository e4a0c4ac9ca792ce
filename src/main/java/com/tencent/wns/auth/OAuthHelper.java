package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.protocol.GetUidByBusiIdRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.session.SessionManager;

/**
 * Sign-in by an OAuth code: the code is sent with "wns.getuid" and the reply gives the uid,
 * tokens and B2 ticket. Subclasses name the code type.
 */
public abstract class OAuthHelper extends AuthHelper {

    private static final String TAG = "OAuthHelper";

    /** A stable positive id made from a code or open id (used as uin for unregistered users). */
    protected long generateCodeId(String code) {
        if (code == null) {
            return 0;
        }
        long h = 1125899906842597L;
        for (int i = 0; i < code.length(); i++) {
            h = 31 * h + code.charAt(i);
        }
        return h & 0x7fffffffffffL;
    }

    /** Sends the code; the listener gets a ConcreteOAuthClient on success. */
    protected boolean getUniqueId(int type, String code, long uin, OnDataSendListener listener,
            int loginType, byte[] extra) {
        GetUidByBusiIdRequest request = new GetUidByBusiIdRequest(type, code, uin, loginType, extra);
        request.setCallback(listener);
        return SessionManager.Instance().executeRequest(request);
    }

    protected void onSucc(IRemoteCallback callback, long uin, int resultCode, Object bizBuffer,
            Integer bizCode) {
        if (callback == null) {
            return;
        }
        RemoteData.OAuthResult result = new RemoteData.OAuthResult();
        result.setResultCode(resultCode);
        if (bizBuffer instanceof byte[]) {
            result.setBizBuffer((byte[]) bizBuffer);
        }
        if (bizCode != null) {
            result.setBizResultCode(bizCode);
        }
        result.setAccountInfo(AuthManager.getInstance().getAccountInfo(String.valueOf(uin)));
        try {
            callback.onRemoteCallback(result.toBundle());
        } catch (RemoteException e) {
            WnsLog.e(TAG, "onSucc callback failed", e);
        }
    }

    protected void onFailed(IRemoteCallback callback, long uin, int resultCode, String errMsg) {
        if (callback == null) {
            return;
        }
        RemoteData.OAuthResult result = new RemoteData.OAuthResult();
        result.setResultCode(resultCode);
        result.setErrorMessage(errMsg);
        try {
            callback.onRemoteCallback(result.toBundle());
        } catch (RemoteException e) {
            WnsLog.e(TAG, "onFailed callback failed", e);
        }
    }

    /**
     * The common code flow: checks the code and network, sends it, then stores the ticket and the
     * client (under the code) and reports the account.
     */
    protected int authByCode(RemoteData.AuthArgs args, final IRemoteCallback callback, int type) {
        if (args == null || args.getCode() == null || args.getCode().length() == 0) {
            onFailed(callback, 0, 522, "");
            return -1;
        }
        if (!NetworkDash.isAvailable()) {
            onFailed(callback, 0, 519, "");
            return -1;
        }
        final String code = args.getCode();
        final int loginType = args.getLoginType();
        boolean sent = getUniqueId(type, code, 0, new OnDataSendListener() {
            @Override
            public void onDataSendFailed(long uin, int errCode, String errMsg) {
                onFailed(callback, uin, errCode, errMsg);
            }

            @Override
            public void onDataSendProgress(long uin, boolean sendDone, byte[] data) {
            }

            @Override
            public void onDataSendSuccess(long uin, int resultCode, Object rspObj, boolean fromCache) {
                if (!(rspObj instanceof ConcreteOAuthClient)) {
                    onFailed(callback, uin, 601, "rsp is invalid");
                    return;
                }
                ConcreteOAuthClient client = (ConcreteOAuthClient) rspObj;
                long realUin = client.getUin();
                if (realUin == 0) {
                    realUin = client.isRegister ? uin : generateCodeId(client.getOpenId());
                    client.setUin(realUin);
                }
                Object b2 = client.getExtra("b2ticket");
                if (b2 instanceof B2Ticket) {
                    TicketDB.saveB2Ticket(realUin, (B2Ticket) b2, loginType);
                }
                client.setLoginType(loginType);
                AuthManager.getInstance().addClient(code, client);
                Object bizCode = client.getExtra("extraBusiCode");
                onSucc(callback, realUin, resultCode, client.getExtra("extraBusiBuff"),
                        bizCode instanceof Integer ? (Integer) bizCode : null);
            }
        }, loginType, args.getBusiBuff());
        if (!sent) {
            onFailed(callback, 0, 520, "wns not ready");
            return -1;
        }
        return 0;
    }
}
