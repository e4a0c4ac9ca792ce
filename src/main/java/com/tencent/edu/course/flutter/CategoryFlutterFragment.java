/*
 * Defines the home tab for the Flutter "category" route, whose icon, label, animation and tab name
 * switch to a search variant when a gray-release check passes at construction. newInstance builds
 * the fragment with its route and a JSON args string carrying the version-7 A/B flag. The getters
 * all read the single useNewCategoryTab flag.
 */
package com.tencent.edu.course.flutter;

import android.os.Bundle;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.GrayStrategyManager;
import com.tencent.edu.common.utils.EduABTestUtil;
import com.tencent.edu.module.homepage.newhome.HomeFlutterFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFlutterFragment extends HomeFlutterFragment {
    private static final String LOG_TAG = "edu_CategoryFlutterFragment";

    public CategoryFlutterFragment() {
        // The gray decision is made once per instance and recorded in GrayStrategyManager, so the
        // getters stay consistent for the fragment's lifetime.
        useNewCategoryTab = GrayStrategyManager.matchCategoryTabChange();
        GrayStrategyManager.setCategoryTabGrayMatchFlag(useNewCategoryTab);
    }

    public static CategoryFlutterFragment newInstance() {
        CategoryFlutterFragment fragment = new CategoryFlutterFragment();
        Bundle args = new Bundle();
        // Route and args are read by the Flutter base fragment. If building the JSON fails, only
        // "route" is set and "args" is absent.
        args.putString("route", "category");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_version_7", EduABTestUtil.isIsVersion7());
            String params = jsonObject.toString();
            args.putString("args", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Field initializers run before the constructor body in Java, so this false is overwritten by
     * the gray check above.
     */
    private boolean useNewCategoryTab = false;


    /**
     * true gives the new selector drawable, false the original category one.
     */
    @Override
    public int getIconRes() {
        return useNewCategoryTab ? R.drawable.tab_category_selector_new : R.drawable.tab_category_selector;
    }

    @Override
    public int getNameRes() {
        return useNewCategoryTab ? R.string.category_tab_new : R.string.tab_category;
    }

    @Override
    public int getGifRes() {
        return useNewCategoryTab ? R.raw.homepage_tab_search : R.raw.homepage_tab_category;
    }

    /**
     * Yields "search" under the new tab, otherwise "category".
     */
    @Override
    public String getTabName() {
        return useNewCategoryTab ? "search" : "category";
    }

}
