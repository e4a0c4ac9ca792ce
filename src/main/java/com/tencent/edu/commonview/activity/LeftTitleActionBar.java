/*
 * Action bar inflated from one layout that holds a back button, a logo, left and centered titles,
 * and a right area with search and more buttons. Each constructor runs initActionBar, which
 * inflates the layout, caches the child views and sets defaults: back button and logo hidden, and
 * a back click that finishes the hosting Activity. The setters then change visibility, text and
 * listeners on the cached views, mostly skipping views that are null. setTitle and getTitle work
 * on the left title, while setTitleCenterText drives the centered one.
 */
package com.tencent.edu.commonview.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.MiscUtils;

public class LeftTitleActionBar extends BaseActionBar {
    private ImageButton mBackButton;
    private LinearLayout mLeftLayout;
    private ImageView mLogoView;
    private ImageButton mMoreButton;
    private LinearLayout mRightLayout;
    private ImageButton mSearchButton;
    private LinearLayout mTitleAndBackLayout;
    private TextView mTitleViewCenter;
    private TextView mTitleViewLeft;

    public LeftTitleActionBar(Context context) {
        super(context);
        initActionBar();
    }

    public LeftTitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionBar();
    }

    public LeftTitleActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initActionBar();
    }

    private void initActionBar() {
        // Without a context nothing is inflated and every cached view stays null, so the
        // null-checked setters do nothing.
        if (mContext == null) {
            return;
        }
        // A null root returns the inflated layout's own root view, which is kept as this bar's
        // content view for the host to place.
        mContentView = inflateContentView(null);

        mTitleAndBackLayout = mContentView.findViewById(R.id.title_and_back);
        mRightLayout = mContentView.findViewById(R.id.action_right);
        mLeftLayout = mContentView.findViewById(R.id.action_left);
        mBackButton = mContentView.findViewById(R.id.action_back);
        mTitleViewLeft = mContentView.findViewById(R.id.action_title);
        mLogoView = mContentView.findViewById(R.id.action_bar_logo);
        mSearchButton = mContentView.findViewById(R.id.action_search);
        mMoreButton = mContentView.findViewById(R.id.action_more);
        mTitleViewCenter = mContentView.findViewById(R.id.action_center_title);
        balanceTitle(mLeftLayout, mRightLayout, mTitleViewCenter);

        mBackButton.setVisibility(View.GONE);
        mLogoView.setVisibility(View.GONE);
        // Spoken descriptions for the icon-only search and back buttons.
        mSearchButton.setContentDescription("搜索");
        mBackButton.setContentDescription("返回");
        // The default back action finishes the host only when the context is an Activity;
        // setOnBackClickListener replaces this listener.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    public ImageButton getMoreButton() {
        return mMoreButton;
    }

    public LinearLayout getRightLayout() {
        return mRightLayout;
    }

    @Override
    public String getTitle() {
        if (mTitleViewLeft != null) {
            return mTitleViewLeft.getText().toString();
        }

        return null;
    }

    public TextView getTitleView() {
        return mTitleViewCenter;
    }

    /**
     * A non-null root attaches the layout to that root and returns the root instead of the layout.
     */
    public View inflateContentView(ViewGroup root) {
        return LayoutInflater.from(mContext).inflate(R.layout.actionbar_lefttitle, root);
    }

    public void setBackButtonStyle(int style) {
        if (mBackButton != null) {
            // Style 1 selects the gray left icon; any other value selects the default back
            // drawable.
            mBackButton.setImageResource(style == 1 ? R.drawable.icon_left_gray : R.drawable.action_back_drawable);
        }
    }

    public void setCenterTitleVisibility(boolean visible) {
        // Unlike the other setters this one has no null check, so it needs initActionBar to have
        // run with a context.
        mTitleViewCenter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLeftTitleVisibility(boolean visibility) {
        if (mTitleViewLeft != null) {
            mTitleViewLeft.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnBackClickListener(OnClickListener clickListener) {
        // A null listener is ignored, so the current listener stays attached; by default that is
        // the one that finishes the Activity.
        if (mBackButton != null && clickListener != null) {
            mBackButton.setOnClickListener(clickListener);
        }
    }

    public void setOnMoreClickListener(OnClickListener clickListener) {
        if (mMoreButton != null && clickListener != null) {
            mMoreButton.setOnClickListener(clickListener);
        }
    }

    public void setOnSearchClickListener(OnClickListener clickListener) {
        if (mSearchButton != null && clickListener != null) {
            mSearchButton.setOnClickListener(clickListener);
        }
    }

    public void setTitle(int titleId) {
        // Resolves the string through MiscUtils and then follows the String overload's logo rule.
        setTitle(MiscUtils.getString(titleId));
    }

    @Override
    public void setTitle(String title) {
        // A visible logo takes the left title's place, so the text is written only when the logo
        // is not VISIBLE. A missing logo view counts as GONE.
        int visibility = View.GONE;
        if (mLogoView != null) {
            visibility = mLogoView.getVisibility();
        }

        if (mTitleViewLeft != null && visibility != View.VISIBLE) {
            mTitleViewLeft.setText(title);
        }
    }

    public void setTitleCenterText(int resId) {
        if (mTitleViewCenter != null) {
            mTitleViewCenter.setText(resId);
        }
    }

    public void setTitleCenterText(String text) {
        if (mTitleViewCenter != null) {
            mTitleViewCenter.setText(text);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleViewLeft != null) {
            mTitleViewLeft.setTextColor(color);
        }
    }

    public void showBack(boolean visible) {
        if (mBackButton != null) {
            mBackButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showLogo(boolean visible) {
        if (mLogoView != null) {
            mLogoView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showMoreBtn(boolean visible) {
        if (mMoreButton != null) {
            mMoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showRightLayout(boolean visible) {
        if (mRightLayout != null) {
            mRightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showSerachBtn(boolean visible) {
        if (mSearchButton != null) {
            mSearchButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
