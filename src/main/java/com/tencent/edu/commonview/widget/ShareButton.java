/*
 * Image button showing the white share icon, centred inside, on a transparent background. It gets
 * wrap-content LinearLayout params with gravity right and vertically centred. Each constructor
 * runs the same setup.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tencent.edu.R;

public class ShareButton extends ImageButton {

    private void initView(Context context) {
        Resources res = context.getResources();
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageDrawable(res.getDrawable(R.drawable.icon_share_white));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = 0;
        layoutParams.setMargins(margin, margin, margin, margin);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        setBackgroundColor(res.getColor(R.color.transparent));
        setClickable(true);
        // When the button is inflated from XML, the parent applies its own layout params after the
        // constructor, and those replace these.
        setLayoutParams(layoutParams);
    }

    public ShareButton(Context context) {
        super(context);
        initView(context);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShareButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
