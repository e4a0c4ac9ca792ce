package com.tencent.wns.access;

import com.tencent.base.os.Http;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.base.os.info.NetworkDash;
import com.tencent.wns.data.Client;
import com.tencent.wns.data.Option;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects access statistics (one {@link Statistic} per command) and delivers them in batches to
 * the report server. The server address is the "access.report.url" option; while it is empty,
 * batches are dropped after being logged.
 */
public class AccessCollector {

	private static final String TAG = "AccessCollector";

	/** Option key of the report server address. */
	public static final String KEY_REPORT_URL = "access.report.url";

	/** A batch is delivered once it holds this many records. */
	private static final int BATCH_SIZE = 50;

	/** Records beyond this wait count are dropped, oldest first. */
	private static final int MAX_PENDING = 500;

	/**
	 * May change or drop (return null) each record before it is collected.
	 */
	public interface Filter {
		Statistic onStatisticCollect(Statistic st);
	}

	private static final AccessCollector INSTANCE = new AccessCollector();

	private final List<Statistic> pending = new ArrayList<Statistic>();
	private volatile Client client;
	private volatile String clientIP;
	private volatile int runMode;
	private volatile Filter filter;
	private volatile boolean deliverNow;

	private AccessCollector() {
	}

	public static AccessCollector getInstance() {
		return INSTANCE;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public void setClientIP(String clientIP) {
		this.clientIP = clientIP;
	}

	/**
	 * @param runMode 0 foreground, 1 background, 2 power saving
	 */
	public void setRunMode(int runMode) {
		this.runMode = runMode;
	}

	public void setCollectFilter(Filter filter) {
		this.filter = filter;
	}

	/**
	 * A new record with the common fields (time, app, QUA, network, client IP, run mode) set.
	 */
	public Statistic create() {
		Statistic st = Statistic.obtain();
		st.setValue(Statistic.Timestamp, System.currentTimeMillis() / 1000);
		Client c = client;
		if (c != null) {
			st.setValue(Statistic.AppId, c.getAppId());
			st.setValue(Statistic.ReleaseVersion, c.getRelease());
			st.setValue(Statistic.Build, c.getBuild());
			st.setValue(Statistic.Qua, c.getQUA());
		}
		try {
			st.setValue(Statistic.APN, NetworkDash.isWifi() ? "wifi" : NetworkDash.getApnName());
		} catch (IllegalStateException e) {
			// no context yet: no network field
		}
		st.setValue(Statistic.ClientIP, clientIP);
		st.setValue(Statistic.RunMode, runMode);
		return st;
	}

	public void collect(Statistic st) {
		if (st == null) {
			return;
		}
		Filter f = filter;
		if (f != null) {
			st = f.onStatisticCollect(st);
			if (st == null) {
				return;
			}
		}
		synchronized (pending) {
			pending.add(st);
			while (pending.size() > MAX_PENDING) {
				pending.remove(0).recycle();
			}
		}
	}

	/**
	 * Records one command's result and delivers with the next flush.
	 */
	public void report(String command, long uin, int resultCode, long timeCost, boolean force) {
		Statistic st = create();
		st.setValue(Statistic.CommandId, command);
		st.setValue(Statistic.ToUIN, uin);
		st.setValue(Statistic.ResultCode_i, resultCode);
		st.setValue(Statistic.TimeCost, timeCost);
		collect(st);
		if (force) {
			forceDeliver();
			flush();
		}
	}

	/**
	 * Records one command's result and delivers it at once.
	 */
	public void reportForce(String command, long uin, int resultCode, long timeCost) {
		report(command, uin, resultCode, timeCost, true);
	}

	/**
	 * Makes the next {@link #flush()} deliver whatever is pending, however little.
	 */
	public void forceDeliver() {
		deliverNow = true;
	}

	/**
	 * Delivers the pending records in the background when a batch is full or delivery was forced.
	 */
	public void flush() {
		final List<Statistic> batch;
		synchronized (pending) {
			if (pending.isEmpty() || (!deliverNow && pending.size() < BATCH_SIZE)) {
				return;
			}
			deliverNow = false;
			batch = new ArrayList<Statistic>(pending);
			pending.clear();
		}
		WnsThreadPool.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				deliver(batch);
			}
		});
	}

	private void deliver(List<Statistic> batch) {
		try {
			String url = Option.getString(KEY_REPORT_URL, "");
			String body = Statistic.format(batch);
			if (url.length() == 0 || body == null) {
				WnsLog.i(TAG, "no report server set, dropped " + batch.size() + " records");
				return;
			}
			int code = Http.doRequest(url, "POST", body.getBytes("UTF-8"), false, null,
					Http.DEFAULT_CONNECT_TIMEOUT, Http.DEFAULT_READ_TIMEOUT, null);
			WnsLog.i(TAG, "delivered " + batch.size() + " records, http code = " + code);
		} catch (Exception e) {
			WnsLog.e(TAG, "deliver failed", e);
		} finally {
			for (Statistic st : batch) {
				st.recycle();
			}
		}
	}
}
