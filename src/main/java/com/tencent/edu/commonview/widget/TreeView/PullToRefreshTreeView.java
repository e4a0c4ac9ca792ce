/*
 * A pull-to-refresh list view that adds no behavior; its constructor hands the context and XML
 * attributes to the library base.
 */
package com.tencent.edu.commonview.widget.TreeView;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshTreeView extends PullToRefreshListView {

	public PullToRefreshTreeView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
}
