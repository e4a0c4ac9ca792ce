package com.tencent.base.os.info;

/**
 * Mobile access point names and the operator that serves each.
 */
public enum AccessPoint {
	NONE("N/A", ServiceProvider.NONE, false),
	CMNET("cmnet", ServiceProvider.CHINA_MOBILE, false),
	CMWAP("cmwap", ServiceProvider.CHINA_MOBILE, true),
	UNINET("uninet", ServiceProvider.CHINA_UNICOM, false),
	UNIWAP("uniwap", ServiceProvider.CHINA_UNICOM, true),
	_3GNET("3gnet", ServiceProvider.CHINA_UNICOM, false),
	_3GWAP("3gwap", ServiceProvider.CHINA_UNICOM, true),
	CTNET("ctnet", ServiceProvider.CHINA_TELECOM, false),
	CTWAP("ctwap", ServiceProvider.CHINA_TELECOM, true),
	NEVER_HEARD("unknown", ServiceProvider.NEVER_HEARD, false);

	private final String name;
	private final ServiceProvider provider;
	private final boolean wap;

	AccessPoint(String name, ServiceProvider provider, boolean wap) {
		this.name = name;
		this.provider = provider;
		this.wap = wap;
	}

	public String getName() {
		return name;
	}

	public ServiceProvider getProvider() {
		return provider;
	}

	public boolean isWap() {
		return wap;
	}

	public static AccessPoint forName(String apnName) {
		if (apnName == null || apnName.length() == 0) {
			return NONE;
		}
		String lower = apnName.toLowerCase();
		for (AccessPoint ap : values()) {
			if (ap != NONE && ap != NEVER_HEARD && lower.startsWith(ap.name)) {
				return ap;
			}
		}
		return NEVER_HEARD;
	}
}
