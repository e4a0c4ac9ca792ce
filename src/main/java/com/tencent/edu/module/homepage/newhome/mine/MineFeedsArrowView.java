package com.tencent.edu.module.homepage.newhome.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The arrow icon beside the "show more" loading view of the mine feeds; MineFeedsGuideAnim
 * stretches it through its layout margins while the list is pulled.
 */
public class MineFeedsArrowView extends ImageView {
    public MineFeedsArrowView(Context context) {
        super(context);
    }

    public MineFeedsArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineFeedsArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
