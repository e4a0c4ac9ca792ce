/*
 * Handles anonymous login (login type 2, dispatched from AuthManager.auth) through a shared
 * singleton. auth first tries to reuse a stored anonymous id with a complete local B2 ticket for
 * account 999. It sends a GetUidAnonyRequest over the session only when the id or a ticket part is
 * missing, or when no biz servant can be obtained, and only if the network is up. Both paths end
 * the same way: the servant gets the anonymous id, biz servants are protected, the callback
 * receives a success bundle from onSucc, and push registration follows. Failures reach the
 * callback through onFail with a result code and message.
 */
package com.tencent.wns.auth;

import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.AccountInfo;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.Option;
import com.tencent.edu.kernel.login.storage.UserId;
import com.tencent.wns.data.protocol.GetUidAnonyRequest;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.service.AnonymousBizServant;
import com.tencent.wns.service.WnsBinder;
import com.tencent.wns.session.SessionManager;

public class AnonyAuthHelper extends AuthHelper {
	private static final String KEY_ANONYID = "anony_id";
	private static final AuthHelper instance = new AnonyAuthHelper();

	public static AuthHelper getInstance() {
		return instance;
	}

	/**
	 * Reports a failure to the remote caller. A null callback is skipped, and a RemoteException
	 * from the IPC call is logged rather than rethrown, so auth returns normally either way.
	 */
	private void onFail(final long uin, final int resultCode,
			final String errMsg, final IRemoteCallback callback) {
		final RemoteData.AuthResult result = new RemoteData.AuthResult();
		result.setResultCode(resultCode);
		result.setErrorMessage(errMsg);

		try {
			if (callback != null) {
				callback.onRemoteCallback(result.toBundle());
			}
		} catch (RemoteException e) {
			WnsLog.e("AuthHelper", "", e);
		}
	}

	/**
	 * The success bundle always describes the fixed anonymous account, uin 999 with name account
	 * "999", which AuthManager.getLoginType maps to type 2. The UserId is attached only when a
	 * servant exists for uin and carries its anonymous id. With a null callback nothing is built.
	 */
	private void onSucc(final long uin, final int resultCode,
			final byte[] bizBuffer, final IRemoteCallback callback) {
		if (callback != null) {
			final RemoteData.AuthResult result = new RemoteData.AuthResult();
			result.setResultCode(resultCode);
			result.setBizBuffer(bizBuffer);
			AccountInfo info = new AccountInfo();
			info.setUin(999);
			info.setNameAccount("999");
			AnonymousBizServant servant = (AnonymousBizServant) WnsBinder.Instance
					.bizServantFor(uin);
			if (servant != null) {
				WnsLog.d("AuthHelper", "onSucess anonyId = "
						+ servant.getAnonymousId());
				UserId userId = new UserId(servant.getAnonymousId(), 999);
				info.setUserId(userId);
			}
			result.setAccountInfo(info);
			try {
				callback.onRemoteCallback(result.toBundle());
			} catch (RemoteException e) {
				WnsLog.e("AuthHelper", "", e);
			}
		}
	}

	@Override
	public int auth(RemoteData.AuthArgs args, final IRemoteCallback callback)
			throws RemoteException {
		if (args == null) {
			onFail(0, 522, "", callback);
			return -1;
		}
		// An empty stored id skips the reuse path below and forces a network request.
		final String anonyId = Option.getString(KEY_ANONYID, "");
		WnsLog.d("AuthHelper", "anonyId = " + anonyId);
		if (!TextUtils.isEmpty(anonyId)) {
			B2Ticket b2 = TicketDB.getLocalB2Ticket(999);
			// Reuse needs both ticket parts; a ticket missing either one falls through to the
			// network request.
			if (b2 != null && b2.getB2() != null && b2.getB2Gt() != null) {
				AnonymousBizServant servant = (AnonymousBizServant) WnsBinder.Instance
						.bizServantFor(999);
				// With no servant yet, the binder is asked to create the anonymous login. Its
				// RemoteException is swallowed because the second lookup below decides the
				// outcome.
				if (servant == null) {
					try {
						WnsBinder.Instance.loginAnonymousFromService(true);
					} catch (final RemoteException e) {
					}
				}
				servant = (AnonymousBizServant) WnsBinder.Instance
						.bizServantFor(999);
				// If the servant still can't be obtained, control falls through to the network
				// path instead of failing.
				if (servant != null) {
					servant.setAnonymousId(anonyId);
					servant.setPushArgs(true, 0);
					WnsBinder.Instance.protectBizServants();
					onSucc(999, 0, null, callback);
					
					// Push registration runs after the callback has already been told of success.
					servant.registerPush(true, (short) 1); // PUSH注册
					return 0;
				}
			}
		}
		if (!NetworkDash.isAvailable()) {
			onFail(0, 519, "", callback);
			return -1;
		}
		// The request goes out under account 999 carrying the caller's business buffer; the
		// listener below handles the asynchronous reply.
		Request request = new GetUidAnonyRequest(999, args.getBusiBuff());

		request.setCallback(new OnDataSendListener() {

			@Override
			public void onDataSendSuccess(final long uin, final int resultCode,
					final Object obj, boolean push) {
				if (obj != null) {
					// A non-null reply is read as an array holding the business buffer at 0, the
					// anonymous id at 1 and the B2 ticket at 2.
					Object[] result = (Object[]) obj;
					byte[] busibuffer = (byte[]) result[0];
					final String anonyId = (String) result[1];
					B2Ticket b2ticket = (B2Ticket) result[2];
					
					// The ticket is stored under the replying uin before the servant lookup. The
					// id is persisted only after a servant is found, and the reuse path needs
					// both.
					TicketDB.saveB2Ticket(uin, b2ticket);
					AnonymousBizServant servant = (AnonymousBizServant) WnsBinder.Instance
							.bizServantFor(uin);
					if (servant == null) {
						try {
							WnsBinder.Instance.loginAnonymousFromService(true);
						} catch (final RemoteException e) {
						}
					}
					servant = (AnonymousBizServant) WnsBinder.Instance
							.bizServantFor(uin);
					if (servant == null) {
						onFail(uin, 533,
								"cannot create bizServant", callback);
						return;
					}
					WnsLog.d("AuthHelper", "GetUidAnonyRequest anonyId = "
							+ anonyId);
					servant.setAnonymousId(anonyId);
					WnsBinder.Instance.protectBizServants();
					// Persisting the id is what lets later auth calls take the reuse path with the
					// saved ticket.
					Option.putString(KEY_ANONYID, anonyId).commit();
					onSucc(uin, resultCode, busibuffer, callback);
					
					servant.registerPush(true, (short) 1); // PUSH注册
				} else {
					onFail(uin, 601, " rsp is invalid",
							callback);
				}
			}

			@Override
			public void onDataSendProgress(final long uin,
					final boolean isSending, final byte[] data) {
			}

			@Override
			public void onDataSendFailed(final long uin,
					final int resultCode, final String errMsg) {
				onFail(uin, resultCode, errMsg, callback);
			}
		});
		// Returns 0 once the session manager accepts the request; the final result still arrives
		// through the callback. A rejected request returns -1 without calling the callback.
		if (SessionManager.Instance().executeRequest(request)) {
			return 0;
		}

		return -1;
	}

}
