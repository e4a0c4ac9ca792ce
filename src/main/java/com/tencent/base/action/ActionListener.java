package com.tencent.base.action;

/**
 * Told when an Action has finished, with its result.
 */
public interface ActionListener {
	void onActionFinished(Action action, Object[] result);
}
