/*
 * Routes each command request either straight to a channel or into a buffer until login is ready,
 * with TinyRequest doing the send itself. A command goes out at once when it is a no-auth command,
 * when it is routed to HTTP, or when the client is connected with a token. Otherwise it is
 * buffered with a 10 s timeout. The buffer is drained when the ev_tiny_auth_response event
 * arrives: its requests are dispatched if a token is set and aborted if not. The single instance
 * registers that observer once, on first use of getInstance.
 */
package com.tencent.edu.kernel.tiny;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.requester.GeneralLoginManager;
import com.tencent.edu.module.network.EduRequestGrayControlManager;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IRequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Description: 统一请求通道的核心路由组件，职责包括：
 * 1. CMD 分发：根据命令字路由到 Tiny 或 Http 通道。
 * 2. 请求缓冲：在登录完成前对 CMD 进行缓冲，等待 Token 就绪后批量下发。
 */

public class TinyRequestExecutor implements IRequestExecutor {
	private static final String TAG = "TinyRequestExecutor";

	/**
	 * Created on first use and touched only while holding lock. Requests stay in arrival order and
	 * are drained in that order.
	 */
	private List<TinyRequest> pendingRequests = null;
	private List<TinyRequest> pendingLoginRequests = null;
	private final Lock lock = new ReentrantLock();// 默认是非公平锁
	private final Lock loginLock = new ReentrantLock();// 默认是非公平锁

	/**
	 * Delay before a buffered request fails with -1712 if no auth event has flushed it.
	 */
	private static final long WAIT_TIMEOUT_MS = 10_000L; // 未就绪等待超时

	/**
	 * Entry point that hands the caller's callback every response field unchanged.
	 */
	public void execute(String cmd, byte[] data, final RequestCallback callback) {
		LogUtils.i(TAG, "receive cmd=" + cmd);
		TinyRequest req = new TinyRequest(cmd, data, callback);
		routeRequest(cmd, req);
	}

	private void bufferRequest(TinyRequest req) {
		lock.lock();
		if (pendingRequests == null) {
			pendingRequests = new ArrayList<>();
		}
		pendingRequests.add(req);
		lock.unlock();
	}

	private void bufferLoginRequest(TinyRequest req) {
		try {
			loginLock.lock();
			if (pendingLoginRequests == null) {
				pendingLoginRequests = new ArrayList<>();
			}
			pendingLoginRequests.add(req);
		} catch (Exception e) {
			LogUtils.e(TAG, "appendNeedLoginReq err: " + e.getMessage());
		} finally {
			loginLock.unlock();
		}
	}

	/**
	 * With isAuthFail true, each buffered request is aborted so its caller gets the -1712 failure;
	 * with false, each one is dispatched. The list is cleared afterwards in both cases.
	 */
	private void flushPending(boolean isAuthFail) {
		lock.lock();
		if (pendingRequests != null && !pendingRequests.isEmpty()) { // 如果队列中有 cmd, 则倾泻出来执行
			LogUtils.i(TAG, "buffer flush, size=" + pendingRequests.size());
			for (int index = 0; index < pendingRequests.size(); index++) {
				TinyRequest req = pendingRequests.get(index);
				if (isAuthFail) {
					req.abort();
				} else {
					req.dispatch();
				}
			}
			pendingRequests.clear();
		}
		lock.unlock();
	}

	private void flushLoginRequests(boolean isAuthFail) {
		try {
			loginLock.lock();
			if (pendingLoginRequests == null || pendingLoginRequests.isEmpty()) {
				return;
			}
			LogUtils.i(TAG, "buffer flushLoginReq, size=" + pendingLoginRequests.size());
			for (int index = 0; index < pendingLoginRequests.size(); index++) {
				TinyRequest req = pendingLoginRequests.get(index);
				if (isAuthFail) {
					req.abort();
				} else {
					req.dispatch();
				}
			}
			pendingLoginRequests.clear();
		} catch (Exception e) {
			LogUtils.e(TAG, "flushLoginReq err: " + e.getMessage());
		} finally {
			loginLock.unlock();
		}
	}

