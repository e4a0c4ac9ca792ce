/*
 * A TextView used as a coupon button that switches between selected, normal and disabled looks.
 * setStyle swaps the background drawable and the text color and remembers the style for getStyle.
 * setText2Part shows two strings together, with the second drawn smaller through a
 * CouponButtonSpan.
 */
package com.tencent.edu.module.coursecoupon;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.tencent.edu.R;

/**
 * 课程购买页 使用优惠券按钮 选中有选中样式，也有不可用使用的样式
 */
public class CouponButton extends TextView {
    public static final int STYLE_SELECTED = 1;
    public static final int STYLE_NORMAL = 2;
    public static final int STYLE_DISABLED = 3;
    private int mStyle = STYLE_NORMAL;

    public CouponButton(Context context) {
        super(context);
    }

    public CouponButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(int style) {
        int drawableId = R.drawable.use_coupon_btn_bg;
        int color = 0;
        // A value other than the three constants keeps the default background and leaves the color
        // at 0, which is fully transparent.
        switch (style) {
            case STYLE_SELECTED: {
                drawableId = R.drawable.use_coupon_btn_bg_sele;
                color = 0xFF0689F1;
                break;
            }
            case STYLE_NORMAL: {
                drawableId = R.drawable.use_coupon_btn_bg;
                color = 0xFF000000;
                break;
            }
            case STYLE_DISABLED: {
                drawableId = R.drawable.use_coupon_btn_bg;
                color = 0xFF999999;
                break;
            }
        }

        // setBackground only exists from API 16 (Jelly Bean) on, so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(getResources().getDrawable(drawableId));
        } else {
            setBackground(getResources().getDrawable(drawableId));
        }

        // Each call sets the text size to 12sp, which replaces any size set earlier.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(color);

        mStyle = style;
    }

    /**
     * 得到当前显示效果的样式
     */
    public int getStyle() {
        return mStyle;
    }

    /**
     * 设置两段的文字
     */
    public void setText2Part(String pre, String suffix) {
        String str = pre + suffix;
        SpannableString ss = new SpannableString(str);
        // Only the suffix is spanned. For example, a prefix of 3 characters and a suffix of 2 give
        // a span over characters 3 to 5, drawn at 0.9 of the size.
        CharacterStyle cs0 = new CouponButtonSpan(this, 0.9f);
        ss.setSpan(cs0, pre.length(), pre.length() + suffix.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ss);
    }
}
