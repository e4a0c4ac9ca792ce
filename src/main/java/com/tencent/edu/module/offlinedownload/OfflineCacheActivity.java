/*
 * Offline cache screen: after the base activity has added the action button, it shows a titled
 * layout and hands managing-mode start and stop to the embedded OfflineCacheLayoutView. The action
 * button is disabled when the cache manager has no course info, and an empty-event listener tied
 * to this activity is attached to the layout view.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.R;
import com.tencent.edu.module.offlinedownload.widget.OfflineCacheLayoutView;

public class OfflineCacheActivity extends OfflineBaseActivity {

	private OfflineCacheLayoutView layoutView = null;
	private boolean destroyed = false;

	/**
	 * Private, so it does not override the base class's setupLayout; each class's onCreate calls
	 * its own version.
	 */
	private void setupLayout() {
		showTitleAndBack(true, getString(R.string.offline_cache_title), true);
		setContentView(R.layout.offline_cache_activity);
		layoutView = (OfflineCacheLayoutView) findViewById(R.id.offlineCache);
		// actionButton is already set because super.onCreate built it first; an empty course list
		// leaves nothing to manage.
		if (OfflineCacheMgr.getInstance().getCourseInfo().isEmpty()) {
			actionButton.setEnabled(false);
		}
		layoutView.setEmptyEvent(new EmptyEventListener(this));
	}

	/**
	 * Static helper so any context can open this screen without building the intent itself.
	 */
	public static void startOfflineCacheActivity(Context context) {
		Intent intent = new Intent(context, OfflineCacheActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void startManage() {
		layoutView.manage();
	}

	@Override
	protected void stopManage() {
		layoutView.cancleManage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

}
