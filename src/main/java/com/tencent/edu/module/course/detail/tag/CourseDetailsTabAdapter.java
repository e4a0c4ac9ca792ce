/*
 * Supplies three fixed fragments to the course detail pager, in the order given by TabIndex:
 * description, catalog and guess-you-like. Lookups return null for any position outside 0 to 2,
 * and the key, scroll-view and layout-listener helpers pass that null on. Data updates, the sales
 * presenter and scroll observers go to every fragment. The guess-you-like tab gets a custom header
 * view, inflated once and cached.
 */
package com.tencent.edu.module.course.detail.tag;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseSalesPresenter;
import com.tencent.edu.module.course.detail.tag.catelog.CatelogFragment;
import com.tencent.edu.module.course.detail.tag.description.DescriptionFragment;
import com.tencent.edu.module.course.detail.tag.detail.DetailFragment;
import com.tencent.edu.module.course.detail.tag.guessyoulike.GuessYouLikeFragment;
import com.tencent.edu.module.course.detail.widget.CourseDetailScrollView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.homepage.HomePageLayoutViewListener;

import java.util.ArrayList;
import java.util.List;

public class CourseDetailsTabAdapter extends FragmentPagerAdapter implements CustomizeTabPageIndicator.CustomizeTabViewAdapter
{

    private final Context context;

    /**
     * Filled once in the constructor; its order must match TabIndex and the tab-flag checks in the
     * tab view.
     */
    private final List<DetailFragment> fragments = new ArrayList<DetailFragment>();

    public static class TabIndex
    {
        public static final int DESCRIPTION = 0;
        public static final int CATALOG = 1;
        public static final int GUESS = 2;
    }

    private static final String TAG = "edu_CourseDetailsTabAdapter";

    public static final String TAB_DESCRIPTION = "tab_description";
    public static final String TAB_CATALOG = "tab_catalog";
    public static final String TAB_GUESS = "tab_guess";

    private View commentTabView;

    public CourseDetailsTabAdapter(Context context, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.context = context;
        fragments.add(new DescriptionFragment());
        fragments.add(new CatelogFragment());
        fragments.add(new GuessYouLikeFragment());
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public DetailFragment getItem(int position)
    {
        return position >= 0 && position < getCount() ? fragments.get(position) : null;
    }

    public HomePageLayoutViewListener getLayoutViewListener(int position)
    {
        // The fragment itself is returned as the layout listener, so every DetailFragment is one.
        return position >= 0 && position < getCount() ? getItem(position) : null;
    }

    public void registerScrollDetectObserver(IScrollDetectObserver observer)
    {
        // Each fragment is tagged by its class, and that flag comes back in onScrollBottom so the
        // tab view knows which tab reached the bottom.
        for (DetailFragment frag : fragments) {
            if (frag instanceof DescriptionFragment) {
                frag.registerObserver(TAB_DESCRIPTION, observer);
            } else if (frag instanceof CatelogFragment) {
                frag.registerObserver(TAB_CATALOG, observer);
            } else if (frag instanceof GuessYouLikeFragment) {
                frag.registerObserver(TAB_GUESS, observer);
            }
        }
    }

    @Override
    public View getCustomizeView(int position, CharSequence pageTitle, int defAttr)
    {
        // Only the guess-you-like tab gets a custom view; every other position returns null.
        if (position == TabIndex.GUESS) {
            if (commentTabView == null) {
                // The title is set only when the view is first inflated, so a later title change
                // does not reach the cached view.
                commentTabView = LayoutInflater.from(context).inflate(R.layout.tabview_course_comment, null);
                ((TextView) commentTabView.findViewById(R.id.tab_text)).setText(pageTitle);
            }
            return commentTabView;
        }
        return null;
    }

    @Override
    public int getDefAttr()
    {
        return R.attr.customizeTabPageIndicatorStyle;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        DetailFragment frag = getItem(position);
        return frag == null ? null : context.getString(frag.getNameRes());
    }

    public boolean onKeyDown(int position, int keyCode, KeyEvent event)
    {

        KeyEvent.Callback callback = getItem(position);
        // Fragments act as key callbacks; an out-of-range position means the key is not handled
        // and false is returned.
        return callback == null ? false : callback.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int position, int keyCode, KeyEvent event)
    {

        KeyEvent.Callback callback = getItem(position);
        return callback == null ? false : callback.onKeyUp(keyCode, event);
    }

    public CourseDetailScrollView.IDetailChildScrollView getDetailChildScrollView(int position)
    {
        DetailFragment frag = getItem(position);
        if (frag != null) {
            return frag.getDetailChildScrollView();
        }
        LogUtils.d(TAG, "getDetailChildScrollView error position:" + position);
        return null;
    }

    public void setSalesPresenter(CourseSalesPresenter salesP)
    {
        for (DetailFragment frag : fragments) {
            frag.setSalesPresenter(salesP);
        }
    }

    /**
     * 更新数据
     */
    public void updateTaskCourseInfo(TaskCourseInfo info, CourseInfo courseInfoEntity)
    {
        for (DetailFragment frag : fragments) {
            frag.updateTaskCourseInfo(info, courseInfoEntity);
        }
    }

    public void updateCourseContents(String courseId, String termId)
    {
        for (DetailFragment frag : fragments) {
            frag.updateCourseContents(courseId, termId);
        }
    }
}
