/*
 * Activity showing a lesson's sub-task list. startSubTaskActivity passes the course and lesson as
 * extras. createPresenter builds the NextSubTaskViewWrap and gives it to the presenter, so the
 * presenter and this activity share one wrapper. onCreate then initializes the wrapper with this
 * activity and the presenter, installs its action bar and calls presenter.onCreated. Lifecycle,
 * orientation and live-jump calls go to the wrapper when it exists.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import com.tencent.edu.R;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.persenter.NextDegreeSubTaskListPresenter;
import com.tencent.edu.mvp.IBaseView;
import com.tencent.edu.mvp.MVPBaseActivity;

public class NextDegreeSubTaskListActivity extends MVPBaseActivity<IBaseView, NextDegreeSubTaskListPresenter>
        implements IBaseView, INextDegreeContract.IMediaPlayView {
    private NextSubTaskViewWrap viewWrap;

    /**
     * NEW_TASK is needed because callers such as NextDegreeBottom pass the application context,
     * and Android only starts an activity from a non-activity context with that flag.
     */
    public static void startSubTaskActivity(Context context, NextDegreeCourseInfo course, Lesson task) {
        Intent intent = new Intent(context, NextDegreeSubTaskListActivity.class);
        intent.putExtra("course_info", course);
        intent.putExtra("course_task", task);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public Window getRootView() {
        return getWindow();
    }

    public void jumpToLive(String liveCourseID) {
        if (viewWrap != null) {
            viewWrap.jumpToLive(liveCourseID);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // viewWrap is assigned only in createPresenter, so this call relies on that having run
        // during super.onCreate.
        viewWrap.init(this, presenter);
        setActionBar(viewWrap.getActionBar());
        // 更改ActionBar背景色
        setActionBarBackground("#FF222933");
        presenter.onCreated();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (viewWrap != null) {
            viewWrap.onDestroy();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (viewWrap != null) {
            viewWrap.onPause();
        }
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
        return R.layout.activity_coding_tasklist;
    }

    @Override
    public NextDegreeSubTaskListPresenter createPresenter() {
        viewWrap = new NextSubTaskViewWrap();
        return new NextDegreeSubTaskListPresenter(this, viewWrap);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewWrap == null) {
            return;
        }
        // Landscape switches the wrapper's views and hides the action bar. Portrait switches them
        // back but does not show the action bar here. Other orientations are ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            viewWrap.switchScreenViewOrientation(false);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewWrap.switchScreenViewOrientation(true);
            setActionBarShow(false);
        }
    }
}
