package com.tencent.edu.kernel;

/**
 * C/S通信配置参数
 *
 */
public final class CSProcessorMgr$CSConfigParam {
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
