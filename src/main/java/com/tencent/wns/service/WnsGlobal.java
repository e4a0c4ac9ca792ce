/*
 * Holds process-wide settings (client, domain list, guest-prefix list) and tracks whether the app
 * is in the foreground, background or power-saving state. The state comes from one timestamp,
 * BACKGROUND_BEGIN_TIME: zero means foreground, and once it is nonzero the state is background for
 * 15 minutes and power saving after that. setBackground changes the timestamp. checkRuntimeState
 * is run by a 10-second clock, by WnsAlarm ticks and by setBackground; it compares the derived
 * state with the last one and, on a change, reports the run mode and calls the state listeners.
 */
package com.tencent.wns.service;

import android.os.SystemClock;

import com.tencent.base.os.clock.Clock;
import com.tencent.base.os.clock.OnClockListener;
import com.tencent.base.os.clock.SimpleClock;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.data.Client;
import com.tencent.wns.debug.WnsLog;

import java.util.ArrayList;
import java.util.List;

public final class WnsGlobal {

	/**
	 * Used until setClient supplies another.
	 */
	private static Client client = new Client(0, 0, "NO_APPID_ERROR", "12345", "AND_WNS_2.0", 0);

	private static ArrayList<String> domain = null;

	/**
	 * 进程启动时间
	 */
	public static long STARTUP_TIME = SystemClock.elapsedRealtime();

	/**
	 * The elapsedRealtime value when the app went to background, or 0 while in foreground. It is
	 * set nonzero at class load, so the process starts as Background.
	 */
	private static volatile long BACKGROUND_BEGIN_TIME = 0;

	/**
	 * 15 minutes in milliseconds; background lasting this long or longer counts as power saving.
	 */
	private static long POWERSAVE_TIMESPAN = 15 * 60 * 1000;

	/**
	 * Matches the state the static block sets up, so the first check after load reports no change
	 * unless the state already differs.
	 */
	private static WnsGlobal.RuntimeState LAST_STATE = WnsGlobal.RuntimeState.Background;

	public static boolean wnsProcess = false;

	private static final List<WnsGlobal.RuntimeStateListener> RUNTIME_STATE_LISTENERS = new ArrayList<WnsGlobal.RuntimeStateListener>();

	public static enum RuntimeState {
		Foreground, Background, PowerSaving
	}

	public static interface RuntimeStateListener {
		public void onRuntimeStateListener(RuntimeState from, RuntimeState to);
	}

	private static final OnClockListener RUNTIME_STATE_CLOCK = new OnClockListener() {

		@Override
		public boolean onClockArrived(Clock clock) {
			checkRuntimeState();
			return true;
		}
	};

	public static void addRuntimeStateListener(RuntimeStateListener listener) {
		synchronized (RUNTIME_STATE_LISTENERS) {
			RUNTIME_STATE_LISTENERS.add(listener);
		}
	}

	public static void checkRuntimeState() {

		WnsGlobal.RuntimeState newState, lastState;
		synchronized (WnsGlobal.class) {
			newState = getRuntimeState();
			lastState = LAST_STATE;
			// Reading and replacing LAST_STATE under one lock means that when checks run
			// concurrently, only one of them reports a given transition.
			LAST_STATE = newState;
		}

		int runMode;
		// Run mode 0, 1 or 2 stands for Foreground, Background or PowerSaving. It is pushed on
		// every check, even without a change.
		if (newState.equals(RuntimeState.Foreground))
			runMode = 0;
		else if (newState.equals(RuntimeState.Background))
			runMode = 1;
		else
			runMode = 2;

		AccessCollector.getInstance().setRunMode(runMode);

		if (newState != lastState) {
			WnsNotify.sendEvent(12, runMode);
			WnsLog.w("WnsMain", "Runtime State Changed from " + lastState + " \u2192 " + newState);

			Object[] listeners;
			// Copied under the lock and called outside it. On the setBackground path, the
			// WnsGlobal.class lock is still held while listeners run.
			synchronized (RUNTIME_STATE_LISTENERS) {
				listeners = RUNTIME_STATE_LISTENERS.toArray();
			}

			if (listeners != null) {
				for (Object l : listeners) {
					WnsGlobal.RuntimeStateListener o = (WnsGlobal.RuntimeStateListener) l;
					if (o != null)
						o.onRuntimeStateListener(lastState, newState);
				}
			}
		}
	}

	/**
	 * 获得Client对象
	 * 
	 * @return Client 返回Client对象
	 */
	public static final Client getClient() {
		return client;
	}

	/**
	 * 获得域列表
	 * 
	 * @return ArrayList<String> 返回域列表
	 */
	public static final ArrayList<String> getDomain() {
		return domain;
	}

