/*
 * Wraps one command request and sends it once over either an HTTP channel or the tiny channel,
 * chosen per command by EduRequestGrayControlManager when it is dispatched. An optional timeout
 * task and a retry task run on the sub thread through ThreadMgr. dispatch cancels the timeout,
 * while abort cancels both tasks and fails the request. Every outcome goes to the single
 * RequestCallback, which is dropped after abort, and tiny-routed outcomes are also reported as an
 * edu_request event. The sent flag limits each send path to one call until an HTTP retry clears
 * it.
 */
package com.tencent.edu.kernel.tiny;

import android.app.Activity;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginParams;
import com.tencent.edu.module.network.EduHttpChannel;
import com.tencent.edu.module.network.EduRequestGrayControlManager;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.tiny.TinyReqListener;

import java.util.HashMap;
import java.util.Map;

public class TinyRequest {

	private static final String TAG = "TinyRequest";
	/**
	 * Set to null by abort, and every response path checks it first, so results that arrive later
	 * from the channel are discarded.
	 */
	private RequestCallback callback;
	/**
	 * Guards sendHttp and sendTiny so that repeated dispatch calls send only once; only retryHttp
	 * resets it.
	 */
	private boolean sent;
	private String cmd;
	private byte[] data;
	private Runnable timeoutTask;
	private Runnable retryTask;
	/**
	 * Taken at construction, so the reported cost includes any time the request spent buffered
	 * before dispatch.
	 */
	private long startTime = 0l;
	/**
	 * True while a retry is scheduled, so another code-2 failure in that window does not queue a
	 * second retry.
	 */
	private boolean retrying = false;
	private static final long RETRY_DELAY_MS = 1000L; // 首次重试间隔 ms
	private static final long MAX_RETRIES = 2L;      // 最大重试次数
	/**
	 * Counts scheduled HTTP retries. With MAX_RETRIES of 2, code-2 failures retry twice after 1000
	 * ms each, and the third code-2 failure goes to the callback.
	 */
	private long retryCount = 0l;

