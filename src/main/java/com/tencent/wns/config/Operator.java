package com.tencent.wns.config;

import com.tencent.base.os.info.ServiceProvider;

/**
 * Network operators as the WNS handshake and heartbeat report them. The mobile codes match the
 * ISP numbers used elsewhere: 1 China Mobile, 2 China Unicom, 3 China Telecom.
 */
public enum Operator {
	Unknown((byte) 0),
	CMCC((byte) 1),
	Unicom((byte) 2),
	CMCT((byte) 3),
	WIFI((byte) 4);

	private final byte code;

	Operator(byte code) {
		this.code = code;
	}

	public byte operatorCode() {
		return code;
	}

	/**
	 * The code of an operator given by its ServiceProvider name; Unknown's for any other name.
	 */
	public static byte getProviderCode(String providerName) {
		if (ServiceProvider.CHINA_MOBILE.getName().equals(providerName)) {
			return CMCC.operatorCode();
		}
		if (ServiceProvider.CHINA_UNICOM.getName().equals(providerName)) {
			return Unicom.operatorCode();
		}
		if (ServiceProvider.CHINA_TELECOM.getName().equals(providerName)) {
			return CMCT.operatorCode();
		}
		return Unknown.operatorCode();
	}
}
