/*
 * Pager adapter that serves a fixed list of StudyPlanSubFragment pages and supplies custom tab
 * views to CustomizeTabPageIndicator. Page 0 is titled as paid courses and page 1 as free courses.
 * getCustomizeView fetches the cached TabView for a page's fragment and sets the title on it, and
 * the indicator's style comes from the attribute returned by getDefAttr.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tencent.edu.R;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanSubFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyPlanTabAdapter extends FragmentPagerAdapter implements CustomizeTabPageIndicator.CustomizeTabViewAdapter {

    private Context                                  context;
    private List<StudyPlanSubFragment>               subFragments;
    /**
     * One TabView per fragment, created on first request and reused afterwards, so rebuilding the
     * indicator keeps the same view objects. Fragment's equals and hashCode are final, so keys
     * compare by identity.
     */
    private Map<StudyPlanSubFragment, StudyPlanTabAdapter.TabView> tabViews = new HashMap<>();

    StudyPlanTabAdapter(Context context, FragmentManager fm, @NonNull List<StudyPlanSubFragment> subFragments) {
        super(fm);
        this.context      = context;
        this.subFragments = subFragments;
    }

    /**
     * getItem throws for a position outside the list, so the null branch is reached only when the
     * list itself holds a null entry.
     */
    private TabView getTabView(int position) {
        StudyPlanSubFragment item = getItem(position);
        if (item != null) {
            TabView tabView = tabViews.get(item);
            if (tabView == null) {
                tabView = new TabView(context);
                tabViews.put(item, tabView);
            }
            return tabView;
        }
        return null;
    }

    @Override
    public int getCount() {
        return subFragments.size();
    }

    @Override
    public View getCustomizeView(int position, CharSequence title, int id) {
        TabView tabView = getTabView(position);
        if (tabView != null) {
            tabView.setTabText(title.toString());
            return tabView;
        }
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only positions 0 and 1 have fixed titles; any further page falls back to PagerAdapter's
        // default title.
        if (position == 0) {
            return "付费课";
        } else if (position == 1) {
            return "免费课";
        }
        return super.getPageTitle(position);
    }

    @Override
    public StudyPlanSubFragment getItem(int position) {
        return subFragments.get(position);
    }

    @Override
    public int getDefAttr() {
        return R.attr.studyplanTabIndicatorStyle;
    }

    /**
     * Tab cell whose content is inflated from view_study_plan_tab; setTabText does nothing if the
     * layout lacks the text id.
     */
    private class TabView extends RelativeLayout {

        private TextView tabText;

        public TabView(Context context) {
            super(context);
            initView();
        }

        public TabView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        private void initView() {
            // Inflated with this view as the parent and attached to it, so the layout's views
            // become children of the TabView.
            LayoutInflater.from(getContext()).inflate(R.layout.view_study_plan_tab, this);
            tabText = findViewById(R.id.tab_study_plan_txt);
        }

        public void setTabText(String indicator) {
            if (tabText != null) {
                tabText.setText(indicator);
            }
        }
    }
}
