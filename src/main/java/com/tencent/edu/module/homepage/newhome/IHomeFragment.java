package com.tencent.edu.module.homepage.newhome;

import android.content.Context;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.tencent.edu.module.homepage.widget.TagItemView;

/**
 * Contract for one home tab. It extends KeyEvent.Callback so the adapter can forward key events to
 * the tab at a position.
 */
public interface IHomeFragment extends KeyEvent.Callback {
    /**
     * 获取Fragment实例
     *
     * @return
     */
    Fragment getFragment();

    /**
     * 获取Tab Icon资源id
     *
     * @return
     */
    int getIconRes();

    /**
     * 获取Tab Name资源id
     *
     * @return
     */
    int getNameRes();


    /**
     * Used by the adapter as the key for matching NavIconModel pages and as the tab view's key.
     */
    String getTabName();

    /**
     * 获取Tab Gif资源id
     *
     * @return
     */
    int getGifRes();

    /**
     * Tab切换时调用的方法
     */
    void onLayoutViewSelected();

    /**
     * 定制Tab的view
     *
     * @param context
     * @return
     */
    TagItemView getTabView(Context context);
}
