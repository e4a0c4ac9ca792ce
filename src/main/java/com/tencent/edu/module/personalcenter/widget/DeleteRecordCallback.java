/*
 * Handles the result of deleting one learning record. On failure it shows the server's message, or
 * a default text when that message is empty. On success it posts a RemoveRecordTask to the UI
 * thread so the adapter drops the record.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.personalcenter.data.TapedCourseListFetcher;

class DeleteRecordCallback implements TapedCourseListFetcher.OnDeleteRecordCallback {
	final TapedCourseListLayoutView.TapedCourseAdapter adapter;
	final TapedCourseListFetcher.TapedCourseInfo courseInfo;

	DeleteRecordCallback(TapedCourseListLayoutView.TapedCourseAdapter adapter, TapedCourseListFetcher.TapedCourseInfo courseInfo) {
		this.adapter = adapter;
		this.courseInfo = courseInfo;
	}

	@Override
	public void onError(int errCode, String errMsg) {
		Tips.showShortToast(TextUtils.isEmpty(errMsg) ? adapter.getHostContext().getString(R.string.delete_study_record_failed) : errMsg);
	}

	@Override
	public void onSuccess() {
		// The removal changes the adapter's lists and views, so it is posted to the UI thread
		// rather than run here.
		ThreadMgr.getInstance().executeOnUiThread(new RemoveRecordTask(this));
	}
}
