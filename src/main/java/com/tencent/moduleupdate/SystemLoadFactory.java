/*
 * Lazily creates one shared TSystemLoad; synchronized so concurrent first calls get the same
 * instance.
 */
package com.tencent.moduleupdate;

public class SystemLoadFactory {
	private static TSystemLoad systemLoad;
	
	public static synchronized TSystemLoad getSystemLoad() {
		if (systemLoad == null) {
			systemLoad = new TSystemLoad();
		}
		
		return systemLoad;
	}
}
