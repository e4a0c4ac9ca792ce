package com.tencent.edu.kernel;

/**
 * 消息类型，是否需要鉴权
 *
 */
public enum PBMsgHelper$MsgType {
	MsgType_UnKown(0),
	/**
	 * 已鉴权
	 */
	MsgType_WithAuth(1),
	/**
	 * 未鉴权
	 */
	MsgType_WithoutAuth(2),
	/**
	 * 未鉴权，或已鉴权
	 */
	MsgType_EitherAuth(3);

	PBMsgHelper$MsgType(int value) {
		mType = value;
	}

	int mType;

}
