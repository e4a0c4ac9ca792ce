/*
 * Sends a protobuf message through CSProcessorMgr, using the inherited account, command and
 * listener. Before sending, it fills the message's request-header field with a fresh header from
 * PBHelper and serializes the whole message as the business data.
 */
package com.tencent.edu.kernel;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.pbmsghead.pbmsghead;

import java.lang.reflect.Field;

/**
 * 带PB模式的通信消息对象
 *
 */
public class CSMessageImpForPB<T extends MessageMicro<T>> extends CSMessageImp {

	/** 发送消息对象 */
	private T message = null;

	/**
	 * 构造方法
	 *
	 * @param command
	 *            命令字
	 * @param message
	 *            要发送的消息
	 */
	public CSMessageImpForPB(String command, T message) {
		super(command, null);
		this.message = message;
	}

	/**
	 * 构造方法
	 *
	 * @param Account
	 *            账号
	 * @param command
	 *            命令字
	 * @param message
	 *            要发送的消息
	 */
	public CSMessageImpForPB(String Account, String command, T message) {
		super(Account, command, null);
		this.message = message;
	}

	/*
	 * (non Javadoc)
	 * @see com.tencent.edu.kernel.CSMessageImp#send()
	 */
	@Override
	public void send() throws IllegalAccessException {
		// A null message sends nothing, so the listener is never called.
		if (message != null) {
			// Reflection finds the first declared field whose type is PbReqMsgHead; setAccessible
			// lets it read private fields. Messages without such a field are sent unchanged.
			Field[] fparms = message.getClass().getDeclaredFields();
			pbmsghead.PbReqMsgHead msghead = null;
			for (int i = 0; i < fparms.length; ++i) {
				fparms[i].setAccessible(true);
				if (fparms[i].getType().getName().equals(pbmsghead.PbReqMsgHead.class.getName())) {
					msghead = (pbmsghead.PbReqMsgHead) fparms[i].get(message);
					msghead.set(PBHelper.getPbReqMsgHead());
					break;
				}
			}
			CSProcessorMgr.getInstance().send(accountId, command, message.toByteArray(), listener);
		}
	}
}
