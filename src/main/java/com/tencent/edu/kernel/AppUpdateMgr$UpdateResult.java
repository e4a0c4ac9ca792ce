package com.tencent.edu.kernel;

/**
 * 自动更新结果
 *
 */
public enum AppUpdateMgr$UpdateResult {
	/**
	 * 需要获取版本升级信息
	 */
	Res_Need_Requset_Info,
	/**
	 * 已经是最新版本，无需更新
	 */
	Res_Been_Newest,
	/**
	 * 有新版本，但是强制性升级
	 */
	Res_Force_Udpate,
	/**
	 * 有新版本，可以更新，也可以稍后更新
	 */
	Res_Can_Update_later
}
