/*
 * Connects the pull-to-refresh library base to a PinnedGroupExpandableListView that is pulled
 * vertically. createRefreshableView chooses an inner list class by API level. On API 9 and above,
 * the subclass forwards each overscroll to OverscrollHelper, so the list's edge overscroll can
 * drive the pull. On older levels, the subclass sends empty-view calls through the wrapper via
 * EmptyViewMethodAccessor. Either way the inner list gets the platform list id.
 */
package com.tencent.edu.commonview.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;

public class PullToRefreshPinnedGroupExpandableListView extends PullToRefreshAdapterViewBase<ExpandableListView> {

    public PullToRefreshPinnedGroupExpandableListView(Context context) {
	super(context);
    }

    public PullToRefreshPinnedGroupExpandableListView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    public PullToRefreshPinnedGroupExpandableListView(Context context, PullToRefreshBase.Mode mode) {
	super(context, mode);
    }

    public PullToRefreshPinnedGroupExpandableListView(Context context, PullToRefreshBase.Mode mode,
	    PullToRefreshBase.AnimationStyle style) {
	super(context, mode, style);
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
	return PullToRefreshBase.Orientation.VERTICAL;
    }

    @Override
    protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
	ExpandableListView view;
	// GINGERBREAD is API 9, the first level where overScrollBy exists to override.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
	    view = new InternalExpandableListViewSDK9(context, attrs);
	} else {
	    view = new InternalExpandableListView(context, attrs);
	}

	// Gives the inner list the platform list id so it can be found under that standard id.
	view.setId(android.R.id.list);
	return view;
    }

    class InternalExpandableListView extends PinnedGroupExpandableListView implements
	    EmptyViewMethodAccessor {

	public InternalExpandableListView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	/**
	 * Sends empty-view requests to the wrapper, which manages the empty view itself and calls
	 * setEmptyViewInternal to reach the list's own implementation.
	 */
	@Override
	public void setEmptyView(View emptyView) {
	    PullToRefreshPinnedGroupExpandableListView.this.setEmptyView(emptyView);
	}

	@Override
	public void setEmptyViewInternal(View emptyView) {
	    super.setEmptyView(emptyView);
	}
    }

    @TargetApi(9)
    final class InternalExpandableListViewSDK9 extends PinnedGroupExpandableListView {

	public InternalExpandableListViewSDK9(Context context, AttributeSet attrs) {
	    super(context, attrs);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
		int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
	    // Lets the list compute its normal overscroll first; the helper only observes the deltas,
	    // and the list's result is returned unchanged.
	    final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
		    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

	    OverscrollHelper.overScrollBy(PullToRefreshPinnedGroupExpandableListView.this, deltaX, scrollX, deltaY,
		    scrollY, isTouchEvent);

	    return returnValue;
	}
    }
}
