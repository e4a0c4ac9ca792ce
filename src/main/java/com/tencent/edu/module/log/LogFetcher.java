/*
 * Sends the log-management requests to the server and handles their replies. The requests list a
 * user's stored logs, fetch temporary COS credentials, send a NeedLog request for a user and time
 * range, check whether this client should upload logs, and record an uploaded file. Most requests
 * go through PBMsgHelper, whose received listener parses the protobuf reply. getSignature instead
 * goes through ProtocolManager and hands the typed response to the caller's listener on the UI
 * handler. CosMgr calls saveLogInfo after an upload succeeds.
 */
package com.tencent.edu.module.log;

import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pblogmanager.PbLogManager;
import com.tencent.pbnewsignature.PbNewSignature;

import java.util.List;

public class LogFetcher {
	private static final String logTag = "LogFetcher";

	public interface IFetchLogListListener {
		void onFetchSuccess(final List<PbLogManager.LogInfo> logInfos);
		void onFetchFailed(final int errCode);
	}

	/**
	 * Each reply path ends in exactly one listener call, so listener must not be null. When
	 * parsing fails, onFetchFailed gets errorCode, which is 0 in that branch.
	 */
	public static void getLogList(String uin, final IFetchLogListListener listener) {
		final PbLogManager.GetLogListReq request = new PbLogManager.GetLogListReq();
		request.uin.set(uin);

		PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "GetLogList", request);
		helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
			@Override
			public void onReceived(int errorCode, byte[] rsp) {
				final PbLogManager.GetLogListRsp logListRsp = new PbLogManager.GetLogListRsp();

				if (errorCode != 0) {
					listener.onFetchFailed(errorCode);
					LogUtils.d(logTag, "getLogList error， errorCode is %d", errorCode);
				} else {
					try {
						logListRsp.mergeFrom(rsp);
						listener.onFetchSuccess(logListRsp.rpt_log.get());
					} catch (InvalidProtocolBufferMicroException e) {
						LogUtils.d(logTag, "getLogList error");
						listener.onFetchFailed(errorCode);
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				LogUtils.d(logTag, "getLogList error， errorCode is %d, msg is %s", errorCode, errorMsg);
				listener.onFetchFailed(errorCode);
			}
		});

