package com.tencent.edu.module.exam;

public interface H5Fragment$IFragmentLifeCycleListener {

	void onCreateViewFinish(int pos);
}
