/*
 * Servant for anonymous sessions. It fixes the account name to "999" and the uin to 999, reports
 * the VKey as available, skips ticket refresh, allows push registration, and adds an anonymous id
 * to the saved-instance string.
 */
package com.tencent.wns.service;

/**
 * 提供匿名登录的Servant，不进行任何关于登录的处理。
 *
 */
public class AnonymousBizServant extends AbstractBizServant {
	private String anonymousId;

	public AnonymousBizServant(WnsBinder binder, String[] savedInstance) {
		super(binder, savedInstance);
		setNameAccount("999");
		setAccountUin(999l);
	}

	public String getAnonymousId() {
		return anonymousId;
	}
	
	public void setAnonymousId(String anonymousId) {
		this.anonymousId = anonymousId;
	}
	
	@Override
	public String toString() {
		String ret = "";
		// Produces eight ';'-separated fields ending with the literal 2, with the anonymous id
		// seventh (index 6), or empty when null. fromSavedInstance reads that index back when the
		// split array has more than seven entries.
		ret += nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag
				+ ";" + xiaomiId + ";" + huaweiId + ";"
				+ ((getAnonymousId() != null) ? getAnonymousId() : "") + ";" + 
				2;
		return ret;
	}
	
	@Override
	public void fromSavedInstance(String[] savedInstance) {
		super.fromSavedInstance(savedInstance);
		if (savedInstance != null && savedInstance.length > 4){
			// A six-entry array holds the id at index 4 and has no device ids. Arrays of length 5
			// or 7 leave anonymousId unset.
			if(savedInstance.length == 6) {   // １版的anonymousId　字符串为数组下标4
				xiaomiId = null;      // 1版没有设备信息
				huaweiId = null;
				setAnonymousId(savedInstance[4]);
			} else if(savedInstance.length > 7) {        // 新版的anonymousId　字符串为数组下标6
				setAnonymousId(savedInstance[6]);
			}
		}
	}

	public AnonymousBizServant(WnsBinder binder, boolean pushEnabled) {
		super(binder, "999", false, pushEnabled, 0);

		setNameAccount("999");
		setAccountUin(999l);
		setPushArgs(pushEnabled, 0);
	}

	/**
	 * 匿名登陆
	 */
	@Override
	public boolean allowRegPush() {
		return true;
	}

	@Override
	public boolean isAnonymous() {
		return true;
	}

	@Override
	protected boolean isVKeyAvaliable(String account) {
		return true; // 匿名帐号永远Avalible;
	}

	@Override
	protected void updateTicket(int flag) {
		return; // 匿名登陆不更新
	}
}
