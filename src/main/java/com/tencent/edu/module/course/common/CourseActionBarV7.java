/*
 * A second variant of the course action bar. It inflates courseactionbar_v7 and exposes back,
 * share, distribution-text and more controls plus a title view. As in CourseActionBar, initView
 * must run before initEvent, and the back button finishes the host activity unless setBackBtnEvent
 * replaces it. Both title setters ignore their argument, so the title is changed only through the
 * view returned by getActionTitle.
 */
package com.tencent.edu.module.course.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.framework.app.IActionBar;
import com.tencent.edu.framework.app.WindowStyle;

public class CourseActionBarV7 extends BaseActionBar implements IActionBar {
    private static final String TAG = "CourseActionBar";

    private ImageButton backBtn;
    private ImageButton shareBtn;
    private TextView tvDistribution;
    private ImageButton moreBtn;
    private TextView actionTitle;


    public CourseActionBarV7(Context context) {
        super(context);

        initView();
        initEvent();
    }

    @Override
    public void setWindowStyle(WindowStyle windowStyle) {

    }

    @Override
    public void setTitle(CharSequence title) {

    }

    @Override
    public void setTitle(@StringRes int titleId) {

    }


    @Override
    public int getBackgroundColor() {
        return 0;
    }

    private void initEvent() {
        if (null != backBtn) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-Activity context leaves the default back click without effect.
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;

                        if (null != activity) {
                            activity.finish();
                        }
                    }
                }
            });
        }
    }

    private void initView() {
        // A null context skips inflation, so every view field stays null and the guarded setters
        // do nothing.
        if (null == mContext) {
            return;
        }
        Context context = mContext;
        // Inflated without a parent, so the full-width, wrap-content params are applied by hand.
        View content = LayoutInflater.from(context).inflate(R.layout.courseactionbar_v7, null);

        mContentView = content;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(params);

        if (null == mContentView) {
            return;
        }

        backBtn = mContentView.findViewById(R.id.title_bar_left_button);
        shareBtn = mContentView.findViewById(R.id.title_bar_right_share);
        tvDistribution = mContentView.findViewById(R.id.tv_share_distribution);
        moreBtn = mContentView.findViewById(R.id.btn_more);

        // These in-code icons override the images the v7 layout declares for the back and more
        // buttons.
        backBtn.setImageResource(R.drawable.ic_action_back);
        moreBtn.setImageResource(R.drawable.ic_action_more);

        actionTitle = mContentView.findViewById(R.id.action_bar_title);
    }

    public void setBackBtnEvent(View.OnClickListener listener) {
        if (null != backBtn) {
            backBtn.setOnClickListener(listener);
        }
    }

    /**
     * The share button and the distribution text get the same listener, so a tap on either runs
     * the same handler. A null view is skipped.
     */
    public void setShareBtnEvent(View.OnClickListener listener) {
        if (null != shareBtn) {
            shareBtn.setOnClickListener(listener);
        }

        if (null != tvDistribution) {
            tvDistribution.setOnClickListener(listener);

        }

    }

    public ImageButton getBackBtn() {
        return backBtn;
    }

    public ImageButton getShareButton() {
        return shareBtn;
    }

    public TextView getTvDistribution() {
        return tvDistribution;
    }

    public ImageButton getMoreButton() {
        return moreBtn;
    }

    public TextView getActionTitle() {
        return actionTitle;
    }
}
