package com.tencent.edu.module.categorylist;

import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;

/**
 * A tap on a category button opens its link.
 */
class CategoryButtonClickListener implements View.OnClickListener {
    private final CategoryButton button;

    CategoryButtonClickListener(CategoryButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        String link = button.getmLink();
        if (!TextUtils.isEmpty(link)) {
            LocalUri.jumpToEduUri(link);
        }
    }
}
