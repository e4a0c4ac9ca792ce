/*
 * A title-centred action bar built by inflating a fixed layout into itself: a left back button and
 * text, a centred title, a right text button and right-side share, collect and search buttons.
 * Every constructor runs initActionBar, so callers configure the bar afterwards through setters
 * that take style codes, colour strings and click listeners. setRightTitle and showShareBtn keep
 * the share button and the right text from showing together. The share button's prior visibility
 * is saved so that restoreViewStatusIfNeed can undo the most recent showShareBtn.
 */
package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CollectButton;
import com.tencent.edu.commonview.widget.ShareButton;
import com.tencent.edu.commonview.widget.TextViewGradient;
import com.tencent.edu.kernel.report.Report;

/**
 * 标题居中的ActionBar
 *
 */

public class CenterTitleActionBar extends BaseActionBar {
    private LinearLayout mRootLayout; // 根布局
    private LinearLayout mLeftLayout; // 左侧布局
    private ImageButton mLeftBtn; // 左侧按钮
    private ShareButton mShareButton; // 右侧分享按钮
    private CollectButton mCollectBtn; // 右侧收藏按钮
    private ImageButton mSearchBtn; // 右侧搜索按钮
    private TextView mRightTxt; // 右侧文字
    private TextView mLeftTxt; // 左侧文字
    private TextViewGradient mTitleTxt; // 标题
    private int mRightEventId = 0; // header点击事件
    /**
     * Share visibility from before the latest showShareBtn, or from the layout at init; only one
     * earlier state is kept.
     */
    private int mLastShareButtonVisibility; // 上次显示状态

    public CenterTitleActionBar(Context context) {
        super(context);
        initActionBar();
    }

