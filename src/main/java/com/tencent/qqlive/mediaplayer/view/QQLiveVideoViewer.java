/*
 * A SurfaceView that measures itself to the largest size that keeps the stored video's aspect
 * ratio inside the space its parent offers. Until both stored dimensions are positive, it takes
 * the default size the measure specs allow.
 */
package com.tencent.qqlive.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QQLiveVideoViewer extends SurfaceView {

	private int mVideoWidth;
	private int mVideoHeight;

	public QQLiveVideoViewer(Context context) {
		super(context);
	}

	public QQLiveVideoViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QQLiveVideoViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
		int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

		if (mVideoWidth > 0 && mVideoHeight > 0) {
			// Cross-multiplied ratio test. For example, a 640x480 video offered 1200x600 gives
			// 640*600 < 1200*480, so the width becomes 600*640/480 = 800 and the height stays 600.
			if (mVideoWidth * height > width * mVideoHeight) {
				height = width * mVideoHeight / mVideoWidth;
			} else if (mVideoWidth * height < width * mVideoHeight) {
				width = height * mVideoWidth / mVideoHeight;
			}
		}

		setMeasuredDimension(width, height);
	}

	/**
	 * Stored only; the new ratio applies on the next measure pass.
	 */
	public void setVideoWidthAndHeight(int videoWidth, int videoHeight) {
		mVideoWidth = videoWidth;
		mVideoHeight = videoHeight;
	}
}
