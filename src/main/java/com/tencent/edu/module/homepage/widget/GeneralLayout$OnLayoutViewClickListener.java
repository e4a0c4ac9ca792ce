package com.tencent.edu.module.homepage.widget;

import android.view.View;

/**
 * Called with the clicked view as its only argument.
 */
public interface GeneralLayout$OnLayoutViewClickListener {
		public void onClicked(View v);
	}