	/**
	 * 返回RuntimeState
	 * 
	 * @return RuntimeState RuntimeState
	 */
	public static RuntimeState getRuntimeState() {
		if (isForeground())
			return RuntimeState.Foreground;
		else if (isBackground())
			return RuntimeState.Background;
		else
			return RuntimeState.PowerSaving;
	}

	public static long inBackgroundTime() {
		if (isForeground()) {
			return 0;
		} else {
			// Also covers power saving, since both states keep the same start time.
			long durationInBg = SystemClock.elapsedRealtime() - BACKGROUND_BEGIN_TIME;
			return durationInBg;
		}

	}

	/**
	 * 是否在后台
	 * 
	 * @return boolean
	 */
	public static final boolean isBackground() {
		// For example, this is true 5 minutes after going to background; at 15 minutes isPowerSave
		// takes over.
		return BACKGROUND_BEGIN_TIME > 0
				&& SystemClock.elapsedRealtime() - BACKGROUND_BEGIN_TIME < POWERSAVE_TIMESPAN;
	}

	/**
	 * 是否在后台或省电模式
	 * 
	 * @return boolean
	 */
	public static final boolean isBackgroundOrPowerSaving() {
		return BACKGROUND_BEGIN_TIME > 0;
	}

	/**
	 * 是否在前台
	 * 
	 * @return boolean
	 */
	public static final boolean isForeground() {
		return BACKGROUND_BEGIN_TIME < 1;
	}

	/**
	 * 是否在省电模式
	 * 
	 * @return boolean
	 */
	public static final boolean isPowerSave() {
		return BACKGROUND_BEGIN_TIME > 0
				&& SystemClock.elapsedRealtime() - BACKGROUND_BEGIN_TIME >= POWERSAVE_TIMESPAN;
	}

	public static final boolean isWnsProcess() {
		return wnsProcess;
	}
	
	private static String[] guestPrefixList = new String[0];
	
	public static boolean needGuestPrefix(String id){
		
		// Null only after setGuestPrefix failed to split its argument, for example when it was
		// given null.
		if(guestPrefixList==null)
			return false;
		
		for(String s:guestPrefixList){
			if(s.equals(id))
				return true;
		}
		
		return false;
	}
	
	public static void setGuestPrefix(String list){
		// 对列表中的appid，上报统计时在appid后加上.qq
		try{
			// "a;b" gives ["a","b"]. The filter below is installed even when this fails.
			guestPrefixList = list.split(";");
		}catch(Exception ex){
			guestPrefixList = null;
		}
		
		AccessCollector.getInstance().setCollectFilter(new AccessCollector.Filter(){

			@Override
			public Statistic onStatisticCollect(Statistic st) {
				// With the list "a;b", a statistic whose field 10 is "a" gets the command id
				// "a.qq"; other ids pass unchanged.
				String id = st.getValue(10);
				
				if(WnsGlobal.needGuestPrefix(id))
					st.setValue(Statistic.CommandId, id + ".qq");
				
				return st;
			}
		});
	}

	public static void removeRuntimeStateListener(RuntimeStateListener listener) {
		synchronized (RUNTIME_STATE_LISTENERS) {
			RUNTIME_STATE_LISTENERS.remove(listener);
		}
	}

	/**
	 * 设置是否在后台
	 */
	public static void setBackground(boolean b) {
		synchronized (WnsGlobal.class) {
			// Acts only on a real change. Calling setBackground(true) while already in background
			// or power saving keeps the original start time, so the 15-minute countdown does not
			// restart.
			if (isBackgroundOrPowerSaving() != b) {
				BACKGROUND_BEGIN_TIME = b ? SystemClock.elapsedRealtime() : 0;

				checkRuntimeState();
			}
		}
	}

	/**
	 * 设置Client对象
	 * 
	 * @param client
	 *            Client对象
	 */
	public static final void setClient(Client client) {
		WnsGlobal.client = client;
	}

	/**
	 * 设置Domain
	 */
	public static final void setDomain(ArrayList<String> domain) {
		WnsGlobal.domain = domain;
	}

	/**
	 * 返回进程启动后经过的时间长度
	 * 
	 * @return long 进程启动后经过的时间长度
	 */
	public static final long startupTimespan() {
		return SystemClock.elapsedRealtime() - STARTUP_TIME;
	}

	static {
		// Polls every 10 s. The Background-to-PowerSaving transition has no caller of its own, so
		// this poll detects it within about 10 s of the 15-minute mark.
		SimpleClock.set(10000, 10000, RUNTIME_STATE_CLOCK);
		BACKGROUND_BEGIN_TIME = SystemClock.elapsedRealtime();
	}
}
