/*
 * Wraps a CourseActionBarV7 for the course detail page and exposes setters for the title, the back
 * and share listeners, a distribution label and the background alpha. It also lazily builds a
 * "more" popup menu whose feedback item forwards to IMenuOnClickListener. setTrans stores the
 * transparency flag and drives an ActionBarAlphaAnimator, which is given this wrapper so it can
 * call back into setAlpha. Every cast assumes mActionBar stays a CourseActionBarV7, and once
 * onDestroy clears the view and context references, methods that touch them must not be called.
 */
package com.tencent.edu.module.course.detail.top;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.common.CourseActionBarV7;
import com.tencent.edu.module.dlna.IDLNAControlListener;

public class CourseDetailsActionBar {
    private BaseActionBar mActionBar;
    private View mContentView;
    private ImageButton backButton;
    private ImageButton moreButton;
    private View favoritesView;
    private TextView actionBarTitle;
    private Context mContext;
    private boolean enableFavorites;
    private boolean isFav;
    private boolean isTrans = true;
    private IMenuOnClickListener mMenuListener;
    private ActionBarAlphaAnimator scrollAnimator;
    private View.OnClickListener moreClickListener;
    private IDLNAControlListener dlnaControlListener;
    private TextView distributionText;
    private MoreMenuLayout moreMenuLayout;
    /**
     * Only the feedback item is handled: the menu is dismissed, then the listener is called, so
     * setMenuListener must have been called before the menu can be tapped.
     */
    private View.OnClickListener menuItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.feedback_item:
                    moreMenuLayout.dismissMenu();
                    mMenuListener.feedBack();
                    break;
                default:
                    break;
            }
        }
    };

    public CourseDetailsActionBar(Context context) {
        mContext = context;
        mActionBar = new CourseActionBarV7(context);
        ((CourseActionBarV7) mActionBar).getBackBtn().setImageResource(R.drawable.ic_action_back);

        moreButton = ((CourseActionBarV7) mActionBar).getMoreButton();
        actionBarTitle = ((CourseActionBarV7) mActionBar).getActionTitle();
        // The external listener runs before the menu is shown, and the menu still opens when no
        // listener is set.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickListener != null) {
                    moreClickListener.onClick(v);
                }
                showMoreMenu();
            }
        });
        scrollAnimator = new ActionBarAlphaAnimator(mContext, CourseDetailsActionBar.this);
        initContentView();
    }

    private void initContentView() {
        mContentView = ((CourseActionBarV7) mActionBar).getContentView();
    }

    public void closeMoreMenuIfNeed() {
        if (null != moreMenuLayout && moreMenuLayout.isShowing()) {
            moreMenuLayout.dismissMenu();
        }
    }

    /**
     * The menu is built once and reused. Its layout is inflated with the page context but
     * initialised with the application context and anchored to moreButton, and each show pops up
     * 24dp lower.
     */
    private void showMoreMenu() {
        if (null == moreMenuLayout) {
            moreMenuLayout = new MoreMenuLayout();
            View view = View.inflate(mContext, R.layout.layout_detail_menu_v7, null);
            view.findViewById(R.id.feedback_item).setOnClickListener(menuItemClickListener);
            moreMenuLayout.init(AppRunTime.getApplicationContext(), view, moreButton);

        }

        moreMenuLayout.popupWithXy(0, PixelUtil.dp2px(24));
    }

    private void animateScrollOver(boolean isOver) {
        scrollAnimator.onScrollOverAnim(isOver);
    }

    private void updateFavoritesVisibility() {
        if (favoritesView != null) {
            favoritesView.setVisibility(enableFavorites ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The measured height is 0 before layout, so 56dp converted to pixels is returned until a real
     * measurement exists.
     */
    public int getActionBarHeight() {
        int result = 0;
        if (mContentView != null) {
            result = mContentView.getMeasuredHeight();
        }

        if (result <= 0) {
            result = PixelUtil.dp2px(56);
        }

        return result;
    }

    public BaseActionBar getActionBar() {
        return mActionBar;
    }

    public boolean isTrans() {
        return isTrans;
    }

    /**
     * The animator is released first, while this wrapper's references are still intact.
     */
    public void onDestroy() {
        scrollAnimator.uninit();
        mActionBar = null;
        mContentView = null;
        mContext = null;
    }

    public void setActionBarTitle(String title) {
        if (actionBarTitle != null) {
            actionBarTitle.setText(title);
        }
    }

    /**
     * Alpha ranges from 0 to 255 over white; for example, 128 gives half-transparent white.
     * mContentView must be non-null.
     */
    public void setAlpha(int alpha) {
        mContentView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 255, 255, 255)));
    }

    public void setBackBtnVisibility(int visibility) {
        if (mActionBar != null && ((CourseActionBarV7) mActionBar).getBackBtn() != null) {
            ((CourseActionBarV7) mActionBar).getBackBtn().setVisibility(visibility);
        }
    }

    public void setBackPressListener(View.OnClickListener listener) {
        ((CourseActionBarV7) mActionBar).setBackBtnEvent(listener);
    }

    /**
     * The visibility is applied at once only when favoritesView exists; otherwise only the flag is
     * kept.
     */
    public void setEnableFavorites(boolean enable) {
        enableFavorites = enable;
        updateFavoritesVisibility();
    }

    public void setFav(boolean isFav) {
        this.isFav = isFav;
    }

    public void setIDLNAControlListener(IDLNAControlListener dlnaControlListenerTmp) {
        dlnaControlListener = dlnaControlListenerTmp;
    }

    public void setMenuListener(IMenuOnClickListener listener) {
        mMenuListener = listener;
    }

    public void setMorePressListener(View.OnClickListener listener) {
        moreClickListener = listener;
    }

    @SuppressLint("SetTextI18n")
    public void setShareDistributionType(String type) {
        if (((CourseActionBarV7) mActionBar).getTvDistribution() != null) {
            ((CourseActionBarV7) mActionBar).getTvDistribution().setText("赚" + type);
            // Beside the label the title starts where back ends, not at its centring 100dp.
            ((ViewGroup.MarginLayoutParams) actionBarTitle.getLayoutParams()).leftMargin = ((CourseActionBarV7) mActionBar).getBackBtn().getLayoutParams().width;
            ((CourseActionBarV7) mActionBar).getTvDistribution().setVisibility(View.VISIBLE);
        }
    }

    public void setShareListener(View.OnClickListener listener) {
        ((CourseActionBarV7) mActionBar).setShareBtnEvent(listener);
    }

    /**
     * Animates to the scrolled-over style when the bar stops being transparent, and back when it
     * becomes transparent.
     */
    public void setTrans(boolean trans) {
        isTrans = trans;
        animateScrollOver(!isTrans);
    }

    /**
     * Implemented by the page to receive the feedback tap from the more menu.
     */
    public interface IMenuOnClickListener {
        void feedBack();
    }

    public void setMoreBtnVisibility(int visibility) {
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    }
}
