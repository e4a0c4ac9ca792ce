/*
 * Wraps a back-only action bar with a centred title and a more-button layout on its right, and
 * supports fading the bar in. The title starts fully transparent in its original colour. setAlpha
 * then raises both the fixed blue background and the title alpha together. The trans and fav flags
 * and the menu listener are only stored here.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.kernel.AppRunTime;

/**
 * ActionBar
 */
public class CommonActionBar {
    private final Context context;
    private boolean trans = true;
    private LinearLayout moreButtonLayout;
    private TextView extraTextView;
    private View contentView;

    private OnlyBackActionBar backActionBar;
    private TextView titleView;
    /**
     * RGB of the title's original text colour, captured once so that alpha can change without
     * losing the hue.
     */
    private int red, green, blue;
    private boolean fav;
    private IMenuOnClickListener menuListener;

    public CommonActionBar(Context context) {
        this.context = context;
        backActionBar = new OnlyBackActionBar(context);
        titleView = backActionBar.getCenterTitleView();
        backActionBar.setActionBarView(titleView, true);

        // Inflated with the application context rather than the constructor's context.
        moreButtonLayout = (LinearLayout) View.inflate(AppRunTime.getApplicationContext(), R.layout.view_more_btn, null);
        View moreBtn = moreButtonLayout.findViewById(R.id.btn_more);
        moreBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
            }

        });
        backActionBar.addActionBarRightView(moreButtonLayout);
        setupColors();
    }

    /**
     * Must run after titleView is set. It hides the title by giving it alpha 0 until setAlpha
     * raises it.
     */
    private void setupColors() {
        contentView = backActionBar.getContentView();
        int color = titleView.getCurrentTextColor();
        red = Color.red(color);
        green = Color.green(color);
        blue = Color.blue(color);
        titleView.setTextColor(Color.argb(0, red, green, blue));
    }

    public BaseActionBar getActionBar() {
        return backActionBar;
    }

    public boolean isTrans() {
        return trans;
    }

    public void onDestroy() {
    }

    /**
     * Alpha follows the Color.argb range of 0–255. For example, 128 gives a half-transparent
     * (35,184,255) background and a half-faded title.
     */
    public void setAlpha(int alpha) {
        contentView.setBackgroundDrawable(new ColorDrawable(Color.argb(alpha, 35, 184, 255)));
        titleView.setTextColor(Color.argb(alpha, red, green, blue));
    }

    public void setBackPressListener(View.OnClickListener onClickListener) {
        backActionBar.setBackBtnEvent(onClickListener);
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public void setMenuListener(IMenuOnClickListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        backActionBar.getCenterTitleView().setOnTouchListener(onTouchListener);
    }

    public void setTrans(boolean trans) {
        this.trans = trans;
    }

    /**
     * Changes only the back button's visibility, not the whole bar.
     */
    public void setVisibility(int visible) {
        backActionBar.getBackBtn().setVisibility(visible);
    }

    public interface IMenuOnClickListener {
        public void onFavorites();
        public void onShare();
        public void feedBack();
    }
}
