/*
 * Builds and sends protobuf requests for application modules, turning a MsgType into a command
 * word through KernelUtil.genCmd. The command constructors wrap the message in a CSMessageImpForPB
 * whose listener is a PBReceivedListener bound to this helper. getPBData instead hands the command
 * to ListDataCacheMgr with a cache time and callback. The caller's listener is kept in the
 * listener field.
 */
package com.tencent.edu.kernel;

import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.kernel.listdatacache.ListDataCacheMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.mobileqq.pb.MessageMicro;

/**
 * 主要给消息使用PB模式的应用层模块提供简便发送接口
 *
 */
public class PBMsgHelper<T extends MessageMicro<T>> {

	/**
	 * Set only by the command constructors; after the no-argument constructor it stays null, so
	 * send cannot be used then.
	 */
	private CSMessageImpForPB<T> csMessage = null;
	protected CSMessageImp.IReceivedListener listener = null;

	/**
	 * 构造方法
	 */
	public PBMsgHelper() {

	}

	public PBMsgHelper(PBMsgHelper.MsgType msg_type, String cmd, T pbMsg) {
		this(msg_type, null, cmd, pbMsg);
	}

	public PBMsgHelper(PBMsgHelper.MsgType msg_type, String user, String cmd, T pbMsg) {
		String cmdWord = cmd;
		// Example: MsgType_WithAuth maps to AuthType.WithAuth; MsgType_UnKown or a null type falls
		// to the last branch and is treated as WithoutAuth.
		if (PBMsgHelper.MsgType.MsgType_WithAuth == msg_type) {
			cmdWord = KernelUtil.genCmd(AuthType.WithAuth, cmd);
		} else if (PBMsgHelper.MsgType.MsgType_WithoutAuth == msg_type) {
			cmdWord = KernelUtil.genCmd(AuthType.WithoutAuth, cmd);
		} else if (PBMsgHelper.MsgType.MsgType_EitherAuth == msg_type) {
			cmdWord = KernelUtil.genCmd(AuthType.EitherAuth, cmd);
		} else {
			cmdWord = KernelUtil.genCmd(AuthType.WithoutAuth, cmd);
		}
		// Uses the two-argument form, so the message carries the current account.
		csMessage = new CSMessageImpForPB<T>(cmdWord, pbMsg);
		// Bound once here; setOnReceivedListener later changes only this helper's field, not the
		// message's listener.
		csMessage.setOnReceivedListener(new PBReceivedListener(this));
	}

	/**
	 * 启用缓存
	 *
	 * @param msg_type
	 *            消息类型
	 * @param cmd
	 * @param pbMsg
	 * @param cacheTime
	 * @param callback
	 */
	public void getPBData(PBMsgHelper.MsgType msg_type, String cmd, T pbMsg, long cacheTime,
			ListDataCacheCallBack.IDataCacheResultCallBack callback) {
		String cmdWord = cmd;
		if (PBMsgHelper.MsgType.MsgType_WithAuth == msg_type) {
			cmdWord = KernelUtil.genCmd(AuthType.WithAuth, cmd);
		} else if (PBMsgHelper.MsgType.MsgType_WithoutAuth == msg_type) {
			cmdWord = KernelUtil.genCmd(AuthType.WithoutAuth, cmd);
		} else if (PBMsgHelper.MsgType.MsgType_EitherAuth == msg_type) {
			cmdWord = KernelUtil.genCmd(AuthType.EitherAuth, cmd);
		} else {
			cmdWord = KernelUtil.genCmd(AuthType.WithoutAuth, cmd);
		}
		ListDataCacheMgr.getInstance().getPBData(cmdWord, pbMsg, cacheTime, callback);
	}

	/**
	 * 默认缓存时间为10
	 *
	 * @param msg_type
	 * @param cmd
	 * @param pbMsg
	 * @param callback
	 */
	public void getPBData(PBMsgHelper.MsgType msg_type, String cmd, T pbMsg,
			ListDataCacheCallBack.IDataCacheResultCallBack callback) {
		// Default cache time is 10, in whatever unit ListDataCacheMgr uses.
		getPBData(msg_type, cmd, pbMsg, 10, callback);
	}

	/**
	 * 发送消息
	 *
	 * @throws IllegalAccessException
	 */
	public void send() throws IllegalAccessException {
		csMessage.send();
	}

	public void setOnReceivedListener(CSMessageImp.IReceivedListener listener) {
		this.listener = listener;
	}

	/**
	 * 消息类型，是否需要鉴权
	 *
	 */
	public static enum MsgType {
		/**
		 * Has no branch of its own in the command mapping and is sent as WithoutAuth.
		 */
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

		MsgType(int value) {
			mType = value;
		}

		int mType;

	}
}
