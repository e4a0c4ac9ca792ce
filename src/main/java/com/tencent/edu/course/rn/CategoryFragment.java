/*
 * Shows the category tab as a React Native module inside a home-page tab. A gray-release check
 * made once at construction switches the tab art and name. The fragment takes the shared delegate
 * from HomeRNController in onCreate and builds an EduStatusView in onCreateView. Only
 * loadReactView mounts a new EduReactView into that view and starts the module, or shows the
 * delegate's stored error instead. onDestroyView unmounts and clears the view so the next
 * loadReactView builds a fresh one, and pause and resume are forwarded to the delegate and
 * broadcast to the script.
 */
package com.tencent.edu.course.rn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.GrayStrategyManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.rn.EduReactView;
import com.tencent.edu.rn.IReactDelegate;

/**
 * 分类 Fragment
 */
public class CategoryFragment extends HomeFragment {
    private static final String logTag = "edu_CategoryFragment";
    private static final String rnModuleName = "category";

    private IReactDelegate reactDelegate;
    private EduReactView reactView;
    private EduStatusView statusView;
    /**
     * Fixed for the fragment's lifetime; it selects every tab resource and the tab name below.
     */
    private boolean grayMatched = false;


    public CategoryFragment() {
        super();

        grayMatched = GrayStrategyManager.matchCategoryTabChange();

        // When the init-flag switch is off and the stored flag differs from the fresh result (for
        // example false stored, true now), the script side is told through a login-state
        // broadcast. getReactDelegate runs HomeRNController.init, which asserts the UI thread, so
        // a construction that takes this branch must happen on that thread.
        if (!GrayStrategyManager.enableInitCategoryTabGrayMatchFlag()
                && GrayStrategyManager.getCategoryTabGrayMatchFlag() != grayMatched) {
            HomeRNController.get().getReactDelegate().fireBroadcast("loginStateChange", null);
        }
        // Stored after the comparison, so the next construction compares against this result.
        GrayStrategyManager.setCategoryTabGrayMatchFlag(grayMatched);
    }

    @Override
    protected void loadReactView() {
        super.loadReactView();

        // A non-null reactView means the module was already mounted, or an error shown, for the
        // current view, so repeated calls do nothing. statusView must already exist from
        // onCreateView.
        if (reactView == null && getActivity() != null) {
            reactView = new EduReactView(getActivity());
            statusView.setContentView(reactView);
            LogUtils.d(logTag, "onCreateView end, startApplication");
            String errMsg = reactDelegate.getErrorMessage();
            // On a delegate error the status view shows it with code -1 and the module is not
            // started. reactView stays set, so nothing is retried until onDestroyView clears it.
            if (!TextUtils.isEmpty(errMsg)) {
                statusView.setError(-1, errMsg);
                return;
            }

            // No status listener is passed, so script exceptions after start are not reflected in
            // statusView.
            reactDelegate.startApplication(getActivity(), reactView, rnModuleName, null, null);
        }
    }

    @Override
    public int getGifRes() {
        return grayMatched ? R.raw.homepage_tab_search : R.raw.homepage_tab_category;
    }

    @Override
    public int getIconRes() {
        return grayMatched ? R.drawable.tab_category_selector_new : R.drawable.tab_category_selector;
    }

    @Override
    public int getNameRes() {
        return grayMatched ? R.string.category_tab_new : R.string.tab_category;
    }

    @Override
    public String getTabName() {
        return grayMatched ? "search" : "category";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reactDelegate = HomeRNController.get().getReactDelegate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A view left from an earlier view cycle is unmounted before a new status view replaces
        // it.
        if (reactView != null) {
            reactDelegate.unmountReactApplication(reactView);
        }

        statusView = new EduStatusView(getActivity());
        return statusView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reactView != null) {
            reactDelegate.unmountReactApplication(reactView);
            reactView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(logTag, "CategoryFragment onPause()");
        if (reactDelegate != null) {
            reactDelegate.onActivityPause(getActivity());
            reactDelegate.fireBroadcast("LifecycleStateChange", "PAUSE");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(logTag, "CategoryFragment onResume()");
        if (reactDelegate != null) {
            reactDelegate.onActivityResume(getActivity());
            reactDelegate.fireBroadcast("LifecycleStateChange", "RESUMED");
        }
    }
}
