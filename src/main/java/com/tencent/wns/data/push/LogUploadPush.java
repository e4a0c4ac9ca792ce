/*
 * Turns a log-upload command into a call to its listener. The command arrives either as a whole
 * push packet or as a tagged message that BusinessPush routes here through its tag map. The packet
 * path acks the server itself with rspLogCtrl. The tagged path does not, because BusinessPush acks
 * the enclosing push.
 */
package com.tencent.wns.data.push;

import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_LOG.WnsCmdLogUploadReq;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.session.SessionManager;
import com.tencent.wns.util.WupTool;

public class LogUploadPush implements IPush, IPushSTMsg {
	private static final String TAG = LogUploadPush.class.getName();
	private static LogUploadPush push = new LogUploadPush();
	LogUploadPushListener mListener = null;

	public static LogUploadPush Instance() {
		return push;
	}

	private LogUploadPush() {
	}

	public LogUploadPushListener getListener() {
		return mListener;
	}

	/**
	 * Acks before notifying, so the ack is sent even with no listener; the method always returns
	 * false.
	 */
	@Override
	public boolean handlePush(QmfDownstream stream) {
		if (stream == null)
			return false;
		WnsCmdLogUploadReq req = WupTool.decodeWup(WnsCmdLogUploadReq.class, stream.BusiBuff);
		if (req == null) {
			WnsLog.e(TAG, "WnsCmdLogUploadReq == null");
			return false;
		}

		SessionManager.Instance().rspLogCtrl(stream.Uin);

		if (mListener != null) {
			mListener.notifyListener(stream.Uin, req);
		}
		return false;
	}

	@Override
	public void handlePushAsync(QmfDownstream stream,
			HandlePushCallback callback) {

	}

	public void setListener(LogUploadPushListener listener) {
		this.mListener = listener;
	}

	/**
	 * Returns true once decoded, whether or not a listener is set.
	 */
	@Override
	public boolean handleSTMsg(STMsg push, Long uin) {
		WnsLog.d(TAG, "handleSTMsg upload log.");
		if (push == null)
			return false;
		
		WnsCmdLogUploadReq req = WupTool.decodeWup(WnsCmdLogUploadReq.class, push.Data);
		if (req == null) {
			WnsLog.e(TAG, "WnsCmdLogUploadReq == null");
			return false;
		} else {
			if (mListener != null) {
				mListener.notifyListener(uin, req);
			}
		}
		return true;
	}

	@Override
	public void handleSTMsgAsync(STMsg push, Long uin, HandlePushSTMsgCallback callback) {
		
	}

}
