package com.tencent.edu.module.homepage.widget;

/**
 * Single callback invoked as onLayoutDestroy, with no arguments and no result.
 */
public interface GeneralLayout$LayoutViewDestroy {
		public void onLayoutDestroy();
	}
