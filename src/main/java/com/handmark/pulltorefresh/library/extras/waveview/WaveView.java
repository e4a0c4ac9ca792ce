package com.handmark.pulltorefresh.library.extras.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A moving wave that fills the view from the bottom up to the set progress (0 to 100).
 */
public class WaveView extends View {

	private static final int MAX_PROGRESS = 100;
	private static final long FRAME_DELAY_MS = 30L;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private int mProgress;
	private float mPhase;

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.argb(0x80, 0x23, 0x8d, 0xfa));
	}

	public void setProgress(int progress) {
		mProgress = Math.max(0, Math.min(MAX_PROGRESS, progress));
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setWaveColor(int color) {
		mPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (width == 0 || height == 0 || mProgress == 0) {
			return;
		}
		float level = height * (1f - mProgress / (float) MAX_PROGRESS);
		float amplitude = height / 20f;
		mPath.reset();
		mPath.moveTo(0, height);
		for (int x = 0; x <= width; x += 4) {
			double angle = 2 * Math.PI * x / width + mPhase;
			mPath.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
		}
		mPath.lineTo(width, height);
		mPath.close();
		canvas.drawPath(mPath, mPaint);
		if (getVisibility() == VISIBLE) {
			mPhase += 0.2f;
			postInvalidateDelayed(FRAME_DELAY_MS);
		}
	}
}
