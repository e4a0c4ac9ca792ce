package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;

/**
 * Header or footer of a pull-to-refresh view. Subclasses draw the states; this class keeps the
 * state calls, the labels and the "finished" report to the owner.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

	/**
	 * Told when a layout has played its finish animation after a refresh.
	 */
	public interface OnRefreshFinishedListener {
		void onRefreshFinished(LoadingLayout layout);
	}

	protected FrameLayout mInnerLayout;
	protected ImageView mHeaderImage;
	protected ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private TextView mSubHeaderText;

	protected final Mode mMode;
	protected final Orientation mScrollDirection;

	private boolean mUseIntrinsicAnimation;
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;
	private OnRefreshFinishedListener mOnRefreshFinishedListener;

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection) {
		super(context);
		mMode = mode;
		mScrollDirection = scrollDirection;
	}

	public LoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs) {
		this(context, mode, scrollDirection);
		if (disableSuper()) {
			return;
		}
		buildDefaultViews(context);

		if (null != attrs) {
			int index = (mode == Mode.PULL_FROM_START) ? R.styleable.PullToRefresh_ptrHeaderBackgroundStart
					: R.styleable.PullToRefresh_ptrHeaderBackgroundEnd;
			if (attrs.hasValue(index)) {
				Drawable background = attrs.getDrawable(index);
				if (null != background) {
					ViewCompat.setBackground(this, background);
				}
			}
		}
		setLoadingDrawable(getResources().getDrawable(getDefaultDrawableResId()));
		reset();
	}

	/**
	 * The image, progress and two texts that the plain layouts show; built in code.
	 */
	private void buildDefaultViews(Context context) {
		int pad = Utils.dp2px(10f, getResources());
		mInnerLayout = new FrameLayout(context);
		mInnerLayout.setPadding(pad, pad, pad, pad);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(mScrollDirection == Orientation.HORIZONTAL ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);

		FrameLayout imageFrame = new FrameLayout(context);
		mHeaderImage = new ImageView(context);
		mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
		imageFrame.addView(mHeaderImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		imageFrame.addView(mHeaderProgress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		row.addView(imageFrame);

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, pad, 0);
		mHeaderText = new TextView(context);
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setVisibility(View.GONE);
		texts.addView(mHeaderText);
		texts.addView(mSubHeaderText);
		row.addView(texts);

		mInnerLayout.addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		if (mScrollDirection == Orientation.HORIZONTAL) {
			lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = (mMode == Mode.PULL_FROM_START) ? Gravity.RIGHT : Gravity.LEFT;
		} else {
			lp.gravity = (mMode == Mode.PULL_FROM_START) ? Gravity.BOTTOM : Gravity.TOP;
		}
		addView(mInnerLayout, lp);
	}

	/**
	 * True for layouts that build all their views themselves and want none of the default ones.
	 */
	protected boolean disableSuper() {
		return false;
	}

	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	public final void setWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	/**
	 * The size the owner must pull to show the whole layout.
	 */
	public int getContentSize() {
		View inner = mInnerLayout != null ? mInnerLayout : this;
		switch (mScrollDirection) {
			case HORIZONTAL:
				return inner.getWidth();
			case VERTICAL:
			default:
				return inner.getHeight();
		}
	}

	public final void hideAllViews() {
		if (null != mHeaderText && View.VISIBLE == mHeaderText.getVisibility()) {
			mHeaderText.setVisibility(View.INVISIBLE);
		}
		if (null != mHeaderProgress && View.VISIBLE == mHeaderProgress.getVisibility()) {
			mHeaderProgress.setVisibility(View.INVISIBLE);
		}
		if (null != mHeaderImage && View.VISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.INVISIBLE);
		}
		if (null != mSubHeaderText && View.VISIBLE == mSubHeaderText.getVisibility()) {
			mSubHeaderText.setVisibility(View.INVISIBLE);
		}
		hideAllViewsImpl();
	}

	public final void showInvisibleViews() {
		if (null != mHeaderText && View.INVISIBLE == mHeaderText.getVisibility()) {
			mHeaderText.setVisibility(View.VISIBLE);
		}
		if (null != mHeaderProgress && View.INVISIBLE == mHeaderProgress.getVisibility()) {
			mHeaderProgress.setVisibility(View.VISIBLE);
		}
		if (null != mHeaderImage && View.INVISIBLE == mHeaderImage.getVisibility()) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
		if (null != mSubHeaderText && View.INVISIBLE == mSubHeaderText.getVisibility()) {
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	public final void onPull(float scaleOfLayout) {
		if (!mUseIntrinsicAnimation) {
			onPullImpl(scaleOfLayout);
		}
	}

	public final void pullToRefresh() {
		setHeaderText(mPullLabel);
		pullToRefreshImpl();
	}

	public final void refreshing() {
		setHeaderText(mRefreshingLabel);
		if (mUseIntrinsicAnimation && null != mHeaderImage) {
			((AnimationDrawable) mHeaderImage.getDrawable()).start();
		} else {
			refreshingImpl();
		}
		if (null != mSubHeaderText) {
			mSubHeaderText.setVisibility(View.GONE);
		}
	}

	public final void releaseToRefresh() {
		setHeaderText(mReleaseLabel);
		releaseToRefreshImpl();
	}

	/**
	 * Plays the layout's finish animation; the layout then calls {@link #callOnRefreshFinished()}.
	 */
	public final void refreshToFinish() {
		refreshToFinishImpl();
	}

	public final void reset() {
		setHeaderText(mPullLabel);
		if (null != mHeaderImage) {
			mHeaderImage.setVisibility(View.VISIBLE);
		}
		if (mUseIntrinsicAnimation && null != mHeaderImage) {
			((AnimationDrawable) mHeaderImage.getDrawable()).stop();
		} else {
			resetImpl();
		}
		if (null != mSubHeaderText) {
			if (TextUtils.isEmpty(mSubHeaderText.getText())) {
				mSubHeaderText.setVisibility(View.GONE);
			} else {
				mSubHeaderText.setVisibility(View.VISIBLE);
			}
		}
	}

	private void setHeaderText(CharSequence label) {
		if (null != mHeaderText) {
			mHeaderText.setText(label);
			mHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}
	}

	public void setOnRefreshFinishedListener(OnRefreshFinishedListener listener) {
		mOnRefreshFinishedListener = listener;
	}

	/**
	 * Reports to the owner that the finish animation has ended.
	 */
	protected void callOnRefreshFinished() {
		if (null != mOnRefreshFinishedListener) {
			mOnRefreshFinishedListener.onRefreshFinished(this);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		if (null != mSubHeaderText) {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		if (null != mHeaderImage) {
			mHeaderImage.setImageDrawable(imageDrawable);
		}
		mUseIntrinsicAnimation = (imageDrawable instanceof AnimationDrawable);
		onLoadingDrawableSet(imageDrawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		if (null != mHeaderText) {
			mHeaderText.setTypeface(tf);
		}
	}

	protected abstract int getDefaultDrawableResId();

	protected void hideAllViewsImpl() {
	}

	protected abstract void onLoadingDrawableSet(Drawable imageDrawable);

	protected abstract void onPullImpl(float scaleOfLayout);

	protected abstract void pullToRefreshImpl();

	protected abstract void refreshingImpl();

	protected void refreshToFinishImpl() {
		callOnRefreshFinished();
	}

	protected abstract void releaseToRefreshImpl();

	protected abstract void resetImpl();
}
