package com.tencent.edu.kernel;

/**
 * Client/Server消息交互主要用于网络消息的处理
 *
 */
public class CSMessageImp {

	/**
	 * 命令字
	 */
	protected String command = null;
	/**
	 * 业务数据
	 */
	protected byte[] busiData = null;
	/**
	 * 账号
	 */
	protected String accountId = null;
	/**
	 * 监听句柄
	 */
	protected CSMessageImp.IReceivedListener listener = null;

	/**
	 * 构造方法
	 *
	 * @param accountId
	 *            指定交互上下文对应的账号
	 * @param command
	 *            cmd命令字
	 * @param busiData
	 *            业务data数据
	 */
	public CSMessageImp(String accountId, String command, byte[] busiData) {
		this.accountId = accountId;
		this.command = command;
		this.busiData = busiData;
	}

	/**
	 * 默认构造方法，交互上下文对应的账号为当前账号
	 *
	 * @param command
	 * @param busiData
	 */
	public CSMessageImp(String command, byte[] busiData) {
		if (AppRunTime.getInstance().getCurrentAccountData() == null) {
			this.accountId = null;
		} else {
			this.accountId = AppRunTime.getInstance().getCurrentAccountData().getAccountId();
		}
		this.command = command;
		this.busiData = busiData;
	}

	/**
	 * 发送数据
	 * @throws IllegalAccessException
	 */
	public void send() throws IllegalAccessException {
		CSProcessorMgr.getInstance().send(accountId, command, busiData, listener);
	}

	/**
	 * 设置数据接收监听器
	 *
	 * @param listener
	 *            回调接口类
	 */
	public void setOnReceivedListener(CSMessageImp.IReceivedListener listener) {
		this.listener = listener;
	}

	/**
	 * 应答接收接口类
	 * 业务层继承并实现此回调接口
	 */
	public static interface IReceivedListener {
		/**
		 * 应答出错时的回调方法
		 *
		 * @param errno
		 * @param error
		 */
		void onError(int errno, String error);

		/**
		 * 应答收包时的回调方法
		 *
		 * @param respcode
		 *            应答码
		 * @param busiData
		 *            业务数据
		 */
		void onReceived(int respcode, byte[] busiData);
	}
}
