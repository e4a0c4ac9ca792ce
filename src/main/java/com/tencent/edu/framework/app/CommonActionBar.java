/*
 * Default IActionBar: an inflated layout with a back button, a centered title container and a
 * right-side container for extra views. The back button finishes the hosting Activity unless its
 * listener is replaced. setWindowStyle applies a light or default theme, then any explicit title,
 * title color and background. After the title or the right views change, adjustCenterViewWidth
 * runs on the message queue once layout has measured the side widths. The last background color
 * applied is kept so the container can copy it onto the status-bar strip.
 */
package com.tencent.edu.framework.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.framework.R;

public class CommonActionBar extends RelativeLayout implements IActionBar {

    /**
     * Values for setBackButtonStyle; any other value leaves the icon unchanged.
     */
    public static final int BACK_STYLE_DEFAULT = 0;
    public static final int BACK_STYLE_GRAY = 1;
    public static final int BACK_STYLE_BLACK = 2;
    protected Context context;
    private TextView titleView; //标题
    private RelativeLayout centerViewContainer;  //容纳了TitleView
    private ImageButton backButton; //返回键
    private LinearLayout rightContainer; //右侧容器
    /**
     * 0 until a style or an explicit color sets it.
     */
    private int backgroundColor; //背景颜色

    public CommonActionBar(Context context) {
        super(context);
        this.context = context;
        initViews();
        bindBackButton();
    }

    /**
     * 居中Title需要左右加上BackBtn和RightBtn的宽度,不然会一边长一边短.
     * 要放在消息队列上进行，布局完成后才能取得到Rightcontainer的宽度
     */
    private void adjustCenterViewWidth() {
        RelativeLayout.LayoutParams params = (LayoutParams) centerViewContainer.getLayoutParams();

        // Widths are 0 before layout, which is why callers post this method.
        int marginLeft = backButton.getWidth();
        int marginRight = rightContainer.getWidth();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only the difference goes on the narrower side: a 120 px back button and a 240 px right
        // container give leftMargin 120 and rightMargin 0. Equal widths give both margins 0.
        if (marginLeft < marginRight) {
            params.leftMargin = marginRight - marginLeft;
            params.rightMargin = 0;
        } else {
            params.rightMargin = marginLeft - marginRight;
            params.leftMargin = 0;
        }

        centerViewContainer.setLayoutParams(params);
    }

    private void bindBackButton() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when the context is not an Activity.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    private void initViews() {
        // Inflates into this view itself, so the children found below belong to it.
        LayoutInflater.from(context).inflate(R.layout.ef__common_actionbar, this);
        backButton = (ImageButton) findViewById(R.id.ef__action_bar_back);
        centerViewContainer = (RelativeLayout) findViewById(R.id.ef__center_view_container);
        titleView = (TextView) findViewById(R.id.ef__action_bar_title);
        rightContainer = (LinearLayout) findViewById(R.id.ef__action_right);
    }

    public void addRightView(View view) {
        // Posted so the new view's width is measured before the margins are recomputed.
        if (rightContainer != null) {
            rightContainer.addView(view);
            post(new Runnable() {
                @Override
                public void run() {
                    adjustCenterViewWidth();
                }
            });
        }
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Replaces the default listener that finishes the Activity.
     */
    public void setBackBtnClickListener(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setBackButtonStyle(int style) {
        if (backButton != null) {
            switch (style) {
                case BACK_STYLE_DEFAULT:
                    backButton.setImageResource(R.drawable.ef__action_back_drawable);
                    break;
                case BACK_STYLE_GRAY:
                    backButton.setImageResource(R.drawable.ef__action_back_drawable_gray);
                    break;
                case BACK_STYLE_BLACK:
                    backButton.setImageResource(R.drawable.ef__action_back_drawable_black);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View getContentView() {
        return this;
    }

    @Override
    public void setTitle(CharSequence text) {
        titleView.setText(text);
        // Margins are recomputed on the message queue, after the next layout.
        post(new Runnable() {
            @Override
            public void run() {
                adjustCenterViewWidth();
            }
        });
    }

    @Override
    public void setTitle(int resId) {
        // getText keeps any styling in the string resource.
        setTitle(getContext().getResources().getText(resId));
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    @Override
    public void setWindowStyle(WindowStyle windowStyle) {
        // The theme is applied first and the explicit fields after it, so an explicit title color
        // or background overrides the theme.
        if (!TextUtils.isEmpty(windowStyle.style)) {
            // light gives a black title and black back icon on white; any other non-empty style
            // gives a white title and the default icon on primary_color.
            if (WindowStyle.VALUE_LIGHT.equals(windowStyle.style)) {
                setTitleColor(getResources().getColor(R.color.ef__black));
                setBackButtonStyle(CommonActionBar.BACK_STYLE_BLACK);
                backgroundColor = getResources().getColor(R.color.ef__white);
                setBackgroundColor(backgroundColor);
            } else {
                setTitleColor(getResources().getColor(R.color.ef__white));
                setBackButtonStyle(CommonActionBar.BACK_STYLE_DEFAULT);
                backgroundColor = getResources().getColor(R.color.primary_color);
                setBackgroundColor(backgroundColor);
            }
        }

        if (!TextUtils.isEmpty(windowStyle.title)) {
            setTitle(windowStyle.title);
        }

        if (!TextUtils.isEmpty(windowStyle.titleColor)) {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for any string it can't parse.
            setTitleColor(Color.parseColor(windowStyle.titleColor));
        }

        if (!TextUtils.isEmpty(windowStyle.backgroundColor)) {
            // Stored as well as applied, so getBackgroundColor reports it to the status-bar strip.
            backgroundColor = Color.parseColor(windowStyle.backgroundColor);
            setBackgroundColor(backgroundColor);
        }
    }
}