		helper.send();
	}

	/**
	 * buz_type is always 0. The reply is decoded as GetNewCosSignatureRsp and delivered to
	 * listener through the UI handler.
	 */
	public static void getSignature(ICSRequestListener listener) {
		PbNewSignature.GetNewCosSignatureReq request = new PbNewSignature.GetNewCosSignatureReq();
		request.buz_type.set(0);

		WnsRequest wnsRequest = new WnsRequest<>(AuthType.WithAuth,
				"GetNewCosSignature", request, PbNewSignature.GetNewCosSignatureRsp.class);

		ProtocolManager.getInstance().execute(wnsRequest, listener, EduFramework.getUiHandler());
	}

	/**
	 * Sends a NeedLog request for uin covering beginTime to endTime, and reports the result as a
	 * toast. Error details are written only to the log.
	 */
	public static void needLog(String uin, long beginTime, long endTime) {
		PbLogManager.NeedLogReq req = new PbLogManager.NeedLogReq();
		req.uin.set(uin);
		req.begin_time.set(beginTime);
		req.end_time.set(endTime);

		PBMsgHelper msgHelper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "NeedLog", req);
		msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
			@Override
			public void onReceived(int errorCode, byte[] rsp) {
				PbLogManager.NeedLogRsp logRsp = new PbLogManager.NeedLogRsp();

				if (errorCode != 0) {
					LogUtils.d(logTag, "send need log to server failed， errorCode is %d", errorCode);
					Tips.showToast("发送失败");
				} else {
					try {
						logRsp.mergeFrom(rsp);
						// Only retcode 0 shows the success toast. A parsed reply with any other
						// retcode shows nothing.
						if (logRsp.retcode.get() == 0) {
							LogUtils.d(logTag, "send need log to server success");
							Tips.showToast("发送成功");
						}
					} catch (InvalidProtocolBufferMicroException e) {
						LogUtils.d(logTag, "send need log to server failed");
						Tips.showToast("发送失败");
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				LogUtils.d(logTag, "send need log to server failed, code is %d, msg is %s", errorCode, errorMsg);
			}
		});

		msgHelper.send();
	}

	public static void needUploadLog() {
		PbLogManager.NeedUploadLogReq request = new PbLogManager.NeedUploadLogReq();

		PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "NeedUploadLog", request);
		helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
			@Override
			public void onReceived(int errorCode, byte[] rsp) {
				PbLogManager.NeedUploadLogRsp needUploadLogRsp = new PbLogManager.NeedUploadLogRsp();
				if (errorCode != 0) {
					LogUtils.d(logTag, "need upload log error, errorCode is %d", errorCode);
					return;
				} else {
					try {
						needUploadLogRsp.mergeFrom(rsp);
						// need_upload equal to 0 ends the handling here; any other value starts an
						// upload for the given range.
						if (needUploadLogRsp.need_upload.get() == 0) {
							// 不需要
							LogUtils.d(logTag, "no need to upload log");
							return;
						} else {
							// 需要上传
							long beginTime = needUploadLogRsp.begin_time.get();
							long endTime = needUploadLogRsp.end_time.get();
							// A missing time (0) defaults to now. A range that ends before it
							// begins, or begins after now, is replaced by now to now. An end time
							// in the future is kept. For example, begin 0 and end 0 both become
							// now, so the upload covers today only.
							if (beginTime == 0) { beginTime = System.currentTimeMillis(); }
							if (endTime == 0) { endTime = System.currentTimeMillis(); }
							if (endTime < beginTime || beginTime > System.currentTimeMillis()) {
								LogUtils.d("LogerFetcher", "时间信息有误");
								beginTime = System.currentTimeMillis();
								endTime = System.currentTimeMillis();
							}
							// Only the day is kept once formatted as yyyyMMdd, so the times of day
							// are dropped before LogMgr.uploadLogFile receives the range.
							String logTimeBegin = DateUtil.parseMilSecond2String(beginTime, "yyyyMMdd");
                            String logTimeEnd = DateUtil.parseMilSecond2String(endTime, "yyyyMMdd");
                            LogMgr.getInstance().uploadLogFile(null, logTimeBegin, logTimeEnd, null);
						}
					} catch (InvalidProtocolBufferMicroException e) {
						LogUtils.d(logTag, "need upload log error");
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				LogUtils.d(logTag, "need upload log error, errorCode is %d, msg is %s", errorCode, errorMsg);
			}
		});
		helper.send();
	}

	/**
	 * Records logInfo on the server. Every outcome is only logged, so a failed save never reaches
	 * the code that called this.
	 */
	public static void saveLogInfo(PbLogManager.LogInfo logInfo) {
		PbLogManager.SaveLogReq logReq = new PbLogManager.SaveLogReq();
		logReq.logInfo.set(logInfo);

		PBMsgHelper helper = new PBMsgHelper<>(PBMsgHelper.MsgType.withAuthType, "SaveLog", logReq);
		helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
			@Override
			public void onReceived(int errorCode, byte[] rsp) {
				PbLogManager.SaveLogRsp logRsp = new PbLogManager.SaveLogRsp();

				if (errorCode != 0) {
					LogUtils.d(logTag, "saveLogInfo error, code is %d", errorCode);
				} else {
					try {
						logRsp.mergeFrom(rsp);
						LogUtils.d(logTag, "saveLogInfo success");
					} catch (InvalidProtocolBufferMicroException e) {
						LogUtils.d(logTag, "saveLogInfo error, code is %d", errorCode);
					}
				}

			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				LogUtils.d(logTag, "saveLogInfo error, code is %d, msg is %s", errorCode, errorMsg);
			}
		});
		helper.send();
	}
}
