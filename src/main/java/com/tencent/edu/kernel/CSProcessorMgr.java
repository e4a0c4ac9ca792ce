/*
 * Sends commands over the WNS client and maps each reply to its listener. send registers the
 * listener under a free request id and passes that id as the transfer extra. The transfer has a
 * 15-second timeout and a TransferCallback carrying this manager, the send time and the command.
 * findListener and removeListener look up and drop entries by id. reportSkeyPeriod reports how
 * long ago the skey was refreshed.
 */
package com.tencent.edu.kernel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.Report;
import com.tencent.wns.ipc.RemoteData$TransferArgs;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * C/S通信消息处理处理器，负责与服务器的通信及其回传收包的解析处理，通知收发消息
 *
 */
public class CSProcessorMgr extends AppMgrBase {

	private static final String TAG = "CSMgr";

	/** 命令词监听器集合 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, CSMessageImp.IReceivedListener> listenerMap = Collections
					.synchronizedMap(new HashMap<Integer, CSMessageImp.IReceivedListener>());

	/**
	 * 内部处理函数，给每一条消息，分配唯一的消息id与监听函数关联，并保存到集合中
	 *
	 * @param listener
	 *            监听函数
	 * @return 消息id
	 */
	private int registerListener(CSMessageImp.IReceivedListener listener ) {
		int nReqID;

		if (listener == null) {
			// -1 marks "no listener"; findListener returns null for it. send never reaches this
			// case because it returns early on a null listener.
			nReqID = -1;
		} else {
			Set<Entry<Integer, CSMessageImp.IReceivedListener>> entrys = listenerMap.entrySet();

			synchronized (listenerMap) {
			// Picks the smallest unused id from 1; for example, with ids 1, 2 and 4 in use it
			// returns 3, and an empty map yields 1. Holding the map lock makes the search and the
			// put atomic against other senders.
			for (nReqID = 1; entrys.iterator().hasNext(); nReqID++) {
				if (!listenerMap.containsKey(nReqID)) {
					break;
				}
			}

			listenerMap.put(nReqID, listener);
			}
		}

		return nReqID;
	}

	/**
	 * 根据消息id返回对应的监听函数
	 *
	 * @param nReqID
	 *            消息id
	 * @return 监听函数
	 */
	private CSMessageImp.IReceivedListener findListener(int nReqID) {
		if (nReqID == -1) {
			return null;
		}

		return listenerMap.get(nReqID);
	}

	/**
	 * 上报距上次刷新skey的时长（秒）
	 */
	final void reportSkeyPeriod() {
		// 上次刷新票据的时间
		String refreshTimeStr = UserDB.readValue("login_skey_freshtime");
		String account = UserDB.readValue("login_userAccout");
		Long refreshTime = 0L;
		// A missing time counts as 0, so the period becomes seconds since the epoch.
		if (refreshTimeStr != null && !TextUtils.isEmpty(refreshTimeStr)) {
			refreshTime = Long.parseLong(refreshTimeStr);
		}
		// Example: now 1000090500 ms and stored 1000000000 ms gives 90 seconds. A stored time in
		// the future gives a negative value, and nothing is reported.
		Long periodSeconds = (System.currentTimeMillis() - refreshTime) / 1000;
		if (periodSeconds >= 0) {
			Map<String, String> o = new HashMap<String, String>();
			o.put("time", String.valueOf(periodSeconds));
			o.put("uin", account);
			Report.reportCustomData("kernel_skey_period", true, -1L, o, false);
		}
	}

	/**
	 * 清除接收回调监听
	 *
	 * @param reqId
	 *            消息id
	 */
	final void removeListener(int reqId) {
		listenerMap.remove(reqId);
	}

	/**
	 * 获取实例对象
	 *
	 * @return AppMgr 的实例对象
	 */
	public static CSProcessorMgr getInstance() {
		return (CSProcessorMgr) getAppCore().getAppMgr(CSProcessorMgr.class);
	}

	/*
	 * (non Javadoc)
	 * @see com.tencent.edu.common.AppMgrBase#onTerminate()
	 */
	@Override
	public void onTerminate() {

	}

	/**
	 * 发送消息
	 *
	 * @param user
	 *            发送消息的账号信息
	 * @param cmdword
	 *            命令字
	 * @param busiData
	 *            业务数据
	 * @param onRecvListener
	 *            接收消息回调接口对象
	 */
	public void send(String user, String cmdword, byte[] busiData, final CSMessageImp.IReceivedListener onRecvListener) {
		// Without a command or listener, nothing is sent and no id is registered.
		if ((cmdword == null) || (onRecvListener == null)) {
			return;
		}

		RemoteData$TransferArgs transArgs = new RemoteData$TransferArgs();
		// A null user becomes 999; a non-numeric user makes Long.parseLong throw
		// NumberFormatException.
		transArgs.setAccountUin(Long.parseLong(user == null ? "999" : user));
		transArgs.setCommand(cmdword);
		transArgs.setBusiData(busiData);
		transArgs.setTimeout(15 * 1000);
		transArgs.setExtra(registerListener(onRecvListener));
		long sendTimeMs = System.currentTimeMillis();
		WnsClientWrapper.getInstance().getWnsClient().transfer(transArgs, new TransferCallback(this, sendTimeMs, cmdword));
	}

	public void start() {

	}

	/**
	 * C/S通信配置参数
	 *
	 */
	public final static class CSConfigParam {
		/**
		 * 是否允许C/S通信
		 */
		static public boolean enabled = true;
		/**
		 * 是否允许C/S消息调试
		 */
		static public boolean debugEnabled = false;
		/**
		 * 命令重试次数
		 */
		static public int retryCount = 0;
		/**
		 * 失败次数
		 */
		static public int failCount = 0;
		/**
		 * 超时时间
		 */
		static public int timeoutMs = 6000;
		/**
		 * 开始时间
		 */
		static public long startTimeMs = System.currentTimeMillis();
	}
}
