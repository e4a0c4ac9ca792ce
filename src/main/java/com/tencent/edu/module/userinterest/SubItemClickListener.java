package com.tencent.edu.module.userinterest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.userinterest.data.UserInterestInfo;

/**
 * A tag in a category: toggles its selection, with the tick icon and the selected background
 * (an unselected tag gets back the background its random type picked, kept as the view's tag),
 * and keeps the counts, the category's tab mark and the confirm button in step.
 */
class SubItemClickListener implements View.OnClickListener {
    private final UserInterestActivity activity;
    private final UserInterestInfo.UserCategoryTag tag;
    private final LinearLayout layout;
    private final ImageView icon;
    private final int index;

    SubItemClickListener(UserInterestActivity activity, UserInterestInfo.UserCategoryTag tag,
                         LinearLayout layout, ImageView icon, int index) {
        this.activity = activity;
        this.tag = tag;
        this.layout = layout;
        this.icon = icon;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        tag.mIsSelected = !tag.mIsSelected;
        activity.lastAction = UserInterestActivity.STATE_SELECTED;
        int change = tag.mIsSelected ? 1 : -1;
        if (tag.mIsSelected) {
            layout.setBackgroundResource(R.drawable.tag_background_selected);
        } else {
            Object bgType = layout.getTag();
            int type = bgType instanceof Integer ? (Integer) bgType : 0;
            layout.setBackgroundResource(type / 2 == 0 ? R.drawable.tag_background_1 : R.drawable.tag_background_2);
        }
        icon.setVisibility(tag.mIsSelected ? View.VISIBLE : View.GONE);

        if (activity.selectedCounts != null && index < activity.selectedCounts.length) {
            activity.selectedCounts[index] = Math.max(0, activity.selectedCounts[index] + change);
            if (activity.tabControl != null) {
                activity.tabControl.showIcon(index, activity.selectedCounts[index] > 0);
            }
        }
        activity.selectedTotal = Math.max(0, activity.selectedTotal + change);
        activity.updateConfirmButton();
    }
}
