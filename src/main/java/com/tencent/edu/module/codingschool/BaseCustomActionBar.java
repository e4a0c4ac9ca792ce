/*
 * Base action bar that inflates a shared layout with a back button, a centred title and a
 * right-side slot. Subclasses supply the right view, the more-button style and the favourite
 * state. Construction inflates the views, and build() must then be called to fill the right slot;
 * it returns this for chaining. The title starts fully transparent, and setAlpha fades the bar
 * background and the title together, reusing the title RGB captured at inflation. ActionType maps
 * the fav, share and more keys to enum values.
 */
package com.tencent.edu.module.codingschool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.kernel.AppRunTime;

public abstract class BaseCustomActionBar extends BaseActionBar {

    public static final String ACTION_BAR_PREFIX = "actionbar";
    public static final String SEPARATOR = "_";
    /**
     * actionbar 的界面元素key
     */
    public static final String FAV_KEY = "fav";
    public static final String SHARE_KEY = "share";
    public static final String MORE_KEY = "more";
    public Context context;
    public int backButtonStyle;
    public ICustomActionListener listener;
    View rightView;
    private ImageButton backButton;
    private TextView titleView;
    private RelativeLayout rightParent;
    // 标题颜色的RBG值
    private int redComponent;
    private int greenComponent;
    private int blueComponent;

    public BaseCustomActionBar(Context context) {
        super(context);
        // Starts as STYLE_LEFT_GRAY (2), but only the field is set here; the back icon keeps the
        // layout's image until setBackButtonStyle is called.
        backButtonStyle = 2;
        this.context = context;
        initView();
    }

    private void initView() {
        // With no context or no inflated view, every child view field stays null; the null checks
        // in setTitle, setAlpha and setBackButtonStyle allow for that.
        if (context == null) {
            return;
        }
        mContentView = LayoutInflater.from(context).inflate(R.layout.actionbar_base_custom, this);
        if (mContentView == null) {
            return;
        }
        backButton = (ImageButton) mContentView.findViewById(R.id.action_bar_left_btn);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes whichever activity AppRunTime reports as current, not necessarily the
                // one hosting this bar; if none is reported, the tap does nothing.
                Activity activity = AppRunTime.getInstance().getCurrentActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        });

        titleView = (TextView) mContentView.findViewById(R.id.action_bar_center_title);
        // The layout's own title colour is captured once so setAlpha can rebuild it with any
        // alpha. The title is then hidden by zeroing its alpha until setAlpha raises it.
        int color = titleView.getCurrentTextColor();
        redComponent = Color.red(color);
        greenComponent = Color.green(color);
        blueComponent = Color.blue(color);
        titleView.setTextColor(Color.argb(0, redComponent, greenComponent, blueComponent));

        rightParent = (RelativeLayout) mContentView.findViewById(R.id.action_bar_rightParent);
    }

    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public abstract View createCustomRightView(Context context);

    /**
     * Each call asks the subclass afresh and adds the result without removing an earlier view.
     * ActionBarCreator calls it once per new bar, and a null view hides the slot instead.
     */
    public BaseCustomActionBar build() {
        rightView = createCustomRightView(context);
        if (rightView != null) {
            rightParent.addView(rightView);
        } else {
            rightParent.setVisibility(GONE);
        }
        return this;
    }

    public View getRightView() {
        return rightView;
    }

    public void setActionBarVisible(boolean visible) {
        mContentView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * alpha runs from 0 to 255; for example, 128 makes both the fixed background colour and the
     * title half transparent. The back button and right view are not faded.
     */
    public void setAlpha(int alpha) {
        mContentView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 35, 184, 255)));

        if (null != titleView) {
            titleView.setTextColor(Color.argb(alpha, redComponent, greenComponent, blueComponent));
        }
    }

    /**
     * Values other than 0, 1 or 2 are stored but leave the current icon unchanged.
     */
    public void setBackButtonStyle(int style) {
        backButtonStyle = style;
        if (backButton != null) {
            switch (backButtonStyle) {
                case STYLE_LEFT_GRAY:
                    backButton.setImageResource(R.drawable.icon_left_gray);
                    break;
                case STYLE_GRAY:
                    backButton.setImageResource(R.drawable.ef__action_back_drawable_gray);
                    break;
                case STYLE_DEFAULT:
                    backButton.setImageResource(R.drawable.ef__action_back_drawable);
                    break;
                default:
                    break;
            }
        }
    }

    public abstract void setMoreButtonStyle(int style);

    public abstract void setFav(boolean isFav);

    /**
     * Takes the simple listener class, whose callbacks are all empty, so callers override only the
     * taps they care about.
     */
    public void setICustomAciontListener(ICustomSimpleActionListener listener) {
        this.listener = listener;
    }

    /**
     * resid is a colour resource id, not a colour value. A later setAlpha brings back the RGB
     * captured at inflation, not this colour.
     */
    public void setTextColor(int resid) {
        if (titleView != null) {
            titleView.setTextColor(context.getResources().getColor(resid));
        }
    }

    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_GRAY = 1;
    public static final int STYLE_LEFT_GRAY = 2;

    public interface ICustomActionListener {

        void onFavClick();

        void onShareClick();

        void onMoreClick();
    }

    public static class ICustomSimpleActionListener implements ICustomActionListener {

        @Override
        public void onFavClick() {

        }

        @Override
        public void onShareClick() {

        }

        @Override
        public void onMoreClick() {

        }
    }

    public enum ActionType {
        FAV, SHARE, MORE;

        /**
         * Matching is exact and case-sensitive; null, empty or unknown keys return null.
         */
        public static ActionType getType(String key) {
            if (!TextUtils.isEmpty(key)) {
                if (key.equals(FAV_KEY)) {
                    return FAV;
                }
                if (key.equals(SHARE_KEY)) {
                    return SHARE;
                }
                if (key.equals(MORE_KEY)) {
                    return MORE;
                }
            }
            return null;
        }
    }
}
