/*
 * A home-page tab whose whole content is a React Native view started under the module name
 * "index"; the getters supply its label, icon, animated icon and tab name. The fragment owns that
 * view and forwards its own lifecycle to it. onCreateView unmounts any earlier view and builds a
 * new one, pause, resume and tab selection call onHostPause and onHostResume, activity results
 * pass through, and onDestroy destroys the view and drops it.
 */
package com.tencent.edu.module.homepage.newhome;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.reactnative.EduReactView;

/**
 * 首页的一个tab页, 使用ReactNative实现
 */
public class IndexFragment extends HomeFragment
{
    public static final String logTag = "edu_IndexFragment";
    /**
     * Null before onCreateView and after onDestroy; every forwarding method checks it.
     */
    private EduReactView reactView;

    @Override
    public int getNameRes()
    {
        return R.string.tab_index;
    }

    @Override
    public int getIconRes()
    {
        return R.drawable.tabbar_index;
    }

    @Override
    public int getGifRes()
    {
        return R.raw.ic_tab_index_v7_a;
    }

    @Override
    public String getTabName()
    {
        return "index";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // A repeated onCreateView unmounts the previous React application before building its
        // replacement.
        if (reactView != null)
        {
            reactView.unmountReactApplication();
        }
        reactView = new EduReactView(getActivity());

        reactView.startReactApplication("index", null);

        LogUtils.d(logTag, "IndexFragment onCreateView end, startReactApplication");
        return reactView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (reactView != null)
        {
            reactView.onDestroy();
            reactView = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (reactView != null)
        {
            reactView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (reactView != null)
        {
            LogUtils.d(logTag, "IndexFragment onPause_onHostPause");
            reactView.onHostPause();
        } else
        {
            LogUtils.w(logTag, "IndexFragment onPause_mReactInstance is null");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (reactView != null)
        {
            LogUtils.d(logTag, "IndexFragment onResume__onHostResume");
            reactView.onHostResume(getActivity());
        } else
        {
            LogUtils.w(logTag, "IndexFragment onResume__mReactInstance is null");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_MENU)
        {
            if (reactView != null)
            {
                reactView.showDevOptionsDialog();
            }
            // The menu key is consumed even when no React view exists.
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Selecting this tab resumes the React host the same way onResume does.
     */
    @Override
    public void onLayoutViewSelected()
    {
        super.onLayoutViewSelected();
        LogUtils.d(logTag, "IndexFragment onLayoutViewSelected");
        if (reactView != null)
        {
            LogUtils.d(logTag, "IndexFragment onResume__onHostResume");
            reactView.onHostResume(getActivity());
        } else
        {
            LogUtils.w(logTag, "IndexFragment onResume__mReactInstance is null");
        }
    }

    /**
     * Counts every descendant of view, excluding view itself; a non-group gives 0. For example, a
     * group with two children, one of which holds three views, gives 2 + 3 = 5.
     */
    private int countChildViews(View view)
    {
        int count = 0;
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            count += childCount;
            for (int i = 0; i < childCount; i++)
            {
                count += countChildViews(group.getChildAt(i));
            }
        }
        return count;
    }
}
