/*
 * Serves a fixed list of fragments to a ViewPager by position. The page count is the list size,
 * and page titles come from an optional PageTitle callback.
 */
package com.tencent.edu.module.series;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class SeriesFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem map each position directly onto a
     * list index.
     */
    private final List<Fragment> fragments;
    private PageTitle pageTitleListener;

    SeriesFragmentAdapter(FragmentManager fragmentManager, @NonNull List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // With no listener set, every page has a null title.
        if (pageTitleListener != null) {
            return pageTitleListener.onGetPageTitle(position);
        }
        return null;
    }

    public void setPageTitleListener(PageTitle listener) {
        this.pageTitleListener = listener;
    }

    public interface PageTitle {
        CharSequence onGetPageTitle(int position);
    }
}
