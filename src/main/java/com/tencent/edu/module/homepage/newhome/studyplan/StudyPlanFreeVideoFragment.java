/*
 * Hosts the free video list of the study plan screen: it inflates a layout holding a RecyclerView
 * and an empty-state panel, and exposes setters so outside code can attach an adapter and show or
 * hide that panel. The lifecycle sets things up in order: onAttach stores the context,
 * onCreateView inflates rootView, and onActivityCreated finds the views, wires the find-more
 * button and creates a session id. Scroll events pause or resume image loading. When Magnifier is
 * initialized, they also ask the IStudyPlanView host to load more and open or close a drop-frame
 * QAPM scene.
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
import android.widget.TextView;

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

/**
 * 免费视频列表
 */
public class StudyPlanFreeVideoFragment extends Fragment {

    private static final String TAG = StudyPlanFreeVideoFragment.class.getName();

    /**
     * Set in onAttach and later used to build the layout manager and to report the find-course
     * click.
     */
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Host that receives load-more requests. It is null when the no-argument constructor is used,
     * and then reaching idle scroll never calls loadMore.
     */
    private IStudyPlanView view;

    private TextView jumpCategoryText;
    private RelativeLayout noDataView;
    /**
     * A new random UUID on each onActivityCreated. It is sent with the find-course click report,
     * so clicks from one view instance share one id.
     */
    private String sessionId;

    private View rootView;

    public StudyPlanFreeVideoFragment() {
    }

    public StudyPlanFreeVideoFragment(IStudyPlanView view) {
        this.view = view;
    }

    private void jumpToHomepage() {
        // Opens the homepage at tab index 0 through the app's URI router, then records the sign-up
        // click.
        LocalUri.jumpToEduUri("tencentedu://openpage/homepage?tabindex=0");
        Report.reportClick("personalcenter_signup_clk");
    }

    private void initJumpButton() {
        // The button is looked up inside noDataView, so initViews must have run first.
        // onActivityCreated keeps that order.
        View jumpToCategory = noDataView.findViewById(R.id.jumpToCategory1);
        jumpToCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToHomepage();
                CalendarReport.reportEvent(context, "click", "personalcenter", "findcourse", sessionId);
            }
        });
    }

    private void initFreeCourseRecyclerView() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EduLog.i(TAG, "scrollState:" + newState);
                // Image loading pauses only while the user drags and resumes at idle. The settling
                // state changes nothing, so a fling that starts from a drag stays paused until the
                // list stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.getInstance().resume();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    ImageLoader.getInstance().pause();
                }
                // Without Magnifier initialized, only the image-loader toggling above takes
                // effect; load-more and the frame-drop scene are skipped.
                if (!MagnifierHelper.isInit()) {
                    return;
                }

                // Each return to idle asks the host for more items. The 2 matches the section code
                // the presenter passes to fetchOnError for free videos. Any non-idle state begins
                // the drop-frame scene and idle ends it, so one drag-and-settle sequence can call
                // beginScene more than once.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (view != null) {
                        view.loadMore(recyclerView, 2);
                    }
                    QAPM.endScene("NewHomePageActivity", QAPM.ModeDropFrame);
                } else {
                    QAPM.beginScene("NewHomePageActivity", QAPM.ModeDropFrame);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        Log.d(TAG, "initFreeCourseRecyclerView: " + recyclerView.getTop());
    }

    private void initViews() {
        // These lookups need rootView, which exists only after onCreateView has run.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.study_plan_free_video_recycler_view);
        noDataView = (RelativeLayout) rootView.findViewById(R.id.studyplan_nostudyrecord);
        jumpCategoryText = (TextView) rootView.findViewById(R.id.jumpToCategoryText);
        jumpCategoryText.setText("去发现更多视频");

        initFreeCourseRecyclerView();
    }

    /**
     * Returns false until the views are found and an adapter with at least one item has been
     * attached.
     */
    public boolean getItemsExist() {
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return layoutManager;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rootView is already set. initViews must come before
        // initJumpButton, because the latter reads noDataView.
        initViews();
        initJumpButton();
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_studyplan_free_video, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setAdapter(StudyCourseListAdapter adapter) {
        // A call made before onActivityCreated is silently dropped, so the caller has to set the
        // adapter again once the views exist.
        if (recyclerView == null) {
            return;
        }
        recyclerView.setAdapter(adapter);
    }

    public void setNoDataViewVisible(boolean isVisible) {
        // Does nothing before the views are found. Gravity is reset to TOP on every call, and
        // hiding uses GONE, so the panel takes no layout space.
        if (this.noDataView == null) {
            return;
        }
        this.noDataView.setGravity(Gravity.TOP);
        if (isVisible) {
            this.noDataView.setVisibility(View.VISIBLE);
        } else {
            this.noDataView.setVisibility(View.GONE);
        }
    }
}
