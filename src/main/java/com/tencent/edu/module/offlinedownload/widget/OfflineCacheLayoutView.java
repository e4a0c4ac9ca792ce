/*
 * Offline cache list panel: an expandable list fed by OfflineCacheAdapter, an empty view, and a
 * bottom bar with select-all and delete actions that is shown only in managing mode. On creation
 * it resets the shared course info's selection state, registers data-change and SD-card listeners
 * on the OfflineCacheMgr singleton, refreshes the adapter and schedules a delayed refresh task.
 * Detaching from the window removes that task, unregisters the listeners and drops the adapter.
 * Showing the empty or list state is reported to an optional EmptyEvent callback.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.offlinedownload.OfflineCacheMgr;
import com.tencent.edu.module.offlinedownload.data.OfflineDownloadCourseInfo;

public class OfflineCacheLayoutView extends FrameLayout {

	private View emptyView;
	/**
	 * Package-visible fields such as adapter, listView, managing and selectAllText are shared with
	 * the helper listener and task classes that receive this view.
	 */
	OfflineCacheAdapter adapter = new OfflineCacheAdapter(this);
	ExpandableListView listView;
	private View bottomBar;
	boolean managing = false;
	TextView selectAllText;
	private TextView deleteText;
	private OfflineCacheLayoutView.EmptyEvent emptyEvent;
	/**
	 * Delay before each posted refresh task runs, in milliseconds.
	 */
	private static int delayMillis = 1500; // 1.5s
	private Runnable refreshTask = new ScheduleRefreshTask(this);
	/**
	 * Cached from OfflineCacheMgr at init; package-visible so the helper classes can read or
	 * update it.
	 */
	boolean folderExist = true;
	boolean detached = false;

	public OfflineCacheLayoutView(Context context) {
		super(context);
		initView(context);
	}

	public OfflineCacheLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public OfflineCacheLayoutView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Posts one delayed run of refreshTask on the UI thread; any repeated refresh comes from
	 * calling this again.
	 */
	final void scheduleRefresh() {
		ThreadMgr.getInstance().getUIThreadHandler()
				.postDelayed(refreshTask, delayMillis);
	}

	private void initView(Context context) {
		LayoutInflater.from(getContext()).inflate(
				R.layout.component_offline_cache, this);

		listView = (ExpandableListView) findViewById(R.id.listView);
		bottomBar = findViewById(R.id.bottomBar);
		emptyView = findViewById(R.id.emptyView);

		selectAllText = (TextView) findViewById(R.id.selectAllText);
		deleteText = (TextView) findViewById(R.id.deleteText);

		bottomBar.setVisibility(View.GONE);

		listView.setDivider(null);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);

		OnGroupClickListener onGroupClickListener = new GroupClickListener(this);
		listView.setOnGroupClickListener(onGroupClickListener);

		OnClickListener selectAllClickListener = new SelectAllClickListener(this);
		OnClickListener deleteClickListener = new DeleteClickListener(this);
		selectAllText.setOnClickListener(selectAllClickListener);
		deleteText.setOnClickListener(deleteClickListener);

		// Clears selection marks on the shared course info, so a new panel never starts with
		// checkboxes left over from an earlier managing session.
		OfflineCacheMgr.getInstance().getCourseInfo().setSelectAll(OfflineDownloadCourseInfo.LessonInfo.SelectState.GONE);

		OfflineCacheMgr.getInstance().setDataChangeListener(
				new DataChangeListener(this));

		OfflineCacheMgr.getInstance().setSdCardStateChangeListener(
				new SdCardStateListener(this));
		folderExist = OfflineCacheMgr.getInstance().isFolderExist();
		adapter.refresh();
		scheduleRefresh();
	}

	/**
	 * Order matters: the pending task is removed before refreshTask is nulled, and detached is set
	 * so helper code can tell the view is gone. After this, listView is null, so methods that
	 * touch it must not run.
	 */
	private void release() {
		ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(refreshTask);
		refreshTask = null;
		detached = true;
		OfflineCacheMgr.getInstance().setDataChangeListener(null);
		OfflineCacheMgr.getInstance().setSdCardStateChangeListener(null);
		listView.setOnGroupClickListener(null);
		listView.setAdapter((ExpandableListAdapter)null);
		listView = null;
	}

	/**
	 * Grey plain label when nothing is selected; otherwise orange with the count, for example 3
	 * selected lessons shows "删除(3)".
	 */
	final void updateDeleteButton() {
		int selected = OfflineCacheMgr.getInstance().getCourseInfo().getSelectedLessonNum();
		if (selected == 0) {
			deleteText.setText("删除");
			deleteText.setTextColor(Color.argb(255, 187, 187, 187));
		} else {
			deleteText.setText("删除" + "(" + selected + ")");
			deleteText.setTextColor(Color.argb(255, 231, 84, 7));
		}
	}

	/**
	 * Hides the bottom bar as well, so an empty list also leaves the managing controls hidden.
	 */
	final void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		bottomBar.setVisibility(View.GONE);
		if (emptyEvent != null) {
			emptyEvent.onEmpty();
		}
	}

	/**
	 * Does not touch the bottom bar, which keeps whatever visibility managing mode gave it.
	 */
	final void showList() {
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		if (emptyEvent != null) {
			emptyEvent.onNotEmpty();
		}
	}

	/**
	 * Leaves managing mode by hiding the bar and telling the adapter to drop its managing state.
	 */
	public void cancleManage() {
		managing = false;
		bottomBar.setVisibility(View.GONE);
		adapter.cancleManage();
	}

	/**
	 * Ignored outside managing mode, so a stray click cannot delete anything.
	 */
	public void deleteSelected() {
		if (managing) {
			adapter.deleteSelected();
		}
	}

	/**
	 * Resets both labels and the grey delete colour, as if nothing were selected, before showing
	 * the bar and switching the adapter into managing mode.
	 */
	public void manage() {
		managing = true;
		deleteText.setText("删除");
		selectAllText.setText("全选");
		deleteText.setTextColor(Color.argb(255, 187, 187, 187));
		bottomBar.setVisibility(View.VISIBLE);
		adapter.manage();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Released before super so the handler and the singleton's listeners stop referring to
		// this view as it leaves the window.
		release();
		super.onDetachedFromWindow();
	}

	public void selectAll() {
		if (managing) {
			adapter.selectAll();
		}
	}

	public void setEmptyEvent(OfflineCacheLayoutView.EmptyEvent emptyEvent) {
		this.emptyEvent = emptyEvent;
	}

    /**
     * Lets the host react when the list becomes empty or non-empty, for example to change its own
     * controls.
     */
    public static interface EmptyEvent {

    	void onEmpty();

    	void onNotEmpty();

    }
}
