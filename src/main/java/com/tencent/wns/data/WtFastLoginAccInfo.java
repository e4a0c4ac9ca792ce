package com.tencent.wns.data;

/**
 * Where the fast-login page of an app gets its icon, ad image and profile script.
 */
public class WtFastLoginAccInfo {
	public String iconUrl;
	public String adUrl;
	public String profileUrl;
}
