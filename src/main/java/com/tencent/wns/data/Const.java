package com.tencent.wns.data;

/**
 * Constants shared by the WNS client and service.
 */
public interface Const {

	/**
	 * How the service keeps a business's sessions.
	 */
	enum BusinessType {
		SIMPLE, IM
	}

	interface Push {
		/** Broadcast action sent when real-time pushes arrive. */
		String BROADCASTER_WNS_RECV_PUSH = "com.tencent.wns.push.RECV";
	}

	/**
	 * Values of the QQ sign-in helper.
	 */
	interface WtLogin {
	}
}