    public CenterTitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionBar();
    }

    public CenterTitleActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initActionBar();
    }

    private void initActionBar() {
        // Inflated with this as root, so the layout's views become children of the bar itself.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_center_action_bar, this);
        mRootLayout = mContentView.findViewById(R.id.view_center_action_bar_root_layout);
        mLeftLayout = mContentView.findViewById(R.id.view_center_action_bar_left_layout);
        mLeftBtn = mContentView.findViewById(R.id.view_center_action_bar_left_imgv);
        mLeftTxt = mContentView.findViewById(R.id.view_center_action_bar_left_txt);
        mTitleTxt = mContentView.findViewById(R.id.view_center_action_bar_title_txt);
        mRightTxt = mContentView.findViewById(R.id.view_center_action_bar_right_txt);

        mSearchBtn = mContentView.findViewById(R.id.view_center_action_bar_search_btn);
        mShareButton = mContentView.findViewById(R.id.view_center_action_bar_share_btn);
        mCollectBtn = mContentView.findViewById(R.id.view_center_action_bar_collect_btn);
        balanceTitle(mLeftLayout, mContentView.findViewById(R.id.view_center_action_bar_right_layout), mTitleTxt);
        // Spoken labels for accessibility services on the icon-only buttons.
        mLeftBtn.setContentDescription("返回");
        mSearchBtn.setContentDescription("搜索");
        mShareButton.setContentDescription("分享");
        mCollectBtn.setContentDescription("收藏");
        mLastShareButtonVisibility = mShareButton.getVisibility();
    }

    public TextView getLeftTxt() {
        return mLeftTxt;
    }

    public void hideLeftBtn() {
        mLeftBtn.setVisibility(GONE);
    }

    public boolean isShareBtnShow() {
        return mShareButton.getVisibility() == View.VISIBLE;
    }

    public boolean isTitleShow() {
        return mTitleTxt.getVisibility() == View.VISIBLE;
    }

    /**
     * Puts the share button back to its saved visibility. If that is VISIBLE the right text is
     * hidden; otherwise the text keeps its state. E.g. share VISIBLE, then showShareBtn(false)
     * saves VISIBLE, and restoring shows share and hides the text.
     */
    public void restoreViewStatusIfNeed() {
        mShareButton.setVisibility(mLastShareButtonVisibility);
        mRightTxt.setVisibility(mLastShareButtonVisibility == View.VISIBLE ? View.GONE : mRightTxt.getVisibility());
    }


    /**
     * Accepts any Color.parseColor form plus 0x-prefixed hex, e.g. 0xFF336699 becomes #FF336699.
     * Unparseable input throws inside, is printed, and leaves the background unchanged.
     */
    public void setActionBarColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // 将0x前缀替换为#，以便Color.parseColor解析
            String localColor = replace(color);
            mRootLayout.setBackgroundColor(Color.parseColor(localColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every occurrence of 0x, not only a leading one.
     */
    private String replace(String original) {
        return original.replace("0x", "#");
    }


    public void setBackButtonStyle(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        LogUtils.d("ulex", "setBackButtonStyle.type=" + type);
        // Style 1 picks the gray back icon; any other non-empty value picks the default back
        // drawable.
        if ("1".equals(type)) {
            mLeftBtn.setImageResource(R.drawable.icon_left_gray);
        } else {
            mLeftBtn.setImageResource(R.drawable.action_back_drawable);
        }
    }

    /**
     * Set on both the button and the whole left layout, so taps on the left text also fire the
     * listener.
     */
    public void setBackClickListener(OnClickListener onClickListener) {
        mLeftBtn.setOnClickListener(onClickListener);
        mLeftLayout.setOnClickListener(onClickListener);
    }

    public void setCollectBtn(int drawable) {
        mCollectBtn.setImageResource(drawable);
    }

    public void setCollectContent(String text, int id, final String periodId) {
        mCollectBtn.initStatus(text, id, periodId);
    }

    public void setRightClickListener(OnClickListener onClickListener) {
        mRightTxt.setOnClickListener(onClickListener);
    }

    public void setRightEventId(int eventId) {
        mRightEventId = eventId;
    }

    /**
     * Hiding the text does not bring back the share button, while showing it always hides share.
     */
    public void setRightTitle(String text, boolean enable) {
        if (TextUtils.isEmpty(text) || !enable) {
            mRightTxt.setVisibility(GONE);
        } else {
            mRightTxt.setVisibility(VISIBLE);
            mShareButton.setVisibility(GONE);
            mRightTxt.setText(text);
        }
    }

    public void setRightTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // 将0x前缀替换为#，以便Color.parseColor解析
            String localColor = replace(color);
            mRightTxt.setTextColor(Color.parseColor(localColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchBtn(int drawable) {
        mSearchBtn.setImageResource(drawable);
    }

    public void setShareBtnRes(int drawable) {
        mShareButton.setImageResource(drawable);
    }

    public void setShareButtonStyle(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // 1 selects the regular share icon; any other non-empty value selects the white one.
        if ("1".equals(type)) {
            mShareButton.setImageResource(R.drawable.icon_share);
        } else {
            mShareButton.setImageResource(R.drawable.icon_share_white);
        }
    }

    @Override
    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    public void setTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // 将0x前缀替换为#，以便Color.parseColor解析
            String localColor = replace(color);
            mTitleTxt.setTextColor(Color.parseColor(localColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTitleGradientEnable(boolean isEnable) {
        mTitleTxt.setGradientEnable(isEnable);
    }

    public void setTitleMaxLen(int maxLen) {
        // Limits width in ems, which approximates but does not count characters.
        mTitleTxt.setMaxEms(maxLen);
    }

    /**
     * A hidden title is INVISIBLE, not GONE, so it keeps its space and the side layouts do not
     * shift.
     */
    public void setTitleShow(boolean isShow) {
        mTitleTxt.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setTitleVisible(int mode) {
        mTitleTxt.setVisibility(mode);
    }

    public void showCollectBtn(boolean isShow, final View.OnClickListener listener) {
        mCollectBtn.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            // CollectButton.setStatus runs before the caller's listener, which may be null. Hiding
            // the button keeps any click listener set earlier.
            mCollectBtn.setOnClickListener(view -> {
                mCollectBtn.setStatus();
                if (listener != null) {
                    listener.onClick(view);
                }
            });
        }
    }

    public void showSearchBtn(boolean isShow) {
        mSearchBtn.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            // Fixed action: records the click, then opens the category page with search shown
            // through the app's tencentedu URI.
            mSearchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Report.reportClick("actionbar_search");
                    LocalUri.jumpToEduUri("tencentedu://openpage/categorydetail?showsearch=1");
                }
            });
        }
    }

    public void showShareBtn(boolean isShow, View.OnClickListener listener) {
        // Saved before the change, for restoreViewStatusIfNeed.
        mLastShareButtonVisibility = mShareButton.getVisibility();
        mShareButton.setVisibility(isShow ? VISIBLE : GONE);
        // Showing installs the listener and hides the right text; hiding leaves the old listener
        // in place.
        if (isShow) {
            mShareButton.setOnClickListener(listener);
            mRightTxt.setVisibility(GONE);
        }
    }
}
