/*
 * Learning-record screen with live-course and taped-course tabs in a ViewPager with a tab
 * indicator, started for a result. Both tab views report record count changes through one shared
 * OnRecordChangedListener, which adds them up in recordIncreaseNum. finish returns that sum to the
 * caller under RECORD_INCREASE_KEY when it is not zero.
 */
package com.tencent.edu.module.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.module.personalcenter.widget.LiveCourseListLayoutView;
import com.tencent.edu.module.personalcenter.widget.TapedCourseListLayoutView;

/**
 * 学习记录activity
 */
public class PersonalLearningRecordActivity extends CommonActionBarActivity {

    private LeftTitleActionBar actionBar = null;
    private CustomizeTabPageIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Net change across both tabs, so positive and negative changes cancel out.
     */
    private int recordIncreaseNum = 0;
    private static final String RECORD_INCREASE_KEY = "CourseRecordIncreaseNum";

    public static void startPersonalLearningRecordActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalLearningRecordActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        // A result is set only for a non-zero sum; changes of -2 and +2 give 0, so the caller gets
        // the default RESULT_CANCELED with no data.
        if (recordIncreaseNum != 0) {
            Intent data = new Intent();
            data.putExtra(RECORD_INCREASE_KEY, recordIncreaseNum);
            setResult(RESULT_OK, data);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar = new LeftTitleActionBar(this);
        setActionBar(actionBar);
        actionBar.setTitle(R.string.personal_learning_record_title);
        actionBar.showBack(true);
        actionBar.showRightLayout(false);
        setActionBar(actionBar);
        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setContentView(R.layout.activity_learning_record);

        tabIndicator = findViewById(R.id.learning_record_tab_indicator);

        viewPager = findViewById(R.id.learning_record_tab_pager);
        LearningRecordPagerAdapter pagerAdapter = new LearningRecordPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        // Bound once the pager already has its adapter.
        tabIndicator.setViewPager(viewPager);
    }

    /**
     * Fixed two-page adapter. Each page view is built on its first instantiateItem and cached in a
     * field, so later instantiations re-add the same instance and the list keeps its state.
     */
    private class LearningRecordPagerAdapter extends PagerAdapter implements CustomizeTabPageIndicator.CustomizeTabViewAdapter {
        private static final int TAB_LIVE_COURSE = 0;
        private static final int TAB_TAPED_COURSE = 1;

        private LiveCourseListLayoutView liveCourseView;
        private TapedCourseListLayoutView tapedCourseView;

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key object for a page is the view that instantiateItem returned.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the cached field keeps it for reuse.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == TAB_LIVE_COURSE) {
                return getString(R.string.learning_record_live_course);
            } else if (position == TAB_TAPED_COURSE) {
                return getString(R.string.learning_record_taped_course);
            }
            // Positions other than the two tabs have no title.
            return null;
        }

        @Override
        public View getCustomizeView(int position, CharSequence title, int defAttr) {
            return null;
        }

        @Override
        public int getDefAttr() {
            return R.attr.customizeTabPageIndicatorStyle;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild pages on notifyDataSetChanged, and the cached
            // views are what come back.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            Context context = container.getContext();
            if (position == TAB_LIVE_COURSE) {
                if (liveCourseView == null) {
                    liveCourseView = new LiveCourseListLayoutView(context, LiveCourseListLayoutView.ListType.LiveCourseRecordList);
                    liveCourseView.setLongClickDelete(true);
                    // Both tabs share this listener, so their changes add into one total.
                    liveCourseView.setRecordChangeListener(recordChangedListener);
                }

                view = liveCourseView;

            } else if (position == TAB_TAPED_COURSE) {
                if (tapedCourseView == null) {
                    tapedCourseView = new TapedCourseListLayoutView(context);
                    tapedCourseView.setLongClickDelete(true);
                    tapedCourseView.setRecordChangeListener(recordChangedListener);
                }

                view = tapedCourseView;
            }

            // Positions beyond the two tabs return null and add nothing to the container.
            if (view != null) {
                container.addView(view);
            }

            return view;
        }
    }

    public interface OnRecordChangedListener {
        void onCountChanged(int increaseCount);
    }

    /**
     * Assigned when the activity is constructed, before onCreate, so it is already set when the
     * pages are built.
     */
    private OnRecordChangedListener recordChangedListener = new OnRecordChangedListener() {
        @Override
        public void onCountChanged(int increaseCount) {
            recordIncreaseNum += increaseCount;
        }
    };

}
