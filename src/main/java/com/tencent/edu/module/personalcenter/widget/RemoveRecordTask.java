/*
 * Runnable posted to the UI thread after a successful delete; it removes that record from the
 * adapter.
 */
package com.tencent.edu.module.personalcenter.widget;

class RemoveRecordTask implements Runnable {
	final DeleteRecordCallback callback;

	RemoveRecordTask(DeleteRecordCallback callback) {
		this.callback = callback;
	}
	@Override
	public void run() {
		callback.adapter.removeRecord(callback.courseInfo);
	}
}
