package com.tencent.base.os.info;

/**
 * Mobile network operators, known by their IMSI prefix (MCC+MNC).
 */
public enum ServiceProvider {
	NONE("N/A"),
	CHINA_MOBILE("China Mobile"),
	CHINA_UNICOM("China Unicom"),
	CHINA_TELECOM("China Telecom"),
	NEVER_HEARD("Unknown");

	private final String name;

	ServiceProvider(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * The operator of an IMSI or of a "MCC+MNC" operator number; NONE for an empty one.
	 */
	public static ServiceProvider fromIMSI(String imsi) {
		if (imsi == null || imsi.length() < 5) {
			return NONE;
		}
		String code = imsi.substring(0, 5);
		if ("46000".equals(code) || "46002".equals(code) || "46004".equals(code) || "46007".equals(code)
				|| "46008".equals(code)) {
			return CHINA_MOBILE;
		}
		if ("46001".equals(code) || "46006".equals(code) || "46009".equals(code)) {
			return CHINA_UNICOM;
		}
		if ("46003".equals(code) || "46005".equals(code) || "46011".equals(code)) {
			return CHINA_TELECOM;
		}
		return NEVER_HEARD;
	}
}
