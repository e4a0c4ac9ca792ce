package com.tencent.edu.module.exam;

public interface H5TestActivity$OnSoftKeyboardChangeListener {
	void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
}