	TinyRequest(String cmd, byte[] data, RequestCallback callback) {
		this.cmd = cmd;
		this.data = data;
		this.callback = callback;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * Arms a -1712 failure of the request after delay ms, unless dispatch or abort removes the
	 * task first.
	 */
	void scheduleTimeout(long delay) {
		timeoutTask = () -> {
			LogUtils.i(TAG, "timeout, cmd=" + cmd);
			handleTimeout();
		};
		ThreadMgr.postToSubThread(timeoutTask, delay);
	}

	void scheduleRetry(long delay) {
		retryTask = () -> {
			LogUtils.i(TAG, "edu http retry timeout, cmd=" + cmd);
			retryHttp();
		};
		ThreadMgr.postToSubThread(retryTask, delay);
	}

	/**
	 * Removes the pending timeout before sending, so a request that leaves the buffer is not
	 * failed by it later. The HTTP-or-tiny route is checked again here rather than taken from
	 * routing.
	 */
	void dispatch() {
		if (timeoutTask != null) {
			ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(timeoutTask);
		}
		if (EduRequestGrayControlManager.getInstance().shouldDispatchCMDToEduRequest(cmd)) {
			sendHttp();
		} else {
			sendTiny();
		}
	}

	/**
	 * Cancels both tasks and fails the caller through the same -1712 path as a timeout. It then
	 * clears the callback so that no later channel response reaches it.
	 */
	void abort() {
		if (timeoutTask != null) {
			ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(timeoutTask);
		}
		if (retryTask != null) {
			ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(retryTask);
		}
		handleTimeout();
		callback = null;
	}

	/**
	 * ret and errorCode are both -1712 and the sequence is 0. The event report is sent only for
	 * commands not routed to HTTP, which matches the tiny-only reporting elsewhere.
	 */
	private void handleTimeout() {
		if (callback == null) {
			return;
		}
		try {
			callback.onResponse(false, null, -1712, -1712, "网络超时，请稍后重试", 0l);
			if (!EduRequestGrayControlManager.getInstance().shouldDispatchCMDToEduRequest(cmd)) {
				reportRequest(-1712, "网络超时，请稍后重试");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendHttp() {
		if (sent) {
			return;
		}
		sent = true;
		LogUtils.i(TAG, "do request cmd = " + cmd);
		// Taken once per send and passed back with every callback of this attempt.
		long seqId = EduRequestGrayControlManager.getInstance().getSeqId();
		EduHttpChannel.doRequest(cmd, data, new EduHttpChannel.FlutterResponseCallback() {
			@Override
			public void onFailed(int errorCode, String errorMsg) {
				if (SettingUtil.enableTinyDebugToast()) {
					Tips.showShortToast("当前命令字走Edu Https error: " + cmd + "  errorCode: " + errorCode);
				}
				// errorCode 为 2 时按 notImplemented 处理，延迟重试
				if (errorCode == 2) {
					LogUtils.i(TAG, "doRequest notImplemented, retry cmd = " + cmd);
					// Example: a first code-2 failure with retryCount 0 raises it to 1 and
					// schedules retryHttp, which resets sent and calls sendHttp again. Once
					// retryCount reaches 2 this check fails and the error falls through to the
					// callback.
					if (retryCount < MAX_RETRIES) {
						if (!retrying) {
							retrying = true;
							retryCount++;
							scheduleRetry(RETRY_DELAY_MS);
						}
						return;
					}
				}

				LogUtils.e(TAG, "https request onError ,cmd = " + cmd + " , errorCode = " + errorCode + " ,errorMsg = " + errorMsg);
				if (callback != null) {
					try {
						callback.onResponse(false, null, 0, errorCode, errorMsg, seqId);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onSuccess(byte[] data, boolean sendToLogic) {
				try {
					if (SettingUtil.enableTinyDebugToast()) {
						Tips.showShortToast("当前命令字走Edu Https success: " + cmd);
					}
					if (callback == null) {
						return;
					}
					if (data == null) {
						LogUtils.e(TAG, "https response = null, cmd = " + cmd);
						// A successful HTTP result with no body is turned into a failure with code
						// -1711.
						callback.onResponse(false, null, -1711, -1711, "response = null", seqId);
						return;
					}
					LogUtils.i(TAG, "https request success, cmd = " + cmd);
					callback.onResponse(true, data, 0, 0, null, seqId);
				} catch (Exception e) {
					// An exception thrown inside the callback is passed to onFailed with code -1.
					// That code is not 2, so it never triggers a retry.
					onFailed(-1, e.toString());
				}
			}
		});
	}

	private void sendTiny() {
		if (sent) {
			return;
		}
		sent = true;
		LogUtils.i(TAG, "do tiny request cmd = " + cmd);
		TinyChannelMgr.getInstance().sendMsg(cmd, "", data, new TinyReqListener() {
			@Override
			public void onError(long seqNo, String cmd, int ret, int errorCode, String errorMsg, byte[] reqData, byte[] rspData) {
				if (SettingUtil.enableTinyDebugToast()) {
					Tips.showShortToast("当前命令字走tiny error: " + cmd + "  errorCode: " + errorCode);
				}
				if (callback == null) {
					return;
				}
				LogUtils.e(TAG, "request onError, seqNo = " + seqNo + " ,cmd = " + cmd + " , errorCode = " + errorCode
						+ " ,errorMsg = " + errorMsg);
				try {
					// Runs before the caller is notified, so an account-error code can log the
					// user out and open login while the callback still receives the error.
					handleInvalidAccount(String.valueOf(errorCode));
					if (rspData == null) {
						LogUtils.e(TAG, "rspData = null, cmd = " + cmd);
						callback.onResponse(false, null, ret, errorCode, errorMsg, seqNo);
						reportRequest(errorCode, errorMsg);
						return;
					}
					// The error response body is passed on together with the error so the caller
					// can read it.
					callback.onResponse(false, rspData, ret, errorCode, errorMsg, seqNo);
					reportRequest(errorCode, errorMsg);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onMessage(long seqNo, String cmd, byte[] reqData, byte[] rspData) {
				try {
					if (SettingUtil.enableTinyDebugToast()) {
						Tips.showShortToast("当前命令字走tiny success: " + cmd);
					}
					if (callback == null) {
						return;
					}
					if (rspData == null) {
						LogUtils.e(TAG, "rspData = null, cmd = " + cmd);
						callback.onResponse(false, null, -1711, -1711, "rspData = null", seqNo);
						reportRequest(-1711, "rspData = null");
						return;
					}
                    LogUtils.i(TAG, "request success, seqNo = " + seqNo + " , cmd = " + cmd);
					callback.onResponse(true, rspData, 0, 0, null, seqNo);
					reportRequest(0, "");
				} catch (Exception e) {
					// An exception on the success path becomes an error with ret 0 and code -1,
					// which is then reported like any tiny error.
					onError(seqNo, cmd, 0, -1, e.toString(), reqData, rspData);
				}
			}
		});
	}

	private void handleInvalidAccount(String errorCode) {
		// 检查是否匹配 tiny 通道的特定错误码
		if (CSChannelStrategy.getInstance().isMatchTinyCode(errorCode)) {
			// Acts only when a current activity exists, because LoginRouter.login is launched from
			// it. The user sees a toast, is logged out and is sent to login with the guest option.
			Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
			if (currentActivity != null) {
				ToastUtil.showLongToast("账号异常，请重新登录");
				LoginMgr.getInstance().logout(false);
				LoginRouter.login(currentActivity, LoginParams.getDefault().showGuest());
			}
		}
	}

	private void reportRequest(int errorCode, String errorMsg) {
		Map<String, String> eventMap = new HashMap<>();
		// A zero startTime leaves cost out. The constructor always sets startTime, so cost is
		// normally present.
		if (startTime > 0) {
			eventMap.put("cost", String.valueOf(System.currentTimeMillis() - startTime));
		}
		eventMap.put("cmd", cmd);
		eventMap.put("data_type", "pb");
		// The channel is fixed to tiny because this report is made only from tiny-routed paths.
		eventMap.put("cmd_channel", "tiny");
		eventMap.put("error_code", String.valueOf(errorCode));
		eventMap.put("error_msg", errorMsg);
		eventMap.put("environment", String.valueOf(EduRequestGrayControlManager.DEBUG_SELECT_RESULT));
		Report.reportCustomData("edu_request", true, -1, eventMap, false);
	}

	/**
	 * Runs on the sub thread after RETRY_DELAY_MS. It clears retrying and sent so that sendHttp
	 * actually sends again instead of returning early.
	 */
	private void retryHttp() {
		LogUtils.i(TAG, "start retry edu http request: cmd = " + cmd);
		retrying = false;
		if (retryTask != null) {
			ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(retryTask);
		}
		sent = false;
		sendHttp();
	}
}
