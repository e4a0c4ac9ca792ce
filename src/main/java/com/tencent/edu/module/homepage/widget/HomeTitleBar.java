/*
 * Builds a home-page title bar from view_home_title_bar. It has a strip sized to the status bar,
 * an action row with a title and a search button, a container for a caller-supplied content view,
 * and a bottom divider. initView inflates the layout and caches the child views that the setters
 * use later, so the setters assume a constructor has finished. Colors can be given as ints,
 * drawables or strings such as "0xRRGGBB", which toHexColor rewrites into the form
 * Color.parseColor reads. The search button opens a fixed in-app URI through LocalUri.
 */
package com.tencent.edu.module.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.utils.PixelUtil;

public class HomeTitleBar extends LinearLayout
{
    private final Context           context;
    private LinearLayout            actionContainer;
    private TextView                titleView;
    private View                    statusPlaceholder;
    /**
     * Null until setContentView is called. Both setContentBackground methods do nothing while it
     * is null.
     */
    private View                    contentView;
    private View                    bottomDivider;
    private ViewGroup               contentContainer;
    private View                    searchButton;
    private OnClickListener         searchClickListener;

    public HomeTitleBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public HomeTitleBar(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    private void initView()
    {
        // Inflates into this bar as the parent, so the findViewById calls below search the newly
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_home_title_bar, this);
        actionContainer = (LinearLayout) findViewById(R.id.action_search_and_more);
        titleView = (TextView) findViewById(R.id.bar_title);
        statusPlaceholder = findViewById(R.id.status_placeholder);
        contentContainer = (ViewGroup) findViewById(R.id.bar_content_view);
        bottomDivider = findViewById(R.id.actionbar_bottom_divider);

        int statusBarHeight = 0;
        // The status bar height is read only through an Activity. Any other context falls through
        // to the 25dp default below.
        if (context instanceof Activity)
        {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
        }
        if (statusBarHeight <= 0)
        {
            // 取不到状态栏高度时使用默认值
            statusBarHeight = PixelUtil.dp2px(25.0f, getResources());
        }
        // Gives the strip the status bar's height, so the action row and content sit below the
        // system bar area.
        statusPlaceholder.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

        searchButton = findViewById(R.id.btn_search);
        // Kept in a field so setSearchViewVisible can reattach this same listener after the button
        // has been hidden.
        searchClickListener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String uri = "tencentedu://openpage/categorydetail?showsearch=1";
                LocalUri.jumpToEduUri(uri);
            }
        };
        searchButton.setOnClickListener(searchClickListener);
    }

    private String toHexColor(String rgbColor)
    {
        // Example: "0xFF3366" becomes "#FF3366". Every "0x" is replaced, and a string without one
        // passes through unchanged.
        return rgbColor.replace("0x", "#");
    }

    public void hideStatusBarPlaceHolderView()
    {
        statusPlaceholder.setVisibility(GONE);
    }

    public void setBackground(int color)
    {
        // Colors the action row and the status strip, not the content container. The Drawable and
        // String overloads of setBackground target the container instead.
        actionContainer.setBackgroundColor(color);
        statusPlaceholder.setBackgroundColor(color);
    }

    public void setBottomDividerViewVisible(boolean visible)
    {
        bottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setContentBackground(Drawable drawable)
    {
        if (contentView != null)
        {
            // The status strip and the content view get the same drawable, so the top of the bar
            // shows one continuous background.
            statusPlaceholder.setBackground(drawable);
            contentView.setBackground(drawable);
        }
    }

    public void setContentView(View contentView)
    {
        this.contentView = contentView;
        // Any previous content view is removed first. The container therefore holds at most one
        // child, and that child is stretched to fill it.
        contentContainer.removeAllViews();
        contentContainer.addView(this.contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSearchViewVisible(boolean visible)
    {
        // searchButton is null only when the inflated layout has no btn_search view.
        if (searchButton == null)
        {
            return;
        }
        searchButton.setVisibility(visible ? VISIBLE : GONE);
        // Hiding also drops the click listener; showing the button again restores the search
        // jump.
        if (!visible)
        {
            searchButton.setOnClickListener(null);
        }
        else
        {
            searchButton.setOnClickListener(searchClickListener);
        }
    }

    public void setStatusBarPlaceHolderViewColor(String colorString)
    {
        if (statusPlaceholder == null)
        {
            return;
        }
        if (TextUtils.isEmpty(colorString))
        {
            return;
        }

        // Color.parseColor throws on text it cannot read, such as "red1". The exception is printed
        // and the strip keeps its previous color.
        try
        {
            colorString = toHexColor(colorString);
            statusPlaceholder.setBackgroundColor(Color.parseColor(colorString));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public void setStatusBarPlaceTranslucent()
    {
        // A transparent drawable lets whatever lies behind the bar show through the status strip.
        ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
        statusPlaceholder.setBackground(drawable);
    }

    public void setTitle(CharSequence title)
    {
        titleView.setText(title);
    }

    public void setTitleViewColor(int color)
    {
        titleView.setTextColor(color);
    }

    public void showStatusBarPlaceHolderView()
    {
        statusPlaceholder.setVisibility(VISIBLE);
        if (context instanceof Activity)
        {
            // Re-reads the height only for an Activity context, with the same 25dp fallback as
            // initView. Any other context keeps the current height.
            int statusBarHeight = WindowCompat.getStatusBarHeight((Activity) context);
            statusPlaceholder.getLayoutParams().height = statusBarHeight > 0 ? statusBarHeight : PixelUtil.dp2px(25.0f, getResources());
            statusPlaceholder.setLayoutParams(statusPlaceholder.getLayoutParams());
        }
    }

    public void setTitle(int resId)
    {
        titleView.setText(resId);
    }

    @Override
    public void setBackground(Drawable drawable)
    {
        // Overrides View.setBackground so that it paints only the content container and leaves the
        // bar's own background untouched.
        contentContainer.setBackground(drawable);
    }

    public void setBackground(String colorString)
    {
        if (TextUtils.isEmpty(colorString))
        {
            return;
        }

        try
        {
            // Uses the same conversion and error handling as setStatusBarPlaceHolderViewColor. An
            // unreadable string leaves the container's color as it was.
            colorString = toHexColor(colorString);
            contentContainer.setBackgroundColor(Color.parseColor(colorString));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void setContentBackground(String colorString)
    {
        if (contentView == null)
        {
            return;
        }
        if (TextUtils.isEmpty(colorString))
        {
            return;
        }

        try
        {
            colorString = toHexColor(colorString);
            // The status strip and the content view get the same parsed color, so the two read as
            // one block at the top of the page.
            statusPlaceholder.setBackgroundColor(Color.parseColor(colorString));
            contentView.setBackgroundColor(Color.parseColor(colorString));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }


}
