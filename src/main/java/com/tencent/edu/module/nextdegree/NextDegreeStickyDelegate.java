/*
 * Drives a sticky section title over a scrolling list. The host reports which item bean is at the
 * top, along with the scroll offset and the item's top. The delegate then shows, retitles, shifts
 * or hides the NextDegreeStickyTitle.
 */
package com.tencent.edu.module.nextdegree;

import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.mvp.IBaseView;

public class NextDegreeStickyDelegate {
    /**
     * Stays -1 until the part matching firstPartId has been at the top. From then on it marks the
     * offset at or below which the title is not hidden.
     */
    private int firstPartScrollY = -1;
    private long firstPartId;
    private NextDegreeStickyTitle stickyTitle;
    private int lastScrollY = -1;

    public NextDegreeStickyDelegate(IBaseView view) {
        stickyTitle = (NextDegreeStickyTitle) view.getViewById(R.id.txt_sticky_title);
    }

    public void onScroll(Object bean, int scrollY, int scrollTop) {
        if (bean instanceof Part) {
            Part part = (Part) bean;
            if (part.id == firstPartId) {
                firstPartScrollY = scrollY;
            }
            stickyTitle.setVisibility(View.VISIBLE);
            stickyTitle.setTitle(part.name);
            stickyTitle.setTranslationY(0);
            // lastScrollY changes only on Part items, so the scroll direction for chapters is
            // judged against the offset of the last part.
            lastScrollY = scrollY;
        } else if (bean instanceof Chapter) {
            Chapter chapter = (Chapter) bean;
            // Once the item's top reaches the title's bottom, the title moves up by the overlap.
            // Example: a bottom of 100 and a scrollTop of 60 give a diff of -40, a 40 px shift if
            // the title is at least 40 tall.
            if (scrollY > lastScrollY && scrollTop <= stickyTitle.getBottom()) {
                int diff = scrollTop - stickyTitle.getBottom();
                stickyTitle.scrollTo(diff);
                // Beyond the title's height scrollTo ignores the shift, so the translation is
                // reset to 0.
                if (Math.abs(diff) > stickyTitle.getScrollRange()) {
                    stickyTitle.setTranslationY(0);
                }
            } else if (scrollY < lastScrollY && scrollTop <= stickyTitle.getBottom()) {
                int diff = scrollTop - stickyTitle.getBottom();
                stickyTitle.scrollTo(diff);
            } else {
                stickyTitle.setTranslationY(0);
            }
            stickyTitle.setVisibility(View.VISIBLE);
            stickyTitle.setTitle(chapter.part.name);
        } else {
            // Items above the first part hide the title; at or below it, the title stays as it is.
            if (firstPartScrollY != -1 && scrollY >= firstPartScrollY) {
                return;
            }
            stickyTitle.setVisibility(View.GONE);
        }
    }

    public void setFirstPartId(long firstPartId) {
        this.firstPartId = firstPartId;
    }
}
