/*
 * Footer that shows two side-by-side entries, each with an image, a text and a label, which
 * callers fill in through the getters. It has no pull or refreshing visuals of its own: most state
 * hooks are empty, and the finish hook resets the owning PullToRefreshBase directly. Its content
 * size is the measured height of the inflated root view.
 */
package com.handmark.pulltorefresh.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.R;

@SuppressLint("ViewConstructor")
public class ShowMoreLoadingLayout extends LoadingLayout {

    private ImageView ivOne, ivTwo;
    private TextView tvOne, tvTwo, tvLabelOne, tvLabelTwo;
    private View rootView;
    /**
     * The owning pull-to-refresh view, reset when the refresh finishes; null skips that reset.
     */
    private PullToRefreshBase scrollView;

    public ShowMoreLoadingLayout(Context context, PullToRefreshBase.Mode mode,
                                 PullToRefreshBase.Orientation orientation,
                                 TypedArray attrs, PullToRefreshBase scrollView) {
        // Uses the four-argument base constructor, unlike the other layouts here, and inflates its
        // own views only after it returns.
        super(context, mode, orientation, attrs);
        this.scrollView = scrollView;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer_show_more, this);
        rootView = findViewById(R.id.id_show_more_root);

        ivOne = (ImageView) findViewById(R.id.id_feeds_one_image);
        ivTwo = (ImageView) findViewById(R.id.id_feeds_two_image);

        tvOne = (TextView) findViewById(R.id.id_feeds_one_text);
        tvTwo = (TextView) findViewById(R.id.id_feeds_two_text);

        tvLabelOne = (TextView) findViewById(R.id.id_feeds_one_label);
        tvLabelTwo = (TextView) findViewById(R.id.id_feeds_two_label);
    }

    @Override
    public int getContentSize() {
        // Returns 0 until initView has assigned rootView, and the root view's height is itself 0
        // before layout.
        if (rootView != null) {
            return rootView.getHeight();
        }
        return 0;
    }

    /**
     * The getters hand out the inflated views directly so callers can set their content: "Left" is
     * the first entry and "Right" the second.
     */
    public ImageView getLeftImage() {
        return ivOne;
    }

    public TextView getLeftLabel() {
        return tvLabelOne;
    }

    public TextView getLeftText() {
        return tvOne;
    }

    public ImageView getRightImage() {
        return ivTwo;
    }

    public TextView getRightLabel() {
        return tvLabelTwo;
    }

    public TextView getRightText() {
        return tvTwo;
    }

    @Override
    protected int getDefaultDrawableResId() {
        // 0 names no drawable resource, as this footer has no loading icon.
        return 0;
    }

    @Override
    protected void hideAllViewsImpl() {

    }

    @Override
    protected void pullToRefreshImpl() {

    }

    @Override
    protected void refreshingImpl() {

    }

    @Override
    protected void refreshToFinishImpl() {
        Log.d("PullToRefresh", "refreshToFinishImpl");
        // Finishing calls onReset on the owning view at once, with no delay or animation.
        if (scrollView != null) {
            scrollView.onReset();
        }
    }

    @Override
    protected void releaseToRefreshImpl() {

    }

    @Override
    protected void resetImpl() {

    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {

    }

    @Override
    protected void onPullImpl(float scaleOfLayout) {

    }

    @Override
    protected boolean disableSuper() {
        return true;
    }
}
