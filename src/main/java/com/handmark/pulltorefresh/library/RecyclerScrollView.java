package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that the refreshable wrappers of this library put their content in.
 */
public class RecyclerScrollView extends ScrollView {

	public RecyclerScrollView(Context context) {
		super(context);
	}

	public RecyclerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
