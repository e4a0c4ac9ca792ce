package com.tencent.edu.kernel;

/**
 * 应答接收接口类
 * 业务层继承并实现此回调接口
 */
public interface CSMessageImp$IReceivedListener {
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
