/*
 * Authenticates a business-code login. auth checks the code and the network, stores a client keyed
 * by the code, and then calls getUniqueId with a listener. On success the listener finalises the
 * returned client and its B2 ticket; on failure it removes the stored entry. Results reach the
 * caller through the inherited onSucc and onFailed.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.oauth.ConcreteOAuthClient;
import com.tencent.wns.oauth.OAuthClient;

/**
 * Login type 9. A provisional client is stored under the code before the request and replaced when
 * the response arrives, or removed when the request fails.
 */
public class BusiAuthHelper extends OAuthHelper {

	public static final String TAG = "QQAuthHelper";
	private static final AuthHelper instance = new BusiAuthHelper();

	public static AuthHelper getInstance() {
		return instance;
	}

	@Override
	public int auth(final RemoteData.AuthArgs args,final IRemoteCallback callback)
			throws RemoteException {
		// Null args or an empty code give 522, and no network gives 519. Both report through the
		// callback when present and return -1 before anything is stored.
		if (args == null || args.getCode() == null || args.getCode().length() < 1) {
			RemoteData.OAuthResult result = new RemoteData.OAuthResult();
			result.setResultCode(522);
			if (callback != null){
				callback.onRemoteCallback(result.toBundle());
			}
			return -1;
		}
		if (!NetworkDash.isAvailable()) {
			RemoteData.OAuthResult result = new RemoteData.OAuthResult();
			result.setResultCode(519);
			if (callback != null){
				callback.onRemoteCallback(result.toBundle());
			}
			return -1;
		}
		final String code = args.getCode();
		final long uid = generateCodeId(code);
		final int loginType = args.getLoginType();
		OAuthClient oClient = new ConcreteOAuthClient();
		oClient.setOpenId(code);
		oClient.setLoginType(loginType);
		oClient.setUserId(new UserId(code, uid));
		// addClient first drops any earlier client tied to this code or its ids.
		AuthManager.getInstance().addClient(code,oClient);
		
		getUniqueId(0, code,uid, new OnDataSendListener(){

			@Override
			public void onDataSendFailed(long uin, int resultCode, String errMsg) {
				AuthManager.getInstance().removeAndSave(code);
				onFailed(callback, uin, resultCode, errMsg);
			}

			@Override
			public void onDataSendProgress(long uin, boolean sendDone, byte[] data) {
				
			}

			@Override
			public void onDataSendSuccess(final long uin, final int modeResultCode,
					final Object rspObj,boolean fromCache) {
				try{
					// The response must be a ConcreteOAuthClient. A wrong type, a non-numeric uid
					// or a missing or non-numeric extraBusiCode throws and is reported as 601.
					ConcreteOAuthClient oClient = (ConcreteOAuthClient)rspObj;
					WnsLog.v(TAG,"b2ticket received, uin="+uin);
					TicketDB.saveB2Ticket(uin, (B2Ticket)oClient.getExtra("b2ticket"),loginType);
					// A registered account also saves the ticket under its own uin; otherwise the
					// uid is recomputed from the open id and the ticket is saved under that
					// number.
					if(oClient.isRegister){
						TicketDB.saveB2Ticket(oClient.getUin(), (B2Ticket)oClient.getExtra("b2ticket"),loginType);
					}else{
						oClient.setUid(String.valueOf(generateCodeId(oClient.getOpenId())));
						TicketDB.saveB2Ticket(Long.valueOf((oClient.getUid())), (B2Ticket)oClient.getExtra("b2ticket"),loginType);
					}
					// The uin is parsed from the uid text. The open id is reset to the code so
					// that addClient replaces the stored entry under the same key.
					long uinConvert = Long.valueOf(oClient.getUid());
					oClient.setUin(uinConvert);
					oClient.setLoginType(loginType);
					oClient.setOpenId(code);
					AuthManager.getInstance().addClient(code,oClient);
					onSucc(callback, oClient.getUin(), modeResultCode, oClient.getExtra("extraBusiBuff"),Integer.valueOf(oClient.getExtra("extraBusiCode").toString()));
				}catch (Exception e){
					WnsLog.e(TAG, "auth failed", e);
					onFailed(callback, uin, 601, "");
				}
			}
		},loginType,null);
		// Returns 0 once the request is issued; the outcome arrives only through the listener.
		return 0;
	}

}
