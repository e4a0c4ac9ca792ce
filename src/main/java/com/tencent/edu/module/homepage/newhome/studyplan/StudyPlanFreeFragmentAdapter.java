/*
 * Pager adapter over a fixed, caller-supplied fragment list. Count and items come straight from
 * the list, and each call is logged. Titles are delegated to an optional PageTitle listener and
 * are null until one is set.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.edu.common.utils.LogUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StudyPlanFreeFragmentAdapter extends FragmentPagerAdapter {

    private static final String TAG = StudyPlanFreeCourseFragment.class.getName();
    private final List<Fragment> fragments;
    private PageTitle pageTitleListener;

    public StudyPlanFreeFragmentAdapter(@NonNull @NotNull FragmentManager fragmentManager, @NonNull List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        LogUtils.i(TAG, "getCount: " + fragments.size());
        return fragments.size();
    }

    @NonNull
    @NotNull
    @Override
    public Fragment getItem(int position) {
        LogUtils.i(TAG, "pos: " + position);
        // No bounds check; the pager only asks for positions below getCount.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        LogUtils.i(TAG, "getPageTitle: " + position);
        if (pageTitleListener != null) {
            return pageTitleListener.onGetPageTitle(position);
        }
        return null;
    }

    /**
     * Callback that supplies the title for each page position.
     */
    public interface PageTitle {
        CharSequence onGetPageTitle(int position);
    }

    public void setPageTitleListener(PageTitle pageTitleListener) {
        this.pageTitleListener = pageTitleListener;
    }
}
