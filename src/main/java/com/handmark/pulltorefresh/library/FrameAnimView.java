package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays the frames of the animation-list set as its image one by one. Each frame goes to the
 * {@link OnImageLoadListener} as a BitmapDrawable; the end of a one-shot run is reported with
 * onFinish.
 */
public class FrameAnimView extends ImageView {

	private static final String TAG = LogComponent.TAG;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Drawable[] mFrames = new Drawable[0];
	private int[] mDurations = new int[0];
	private OnImageLoadListener mImageLoadListener;
	private boolean mPlayAlways;
	private boolean mIfStartDropDown;
	private boolean mRunning;
	private int mCurrent;

	private final Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			if (!mRunning) {
				return;
			}
			mCurrent++;
			if (mCurrent >= mFrames.length) {
				if (!mPlayAlways) {
					mRunning = false;
					LogComponent.get().debug(TAG, "frame animation finished");
					if (mImageLoadListener != null) {
						mImageLoadListener.onFinish();
					}
					return;
				}
				mCurrent = 0;
			}
			showFrame(mCurrent);
			mHandler.postDelayed(this, mDurations[mCurrent]);
		}
	};

	public FrameAnimView(Context context) {
		super(context);
		init();
	}

	public FrameAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FrameAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		Drawable drawable = getDrawable();
		if (drawable instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) drawable;
			int count = animation.getNumberOfFrames();
			mFrames = new Drawable[count];
			mDurations = new int[count];
			for (int i = 0; i < count; i++) {
				mFrames[i] = animation.getFrame(i);
				mDurations[i] = animation.getDuration(i);
			}
		} else if (drawable != null) {
			mFrames = new Drawable[] {drawable};
			mDurations = new int[] {0};
		}
	}

	public int getNumbersOfFrame() {
		return mFrames.length;
	}

	public void setImageLoadListener(OnImageLoadListener listener) {
		mImageLoadListener = listener;
	}

	/**
	 * True: the frames loop until {@link #stop()}; false: they play once.
	 */
	public void setPlayAlways(boolean always) {
		mPlayAlways = always;
	}

	/**
	 * Marks the view as the drop-down played when a refresh from the start begins.
	 */
	public void setIfStartDropDown(boolean ifStartDropDown) {
		mIfStartDropDown = ifStartDropDown;
	}

	public boolean isStartDropDown() {
		return mIfStartDropDown;
	}

	/**
	 * Stops playback and shows the given frame.
	 */
	public void select(int position) {
		stop();
		if (position >= 0 && position < mFrames.length) {
			mCurrent = position;
			showFrame(position);
		}
	}

	public void start() {
		stop();
		if (mFrames.length == 0) {
			LogComponent.get().error(TAG, "no frames to play");
			return;
		}
		mRunning = true;
		mCurrent = 0;
		showFrame(0);
		mHandler.postDelayed(mNextFrame, mDurations[0]);
	}

	public void stop() {
		mRunning = false;
		mHandler.removeCallbacks(mNextFrame);
	}

	private void showFrame(int index) {
		BitmapDrawable frame = toBitmapDrawable(mFrames[index]);
		if (mImageLoadListener != null) {
			mImageLoadListener.onImageLoad(frame);
		} else {
			setImageDrawable(frame);
		}
	}

	private BitmapDrawable toBitmapDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return (BitmapDrawable) drawable;
		}
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return new BitmapDrawable(getResources(), bitmap);
	}

	@Override
	protected void onDetachedFromWindow() {
		stop();
		super.onDetachedFromWindow();
	}
}
