package com.tencent.wns.data;

/**
 * Identity of the app that uses WNS: app id, QUA, version, build, release and business type.
 */
public class Client {

	private int appId;
	private String qua;
	private String version;
	private String build;
	private int release;
	private Const.BusinessType business = Const.BusinessType.SIMPLE;
	private int channel;

	public Client() {
	}

	/** A client with all fields; channel is an extra number the host may pass (0 if none). */
	public Client(int appId, int channel, String qua, String version, String build, int release) {
		this.appId = appId;
		this.channel = channel;
		this.qua = qua;
		this.version = version;
		this.build = build;
		this.release = release;
	}

	public int getChannel() {
		return channel;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getQUA() {
		return qua;
	}

	public void setQUA(String qua) {
		this.qua = qua;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public int getRelease() {
		return release;
	}

	public void setRelease(int release) {
		this.release = release;
	}

	public Const.BusinessType getBusiness() {
		return business;
	}

	public void setBusiness(Const.BusinessType business) {
		this.business = business;
	}

	@Override
	public String toString() {
		return "Client[appId=" + appId + ", qua=" + qua + ", version=" + version + ", build=" + build
				+ ", release=" + release + ", business=" + business + "]";
	}
}
