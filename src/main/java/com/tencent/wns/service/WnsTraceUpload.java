/*
 * Uploads a time window of local trace logs to a report server on a background thread. A static
 * send call builds an instance, whose constructor normalizes the start and end window, and start
 * then runs run on its own thread. run asks the tracer for a log file covering that window, reads
 * it in 512 KB chunks and wraps each chunk in a log report request that doSend posts, stopping at
 * the first chunk that fails. doSend tries the main URL and then the backup URL, while
 * doAutoWapSend remembers for this instance whether a direct or a proxied connection worked. An
 * optional listener gets at most one onComplete call with the outcome.
 */
package com.tencent.wns.service;

import com.tencent.base.data.Convert;
import com.tencent.base.os.Http;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.base.util.DataUtils;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.data.B2Ticket;
import com.tencent.wns.data.protocol.LogReportRequest;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.debug.WnsTracer;
import com.tencent.wns.jce.QMF_LOG.LogInfo;
import com.tencent.wns.jce.QMF_LOG.WnsCmdReportLog;
import com.tencent.wns.util.WupTool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class WnsTraceUpload implements Runnable {
	private Thread thread;
	private static final String TAG = "TraceSender";
	private String serverUrl;
	private String backupServerUrl;
	private long uin = 999L;
	private long startTime = -1L;
	private long endTime = -1L;
	private int level = -1;
	/**
	 * Starts as NeverTry and is changed only by doAutoWapSend, so the route found on the first
	 * successful request is kept for all later chunks and for both servers.
	 */
	private Http.HttpProxyMode proxyMode = Http.HttpProxyMode.NeverTry;
	private String title;
	private String content;
	private int sendSize = -1;
	private TraceUploadListener listener;
	private String category;

	/**
	 * Puts a reversed window in order, then fills gaps: a non-positive end becomes now, and a
	 * non-positive start becomes end minus 86400000 ms. For example, start 0 and end 0 give end =
	 * now and start = now − 86400000.
	 */
	private void checkTimespan() {
		if (this.startTime > this.endTime) {
			long temp = this.startTime;
			this.startTime = this.endTime;
			this.endTime = temp;
		}

		System.currentTimeMillis();
		if (this.endTime <= 0L) {
			this.endTime = System.currentTimeMillis();
		}

		// Default to the 24 hours before the end time
		if (this.startTime <= 0L)
			this.startTime = (this.endTime - 86400000L);
	}

	/**
	 * In NeverTry mode it tries a direct request first. Only if that fails on a WAP network does
	 * it retry through the default proxy. The route that succeeds is locked in. In Direct or
	 * ViaProxy mode only that route is tried, with no fallback. Both timeouts are 60000 ms, and
	 * extraInfo is passed as the request's final argument.
	 */
	private boolean doAutoWapSend(String serverUrl, String extraInfo,
			String httpMethod, byte[] postData) {
		boolean ret = false;
		String headUrl = serverUrl;
		String head2Data = extraInfo;

		switch (proxyMode) {
		case NeverTry:
			ret = Http.isSuccess(Http.doRequest(headUrl, httpMethod, postData,
					false, null, 60000, 60000, head2Data));
			if (ret) {
				proxyMode = Http.HttpProxyMode.Direct;
			} else {
				if (NetworkDash.isWap()) {
					ret = Http.isSuccess(Http.doRequest(headUrl, httpMethod,
							postData, false, Http.HttpProxy.Default, 60000,
							60000, head2Data));
					if (ret) {
						proxyMode = Http.HttpProxyMode.ViaProxy;
					}
				}
			}
			break;
		case Direct:
			ret = Http.isSuccess(Http.doRequest(headUrl, httpMethod, postData,
					false, null, 60000, 60000, head2Data));
			break;
		case ViaProxy:
			ret = Http.isSuccess(Http.doRequest(headUrl, httpMethod, postData,
					false, Http.HttpProxy.Default, 60000, 60000, head2Data));
			break;
		default:
			break;
		}

		return ret;
	}

	/**
	 * The backup URL is used only when the main URL fails and a backup has been set, and it shares
	 * the proxy mode learned on the main URL.
	 */
	private boolean doSend(String httpMethod, byte[] postData) {
		boolean ret = false;

		ret = doAutoWapSend(getServerUrl(), null, httpMethod, postData);

		if (!(ret)) {
			String backServer = getBackupServerUrl();
			if (backServer != null) {
				ret = doAutoWapSend(backServer, null, httpMethod, postData);
			}
		}

		return ret;
	}

	/**
	 * Fire-and-forget form: no title, content, category or listener, so the result is only logged.
	 */
	public static void send(long uin, String serverUrl, String backupServerUrl,
			long startTime, long endTime, int level) {
		new WnsTraceUpload(uin, serverUrl, backupServerUrl, startTime, endTime,
				level).start();
	}

	public static void send(long uin, String serverUrl, String backupServerUrl,
			long startTime, long endTime, int level, String title,
			String content, int sendSize, String category,
			TraceUploadListener listener) {
		new WnsTraceUpload(uin, serverUrl, backupServerUrl, startTime, endTime,
				level, title, content, sendSize, category, listener).start();
	}

	/**
	 * Sends one chunk as a single LogInfo entry, decoded with the platform default charset. A null
	 * buffer becomes a single space. The uin is cast to int for the entry, so values beyond int
	 * range wrap. Any exception is logged and reported as false.
	 */
	private boolean sendPassiveData(long uin, byte[] pushBytes, int length, String category) {
		try {
			String strPassive;
			if (pushBytes != null)
				strPassive = new String(pushBytes, 0, length);
			else
				strPassive = " ";

			B2Ticket b2Ticket = TicketDB.getLocalB2Ticket(uin);

			WnsCmdReportLog reportReq = new WnsCmdReportLog();
			reportReq.loglist = new ArrayList<LogInfo>();
			LogInfo logInfo = new LogInfo();

			logInfo.time = 0L;
			logInfo.uin = (int) uin;
			logInfo.hint1 = 0;
			logInfo.hint2 = 0;
			logInfo.loglevel = 0;
			logInfo.log_detail = strPassive;

			reportReq.loglist.add(logInfo);
			reportReq.qua = WnsGlobal.getClient().getQUA();
			reportReq.plat = 2;
			reportReq.version = ((short) WnsGlobal.getClient().getRelease());

			reportReq.size = reportReq.loglist.size();

			// With no local B2 ticket for this uin, the request goes out with a null UID.
			reportReq.UID = b2Ticket == null ? null : b2Ticket.getUid();

			reportReq.sUID = Convert.bytesToASCIIString(reportReq.UID);

			reportReq.sFeedbackTitle = title;
			reportReq.sFeedback = content;
			reportReq.setCategory(category);

			LogReportRequest reportRequest = new LogReportRequest(uin,
					WupTool.encodeWup(reportReq), true, false);
			byte[] postData = reportRequest.executeRequest(0L, true);

			boolean success = doSend("POST", postData);

			return success;

		} catch (Exception e) {
			WnsLog.e(TAG, "Trace Send Failed", e);
		}

		return false;
	}

	public String getBackupServerUrl() {
		return this.backupServerUrl;
	}

	public long getEndTime() {
		return this.endTime;
	}

	public int getLevel() {
		return this.level;
	}

	public String getServerUrl() {
		return this.serverUrl;
	}

	public long getStartTime() {
		return this.startTime;
	}

	public long getUin() {
		return this.uin;
	}

	/**
	 * Runs on the thread started by start, after the constructor has already normalized the
	 * window.
	 */
	public void run() {
		WnsLog.i(TAG,
				new StringBuilder().append("BEGIN TraceUpload of ")
						.append(getUin()).append(" with SERVER = ")
						.append(this.serverUrl).toString());

		// The tracer gets the end time and the span length, so after checkTimespan the span is
		// always end minus start and never negative.
		File file = WnsTracer.prepareReportLogFileByTime(getEndTime(),
				Math.abs(getEndTime() - getStartTime()));

		WnsLog.i(TAG,
				String.format(
						"Upload LogTime from [%s] to [%s]",
						new Object[] { WnsTracer.printTimeStr(this.endTime),
								WnsTracer.printTimeStr(this.startTime) }));

		// A missing or empty log file ends the upload at once with a false result, and nothing is
		// sent.
		if ((file == null) || (!(file.exists())) || (file.length() == 0L)) {
			WnsLog.e(TAG,
					new StringBuilder().append("END TraceUpload of ")
							.append(getUin()).append(" With File Error : ")
							.append(file).toString());
			if (this.listener != null) {
				this.listener.onComplete(false);
			}
			return;
		}

		BufferedInputStream bis = null;

		// Each read takes up to 512 KB, so a 1.2 MB file goes out as three requests of 512, 512
		// and about 176 KB.
		byte[] data = new byte[524288];
		int readBytes = 0;
		boolean success = false;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			while (true) {
				readBytes = bis.read(data, 0, data.length);

				if (-1 == readBytes)
					break;
				success = sendPassiveData(getUin(), data, readBytes, this.category);

				WnsLog.v(TAG,
						new StringBuilder().append("Send Trace Part of ")
								.append(readBytes / 1024).append(" KB, Result = ")
								.append(success).toString());

				// One failed chunk stops the loop. The chunks after it are not sent, and the
				// overall result is false.
				if (!(success)) {
					break;
				}
			}

			if (success)
				WnsLog.i(TAG,
						new StringBuilder().append("END TraceUpload of ")
								.append(getUin()).append(", SUCCESS!")
								.toString());
			else {
				WnsLog.e(TAG,
						new StringBuilder().append("END TraceUpload of ")
								.append(getUin()).append(", FAILED!")
								.toString());
			}

			if (this.listener != null)
				this.listener.onComplete(success);
		} catch (IOException e) {
			// A read error is reported as failure even if earlier chunks were already delivered.
			WnsLog.e(TAG, new StringBuilder().append("END TraceUpload of ")
					.append(getUin()).append(" With Error : ").toString(), e);

			if (this.listener != null)
				this.listener.onComplete(false);
		} finally {
			// Closes the stream on every path out of the try, including after a read error.
			DataUtils.closeDataObject(bis);
		}
	}

	public void setBackupServerUrl(String backupServerUrl) {
		this.backupServerUrl = backupServerUrl;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setUin(long uin) {
		this.uin = uin;
	}

	/**
	 * The Thread is created once and started only while it is not alive, so a second call during a
	 * running upload does nothing.
	 */
	public void start() {
		if (this.thread == null) {
			this.thread = new Thread(this, "Wns.Trace.Upload");
		}

		if (!(this.thread.isAlive()))
			this.thread.start();
	}

	/**
	 * checkTimespan runs last so the window is normalized before start can hand the instance to
	 * another thread.
	 */
	public WnsTraceUpload(long uin, String serverUrl, String backupServerUrl,
			long startTime, long endTime, int level) {
		this.uin = uin;

		this.serverUrl = serverUrl;
		this.backupServerUrl = backupServerUrl;
		this.startTime = startTime;
		this.endTime = endTime;
		this.level = level;

		checkTimespan();
	}

	public WnsTraceUpload(long uin, String serverUrl, String backupServerUrl,
			long startTime, long endTime, int level, String title,
			String content, int sendSize, String category,
			TraceUploadListener listener) {
		this.uin = uin;

		this.serverUrl = serverUrl;
		this.backupServerUrl = backupServerUrl;
		this.startTime = startTime;
		this.endTime = endTime;
		this.level = level;
		this.title = title;
		this.content = content;
		this.listener = listener;
		this.sendSize = sendSize;
		this.category = category;

		checkTimespan();
	}

	/**
	 * Callback run on the upload thread with the final result of the whole upload.
	 */
	public static abstract interface TraceUploadListener {
		public abstract void onComplete(boolean success);
	}
}
