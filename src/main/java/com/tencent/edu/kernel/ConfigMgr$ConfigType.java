package com.tencent.edu.kernel;

/**
 * 配置项类型
 *
 */
public enum ConfigMgr$ConfigType {
	/** 用户配置项 */
	userInfo,
	/** 控制位配置项 */
	serverCtrlBit,
	/** 通用配置项 */
	commonServerConfig
}
