/*
 * A TextureView that measures itself to the largest size that keeps the stored video's aspect
 * ratio inside the space its parent offers. setVideoWidthAndHeight stores the frame size, and
 * onMeasure reads it on the next measure pass.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class QQLiveTextureView extends TextureView {

	private int mVideoWidth;
	private int mVideoHeight;

	public QQLiveTextureView(Context context) {
		super(context);
	}

	public QQLiveTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QQLiveTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// The code compares the two ratios by cross-multiplying, which avoids division. For
			// example, a 1920x1080 video offered 1000x1000 gives 1920*1000 > 1000*1080, so the
			// height shrinks to 1000*1080/1920 = 562. If the ratios are equal, both sizes stay as
			// they are.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	/**
	 * Only stores the size, and this class never requests a layout itself. A value of zero or
	 * below in either dimension makes onMeasure fall back to the default size.
	 */
	public void setVideoWidthAndHeight(int videoWidth, int videoHeight) {
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
	}
}
