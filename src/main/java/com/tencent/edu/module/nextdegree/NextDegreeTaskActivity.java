/*
 * Main task activity for a course. createPresenter builds a NextViewWrap and a
 * NextDegreeTaskPresenter over a new NextDegreeModel. onCreate initializes the wrapper, sets a
 * white action bar and a transparent status bar, and then calls presenter.onCreated.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.module.homepage.newhome.mine.RecentCourseViewController;
import com.tencent.edu.module.nextdegree.model.NextDegreeModel;
import com.tencent.edu.module.nextdegree.persenter.NextDegreeTaskPresenter;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edu.mvp.MVPBaseActivity;

public class NextDegreeTaskActivity extends MVPBaseActivity<IBaseView, NextDegreeTaskPresenter>
        implements IBaseView {

    private NextViewWrap viewWrap;

    @Override
    public void onBackPressed() {
        // The wrapper gets the first chance to consume a back press; the activity handles it only
        // when the wrapper declines.
        if (viewWrap != null && viewWrap.handleBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * viewWrap comes from createPresenter, so init here relies on that having run during
     * super.onCreate.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewWrap.init(this, presenter);
        setActionBar(viewWrap.getActionBar());
        setActionBarBackground("#ffffffff");
        setTransparentStateBar();

        presenter.onCreated();
    }

    @Override protected void onDestroy() {
        // The recent-course flag is set before the superclass teardown runs.
        RecentCourseViewController.setRecentRecordDirty(true);
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
        if (viewWrap != null) {
            viewWrap.onResume();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }


    @Override protected int getLayoutId() {
        return R.layout.activity_code_school_task;
    }

    @Override
    public NextDegreeTaskPresenter createPresenter() {
        viewWrap = new NextViewWrap();
        return new NextDegreeTaskPresenter(new NextDegreeModel(), viewWrap);
    }
}
