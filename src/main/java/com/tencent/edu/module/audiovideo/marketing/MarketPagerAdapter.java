package com.tencent.edu.module.audiovideo.marketing;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages are the caller's own views, indexed directly by position, so the list must not change
 * without notifyDataSetChanged.
 */
public class MarketPagerAdapter extends PagerAdapter {
    private List<View> pages;

    public MarketPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity. A page still held by its layout is taken out of it first.
        View page = pages.get(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
