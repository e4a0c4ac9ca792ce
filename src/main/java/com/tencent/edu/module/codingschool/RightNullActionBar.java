/*
 * Action bar with no custom right-side view: createCustomRightView returns null, and the favourite
 * and more-button style hooks do nothing.
 */
package com.tencent.edu.module.codingschool;

import android.content.Context;
import android.view.View;

/**
 *   不包含右上角自定义按钮（即为null）
 */
public class RightNullActionBar extends BaseCustomActionBar {

    public RightNullActionBar(Context context) {
        super(context);
    }

    @Override
    public View createCustomRightView(final Context context) {
        return null;
    }

    @Override
    public void setFav(boolean isFav) {
    }

    @Override
    public void setMoreButtonStyle(int backButtonStyle) {
    }
}
