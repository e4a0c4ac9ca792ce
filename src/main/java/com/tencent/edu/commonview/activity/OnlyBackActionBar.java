package com.tencent.edu.commonview.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;

/**
 * An action bar that shows a back button (which finishes the activity) and, on request, a left
 * title, a centre view (a title by default) and views on the right.
 */
public class OnlyBackActionBar extends BaseActionBar {
    private static final int BAR_HEIGHT_DP = 50;
    private RelativeLayout mRoot;
    private ImageButton mBackButton;
    private TextView mLeftTitleView;
    private TextView mCenterTitleView;
    private FrameLayout mCenterContainer;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;

    public OnlyBackActionBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Context context = mContext;
        mRoot = new RelativeLayout(context);
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PixelUtil.dp2px(BAR_HEIGHT_DP, context)));
        mRoot.setBackgroundColor(Color.parseColor(ACTION_BAR_BACKGROUND));

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setId(View.generateViewId());
        mLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mRoot.addView(mLeftLayout, leftParams);

        mBackButton = new ImageButton(context);
        mBackButton.setImageResource(R.drawable.action_back_drawable);
        mBackButton.setBackgroundColor(Color.TRANSPARENT);
        mBackButton.setContentDescription("返回");
        mBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
        mLeftLayout.addView(mBackButton, new LinearLayout.LayoutParams(
                PixelUtil.dp2px(BAR_HEIGHT_DP, context), ViewGroup.LayoutParams.MATCH_PARENT));

        mLeftTitleView = new TextView(context);
        mLeftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mLeftTitleView.setTextColor(Color.BLACK);
        mLeftTitleView.setVisibility(View.GONE);
        mLeftLayout.addView(mLeftTitleView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mRightLayout = new LinearLayout(context);
        mRightLayout.setId(View.generateViewId());
        mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRoot.addView(mRightLayout, rightParams);

        mCenterContainer = new FrameLayout(context);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRoot.addView(mCenterContainer, centerParams);

        mCenterTitleView = new TextView(context);
        mCenterTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mCenterTitleView.setTextColor(Color.BLACK);
        mCenterTitleView.setGravity(Gravity.CENTER);
        mCenterTitleView.setSingleLine(true);

        mContentView = mRoot;
    }

    public ImageButton getBackBtn() {
        return mBackButton;
    }

    /**
     * The default centre title; it shows once it is given to setActionBarView(view, true).
     */
    public TextView getCenterTitleView() {
        return mCenterTitleView;
    }

    public TextView getLeftTitleView() {
        return mLeftTitleView;
    }

    /**
     * Puts a view in the centre (center true) or on the right (center false).
     */
    public void setActionBarView(View view, boolean center) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (center) {
            mCenterContainer.removeAllViews();
            mCenterContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            adjustCenterView();
        } else {
            addActionBarRightView(view);
        }
    }

    public void addActionBarRightView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        mRightLayout.addView(view, view.getLayoutParams() instanceof LinearLayout.LayoutParams ? view.getLayoutParams()
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adjustCenterView();
    }

    /**
     * Keeps the centre view clear of the left and right parts once they are laid out.
     */
    public void adjustCenterView() {
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                int side = Math.max(mLeftLayout.getWidth(), mRightLayout.getWidth());
                int available = mRoot.getWidth() - 2 * side;
                if (available > 0) {
                    ViewGroup.LayoutParams params = mCenterContainer.getLayoutParams();
                    params.width = available;
                    mCenterContainer.setLayoutParams(params);
                }
            }
        });
    }

    public void setBackBtnEvent(OnClickListener listener) {
        if (listener != null) {
            mBackButton.setOnClickListener(listener);
        }
    }

    /**
     * An id that the resource table does not hold (the exam pages' base class passes a number of
     * another resource numbering) leaves the left title as it is.
     */
    public void setLeftTitle(int resId) {
        try {
            setLeftTitle(MiscUtils.getString(resId));
        } catch (Resources.NotFoundException e) {
            LogUtils.w("OnlyBackActionBar", "no string resource " + resId);
        }
    }

    public void setLeftTitle(String title) {
        mLeftTitleView.setText(title);
    }

    public void setLeftTitleShow(boolean show) {
        mLeftTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(String title) {
        mCenterTitleView.setText(title);
        if (mCenterTitleView.getParent() == null) {
            setActionBarView(mCenterTitleView, true);
        }
    }

    @Override
    public String getTitle() {
        return mCenterTitleView.getText() == null ? null : mCenterTitleView.getText().toString();
    }
}
