/*
 * Fragment holding a vertical RecyclerView for the free-course list and an empty-state view with a
 * find-course button. Views are looked up in onActivityCreated, after onCreateView has inflated
 * the root, so setAdapter and setNoDataViewVisible do nothing before then. The adapter itself
 * comes from outside. Scroll state pauses and resumes the image loader. When MagnifierHelper is
 * initialised, scroll state also opens and closes a QAPM drop-frame scene, and an idle list asks
 * planView to load more.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.magnifier.MagnifierHelper;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.coursetaskcalendar.CalendarReport;
import com.tencent.edu.utils.EduLog;
import com.tencent.qapmsdk.QAPM;

import java.util.UUID;

public class StudyPlanFreeCourseFragment extends Fragment {

    private static final String TAG = StudyPlanFreeCourseFragment.class.getName();
    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout noDataView;
    private Context context;
    private LinearLayoutManager layoutManager;
    private String sessionId;
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * loadMore never runs.
     */
    private IStudyPlanView planView;


    public StudyPlanFreeCourseFragment() {
    }

    public StudyPlanFreeCourseFragment(IStudyPlanView studyPlanView) {
        planView = studyPlanView;
    }

    private void jumpToHomepage() {
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage?tabindex=1");
        Report.reportClick("personalcenter_signup_clk");
    }

    private void bindFindCourseClick() {
        noDataView.findViewById(R.id.jumpToCategory1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToHomepage();
                // The report carries the sessionId created in initViews.
                CalendarReport.reportEvent(context, "click", "personalcenter", "findcourse", sessionId);

            }
        });
    }

    private void initRecyclerView() {
        // The list does not dispatch nested scrolling, and its size is declared fixed.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EduLog.i(TAG, "scrollState:" + newState);
                // Idle resumes image loading and dragging pauses it; settling leaves it as it was.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.getInstance().pause();
                }
                // Everything below, including loadMore, is skipped when MagnifierHelper is not
                // initialised.
                if (!MagnifierHelper.isInit()) {
                    return;
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (planView != null) {
                        planView.loadMore(recyclerView, 1);
                    }
                    QAPM.endScene("NewHomePageActivity", QAPM.ModeDropFrame);
                } else {
                    QAPM.beginScene("NewHomePageActivity", QAPM.ModeDropFrame);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        Log.d(TAG, "initFreeCourseRecyclerView: " + recyclerView.getTop());
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.study_plan_free_course_recycler_view);
        noDataView = rootView.findViewById(R.id.studyplan_nostudyrecord);
        initRecyclerView();
        // A new UUID is made each time the views are initialised.
        sessionId = UUID.randomUUID().toString();
    }

    public boolean getItemsExist() {
        // True only when an adapter is attached and holds at least one item.
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0) {
            return true;
        }
        return false;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        bindFindCourseClick();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This context is later used for the layout manager and the find-course report.
        this.context = context;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_studyplan_free_course, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setAdapter(StudyCourseListAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setNoDataViewVisible(boolean visible) {
        if (noDataView == null) {
            return;
        }
        // Gravity is set to TOP on every call, whether the view is shown or hidden.
        noDataView.setGravity(Gravity.TOP);
        if (visible) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }
}
