package com.tencent.edu.module.coursedetail.widget;

import android.view.View;

/**
 * A tap on a term row selects that term and enables the confirm button.
 */
class TermItemClickListener implements View.OnClickListener {
    private final CourseApplySelector selector;

    TermItemClickListener(CourseApplySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onClick(View v) {
        if (selector.dialog != null) {
            selector.dialog.enableRightBtn(true);
        }
        TermViewHolder holder = (TermViewHolder) v.getTag();
        selector.selectedTerm = holder.termItem;
        selector.updateVisibility(holder);
    }
}
