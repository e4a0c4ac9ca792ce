package com.tencent.edu.module.exam;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class H5TestActivity$SoftKeyboardUtil {
	final H5TestActivity activity;

	public H5TestActivity$SoftKeyboardUtil(H5TestActivity activity) {
		this.activity = activity;
	}

	public void observeSoftKeyboard(Activity activity
			, final H5TestActivity$OnSoftKeyboardChangeListener listener) {
		final View decorView = activity.getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			int previousKeyboardHeight = -1;

			@Override
			public void onGlobalLayout() {

				Rect rect = new Rect();
				decorView.getWindowVisibleDisplayFrame(rect);
				int displayHeight = rect.bottom - rect.top;
				int height = decorView.getHeight() - displayHeight;
				if (previousKeyboardHeight != height) {
					boolean hide = (double) displayHeight / decorView.getHeight() > 0.8;
					listener.onSoftKeyBoardChange(height, !hide);
				}
				previousKeyboardHeight = height;
			}
		});
	}
}
