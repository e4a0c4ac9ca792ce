package com.handmark.pulltorefresh.library.internal;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View calls that take different forms across API levels.
 */
public class ViewCompat {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

	public static void setBackground(View view, Drawable background) {
		view.setBackground(background);
	}

	public static void setLayerType(View view, int layerType) {
		view.setLayerType(layerType, null);
	}
}
