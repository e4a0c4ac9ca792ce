/*
 * Declares a list of all mount paths and a per-path isExSdcard check.
 */
package com.tencent.kapalaiadapter.sdcardmountinforutil;

import java.util.ArrayList;

public interface ISDCardMountInfor {

	ArrayList<String> getAllPath();
	boolean isExSdcard(String path);

}
