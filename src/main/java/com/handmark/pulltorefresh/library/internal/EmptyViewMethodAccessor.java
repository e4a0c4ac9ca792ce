package com.handmark.pulltorefresh.library.internal;

import android.view.View;

/**
 * Lets the pull-to-refresh wrapper and its adapter view pass the empty view between them without
 * calling back into each other.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the adapter view's own setEmptyView.
	 */
	void setEmptyViewInternal(View emptyView);

	/**
	 * Hands the empty view to the wrapper.
	 */
	void setEmptyView(View emptyView);
}
