package com.tencent.edu.module.homepage.widget;

import android.view.View;

import com.tencent.edu.common.misc.LocalUri;

/**
 * Click on the title of a main category: opens the category detail page of that category.
 */
class HeaderClickListener implements View.OnClickListener {
    private final CategoryListItemView host;

    HeaderClickListener(CategoryListItemView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.categoryInfo == null) {
            return;
        }
        LocalUri.jumpToEduUri(host.categoryDetailUrl + "?mt=" + host.categoryInfo.getCategoryId());
    }
}
