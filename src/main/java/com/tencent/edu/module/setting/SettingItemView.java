/*
 * A settings row: a vertical layout with a title, a right arrow icon, a divider line, and a zone
 * where a caller-chosen layout can be inflated. When built from XML, the SettingItemView styleable
 * sets the title, colour, size, divider, icon, click URI and custom layout. A click anywhere on
 * the row goes to one stored listener. That listener is either supplied directly or built from a
 * URI and opened with LocalUri.jumpToEduUri.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.activity.BaseActivity;

public class SettingItemView extends LinearLayout {

    private TextView titleView;
    /**
     * Only one listener is held, so each setItemClickAction call replaces the previous one.
     */
    private OnSettingItemClickListener clickListener;
    private RelativeLayout customizedZone;

    public interface OnSettingItemClickListener {
        void onItemClicked(SettingItemView view);
    }

    public SettingItemView(Context context) {
        super(context);
        initView(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * All three constructors end here. With null attrs (the code-only constructor) no styled
     * defaults are applied, and the row starts with the layout's own text and no click action.
     */
    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_setting_item_view, this);
        titleView = (TextView) findViewById(R.id.item_text_view);
        customizedZone = (RelativeLayout) findViewById(R.id.item_customized_zone);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);

            // The numeric indices are positions in the generated styleable array, so they must
            // match its attribute order.
            String titleText = array.getString(2);
            String actionUri = array.getString(0);
            boolean isRightIconVisible = array.getBoolean(5, true);
            boolean isDividerVisible = array.getBoolean(6, true);
            int customizeLayoutId = array.getResourceId(1, 0);
            int textColor = array.getColor(3, getResources().getColor(R.color.black));
            // The 16sp default is converted to pixels to match getDimension's pixel result and the
            // pixel unit used by setItemTextSize.
            float textSize = array.getDimension(4, PixelUtil.sp2px(16f));
            setItemText(titleText);
            setItemTextColor(textColor);
            setItemTextSize(textSize);

            setDividerVisible(isDividerVisible);
            setRightDetailIconVisible(isRightIconVisible);
            setItemClickAction(actionUri);
            setCustomizeLayoutId(customizeLayoutId);
            array.recycle();
        }

        setClickable(true);
        // The listener reads clickListener at click time, so a listener set after construction
        // still takes effect.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClicked(SettingItemView.this);
                }
            }
        });
    }

    public void setItemText(String text) {
        titleView.setText(text);
    }

    public void setItemTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setItemTextSize(float textSize) {
        // The size is in raw pixels, so passing 16 gives 16 px, not 16 sp.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setDividerVisible(boolean visible) {
        // INVISIBLE keeps the line's space in the layout, while the right icon below uses GONE and
        // frees its space.
        findViewById(R.id.item_divider_line).setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setCustomizeLayoutId(int layoutId) {
        // Clearing first stops repeated calls from stacking layouts; an id of 0 leaves the zone
        // empty.
        customizedZone.removeAllViews();
        if (layoutId != 0) {
            LayoutInflater.from(getContext()).inflate(layoutId, customizedZone);
        }
    }

    public void setRightDetailIconVisible(boolean visible) {
        findViewById(R.id.item_right_detail_icon).setVisibility(visible ? VISIBLE : GONE);
    }

    public void setItemClickAction(final String actionUri) {
        // A null or empty URI removes any earlier listener, so clicking the row then does nothing.
        if (TextUtils.isEmpty(actionUri)) {
            clickListener = null;
            return;
        }
        clickListener = new OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // The jump happens only when the row is hosted in a BaseActivity; in any other
                // context the click is ignored.
                if (getContext() instanceof BaseActivity) {
                    LocalUri.jumpToEduUri(actionUri);
                }
            }
        };
    }

    public void setItemClickAction(OnSettingItemClickListener listener) {
        clickListener = listener;
    }
}
