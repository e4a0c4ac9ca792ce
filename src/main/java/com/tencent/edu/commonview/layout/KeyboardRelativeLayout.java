/*
 * A RelativeLayout that passes each size change, with the new and old width and height, to one
 * optional listener after the normal layout handling.
 */
package com.tencent.edu.commonview.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardRelativeLayout extends RelativeLayout {

	public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Called after super so the layout's own size handling is finished; with no listener set
		// the change is ignored.
		if (mKeyboardChangeListener != null) {
			mKeyboardChangeListener.onKeyboardChange(w, h, oldw, oldh);
		}
	}

	private KeyboardChangeListener mKeyboardChangeListener;

	public void setOnKeyboardChangeListener(KeyboardChangeListener listener) {
		this.mKeyboardChangeListener = listener;
	}

	public interface KeyboardChangeListener {
		public void onKeyboardChange(int w, int h, int oldw, int oldh);
	}
}
