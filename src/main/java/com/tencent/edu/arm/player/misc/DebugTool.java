/*
 * Offers a debug helper that dumps reference tables through reflection.
 */
package com.tencent.edu.arm.player.misc;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class DebugTool {
	/**
	 * Calls android.os.Debug.dumpReferenceTables through reflection.
	 */
	public static void dumpReferenceTables() {
		try {
			Class<?> debugClass = Class.forName("android.os.Debug");
			Method dumpRefMethod = debugClass.getDeclaredMethod("dumpReferenceTables");
			// Debug is instantiated through its non-public constructor made accessible, and the
			// method is invoked on that instance.
			Constructor<?> debugConstructor = debugClass.getDeclaredConstructor();
			debugConstructor.setAccessible(true);
			Object debugCls = debugConstructor.newInstance();
			dumpRefMethod.invoke(debugCls);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
