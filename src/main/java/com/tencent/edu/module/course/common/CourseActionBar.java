/*
 * Builds the custom course action bar by inflating courseactionbar and keeping references to its
 * back, DLNA and more buttons, its title text and its right-side container. The constructor calls
 * initView before initEvent, because initEvent needs the backBtn that initView finds. By default
 * the back button finishes the host activity when the context is an Activity; setBackBtnEvent
 * replaces that listener. Callers reach the child views through the getters and can add their own
 * views to the right container.
 */
package com.tencent.edu.module.course.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.framework.app.IActionBar;
import com.tencent.edu.framework.app.WindowStyle;

public class CourseActionBar extends BaseActionBar implements IActionBar {
    private static final String TAG = "CourseActionBar";
    private ImageButton backBtn;
    private LinearLayout rightViewContainer;
    private TextView titleView;
    private ImageButton dlnaButton;
    private ImageButton moreButton;

    public CourseActionBar(Context context) {
        super(context);

        initView();
        initEvent();
    }

    /**
     * This bar ignores window style changes.
     */
    @Override
    public void setWindowStyle(WindowStyle windowStyle) {

    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(@StringRes int titleId) {
        // The resource id is resolved through the bar's context and routed to the CharSequence
        // overload.
        setTitle(getContext().getText(titleId));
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
                    // Only an Activity context can be finished. With any other context the click
                    // has no effect.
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
        // Without a context nothing is inflated and every view field stays null. The null checks
        // in initEvent and the setters cover that case.
        if (null == mContext) {
            return;
        }
        Context context = mContext;
        // The layout is inflated without a parent, so the layout params are set by hand below:
        // full width, wrap-content height.
        View content = LayoutInflater.from(context).inflate(R.layout.courseactionbar, null);

        mContentView = content;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.setLayoutParams(params);

        if (null == mContentView) {
            return;
        }

        backBtn = mContentView.findViewById(R.id.title_bar_left_button);
        rightViewContainer = mContentView.findViewById(R.id.action_right);
        titleView = mContentView.findViewById(R.id.action_bar_title);
        dlnaButton = mContentView.findViewById(R.id.btn_dlna);
        moreButton = mContentView.findViewById(R.id.btn_more);

        // The icons are set in code, which overrides whatever images the layout declares for these
        // buttons.
        backBtn.setImageResource(R.drawable.icon_back_white_shadow);
        moreButton.setImageResource(R.drawable.icon_more_white);
    }

    /**
     * A view keeps a single click listener, so this replaces the default finish-on-click
     * behaviour.
     */
    public void setBackBtnEvent(View.OnClickListener listener) {
        if (null != backBtn) {
            backBtn.setOnClickListener(listener);
        }
    }

    public void addActionBarRightView(View rightview) {
        // Added views go into the right-side container after any views it already holds.
        if(null != rightViewContainer) {
            rightViewContainer.addView(rightview);
        }
    }

    public ImageButton getBackBtn() {
        return backBtn;
    }

    public ImageButton getDlnaButton() {
        return dlnaButton;
    }

    public ImageButton getMoreButton() {
        return moreButton;
    }

    public LinearLayout getRightViewContainer() {
        return rightViewContainer;
    }

    public TextView getTitleView() {
        return titleView;
    }

}