	private void routeRequest(String cmd, TinyRequest req) {
		// HTTP-routed commands never wait for login. Once the token is set, older buffered requests
		// are flushed before this one is dispatched, so earlier commands go out first.
		if (isTinyReady(cmd) || EduRequestGrayControlManager.getInstance().shouldDispatchCMDToEduRequest(cmd)) {
			if (isOnlineWithToken()) {
				flushPending(false);
			}
			req.dispatch();
		} else {
			LogUtils.w(TAG, "tiny not ready yet:" + cmd);
			// isTinyReady is false here, so the command needs login. Its timeout is armed before
			// it joins the buffer.
			req.scheduleTimeout(WAIT_TIMEOUT_MS);
			bufferRequest(req);
		}

		// When req was dispatched above, this second dispatch finds sent already set and does not
		// send again. The login buffer is drained before it.
		if (isOnlineWithToken()) {
			flushLoginRequests(false);
			req.dispatch();
		}
	}

	private EventObserver authObserver = new EventObserver(null) {
		@Override
		public void onEvent(String key, Object value) {
			// A token that is still unset after the auth response counts as an auth failure, so
			// every buffered request is aborted instead of sent.
			LogUtils.i(TAG, "receive auth event, has set token=" + GeneralLoginManager.Companion.getInstance().hasSetToken());
			flushPending(!GeneralLoginManager.Companion.getInstance().hasSetToken());
		}
	};

	private void registerAuthObserver() {
		EventMgr.getInstance().addEventObserver("ev_tiny_auth_response", authObserver);
	}

	private TinyRequestExecutor() {
		registerAuthObserver();
	}

	/**
	 * The holder class delays building the singleton, and registering its observer, until
	 * getInstance is first called. Class initialization makes this thread safe.
	 */
	private static class InstanceHolder {
		private static final TinyRequestExecutor INSTANCE = new TinyRequestExecutor();
	}

	public static TinyRequestExecutor getInstance() {
		return InstanceHolder.INSTANCE;
	}

	private boolean isWorkDetailCmd(String cmd) {
		return cmd != null && cmd.contains("GetWorkDetail");
	}

	private boolean isOnlineWithToken() {
		return GeneralLoginManager.Companion.getInstance().isConnected() && GeneralLoginManager.Companion.getInstance().hasSetToken();
	}

	/**
	 * 判断命令字是否为免鉴权命令字。
	 *
	 * @param cmd 业务命令字
	 * @return true表示免鉴权
	 */
	private boolean isNoAuthCmd(String cmd) {
		// Matches the marker anywhere in the command string, not only as a prefix.
		return cmd != null && cmd.contains("eduapp.noauth.");
	}

	/**
	 * No-auth commands are ready regardless of login; all other commands need both a connection
	 * and a set token.
	 */
	private boolean isTinyReady(String cmd) {
		return isNoAuthCmd(cmd) || (GeneralLoginManager.Companion.getInstance().isConnected()
				&& GeneralLoginManager.Companion.getInstance().hasSetToken());
	}


	@Override
	public void execute(ICSRequest request, final IExecuteListener listener) {
		byte[] data = request.getByteData();
		// Missing data is rejected before a request is built, so nothing is buffered or sent.
		if (data == null) {
			listener.onError(-1, "request data is null");
			return;
		}
		// The authority string serves as the command. The adapter maps the outcome to code 0 or -1
		// and drops ret, errorCode, errorMsg and seqNo.
		TinyRequest req = new TinyRequest(request.getAuthority(), data, (success, rspData, ret, errorCode, errorMsg, seqNo) -> {
			if (success) {
				listener.onReceived(0, "tiny success", rspData);
			} else {
				listener.onReceived(-1, "tiny fail", rspData);
			}
		});
		routeRequest(request.getAuthority(), req);
	}
}
