/*
 * Shows the introduction page of a series work as a vertical stack inside a scroll view: header,
 * horizontal catalog, an optional teacher-invite block and a "guess you like" list. init must be
 * called before onActivityCreated, because initViews and initData use the presenter and the views
 * it supplies. initData takes the work id from SeriesVideoActivity and asks IntroducePresenter for
 * details. The presenter answers through the IntroduceView methods, and setIntroduceDetail then
 * requests the first recommendation page. Reaching the bottom of the scroll puts the recommend
 * view into loading-more state, and a global follow event updates the header when its author
 * matches.
 */
package com.tencent.edu.module.series.introduce;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogPresenter;
import com.tencent.edu.module.series.catalog.view.CatalogHorizontalListView;
import com.tencent.edu.module.series.catalog.view.CatalogVerticalListView;
import com.tencent.getworkdetail.PbGetWorkDetail;
import com.tencent.getworkrecommend.PbGetWorkRecommend;
import com.tencent.pbworkschedule.PBWorkSchedule;

public class IntroduceFragment extends Fragment implements IntroduceView {
    private static final String LOG_TAG = "IntroduceFragment";

    private IntroducePresenter presenter;
    private View rootView;
    private NestedScrollView scrollView;
    private LinearLayout detailContainer;
    private Context context;
    private IntroduceHeaderView headerView;
    private IntroduceTeacherInviteView teacherInviteView;
    private IntroduceRecommendView recommendView;
    private CatalogVerticalListView catalogVerticalListView;
    private CatalogPresenter catalogPresenter;
    private String workId;
    private LinearLayout headerContainer;
    private CatalogHorizontalListView catalogHorizontalListView;

    /**
     * Held from attach to detach; initViews uses it to build the child views.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * initViews must run before initData, because the detail response is written into the views
     * that initViews creates.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_series_introduce, container, false);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * Called by the presenter once details load. The catalog presenter and the header get the data
     * first, then the invite block and the first recommendation page follow.
     */
    @Override
    public void setIntroduceDetail(PbGetWorkDetail.GetWorkDetailRsp rsp) {
        catalogPresenter.setWorkDetailData(rsp);

        headerView.setData(rsp);
        PbGetWorkDetail.RelatedCourse relatedCourse = rsp.related_course.get();
        // The invite block is shown only when the related course has a nonzero cid or pkg_id.
        if (relatedCourse.cid.get() != 0 || relatedCourse.pkg_id.get() != 0) {
            teacherInviteView.setData(presenter.getWorkId(), relatedCourse);
            // Removing before adding moves the view to the end of the container and avoids adding
            // a view that already has a parent, which Android rejects.
            detailContainer.removeView(teacherInviteView);
            detailContainer.addView(teacherInviteView);
        } else {
            if (teacherInviteView.getParent() == detailContainer) {
                detailContainer.removeView(teacherInviteView);
            }
        }
        // Page 0 is reported as a first load, so the recommend view is re-attached below the
        // invite block.
        presenter.requestGuessYouLike(0);

    }

    @Override
    public void setGuessYouLikeData(PbGetWorkRecommend.GuessYouLikeRsp data, boolean isLoadMore) {
        // The presenter passes null on a failed request, and that ends paging whether the page was
        // the first or a later one.
        if (data == null) {
            recommendView.setNoMoreData();
            return;
        }
        if (!isLoadMore) {
            // On a first page the scroll is reset, the view is moved to the end of the container
            // and its data is replaced; later pages only append videos.
            scrollView.scrollTo(0, 0);
            if (recommendView.getParent() != null) {
                detailContainer.removeView(recommendView);
            }
            detailContainer.addView(recommendView);
            recommendView.setData(data.videos.get(), data.test_id.get());
        } else {
            recommendView.appendData(data.videos.get());
        }
    }

    @Override
    public void setFollowStatus(boolean isFollow) {
        headerView.setFollowStatus(isFollow, true);
    }

    @Override
    public void setLikeStatus(boolean isLike) {
        headerView.setLikeStatus(isLike, true);
    }

    @Override
    public void setCollectStatus(boolean isCollect) {
        headerView.setCollectedStatus(isCollect, true);
    }

    /**
     * Missing activity or work info, or an empty work id, reports load failure -10001 to the
     * activity. Otherwise loading is shown and the detail is requested, with an unparsable seqId
     * becoming 0. The follow observer is registered on every call, including calls made through
     * refresh.
     */
    private void initData() {
        SeriesVideoActivity activity = ((SeriesVideoActivity) getActivity());
        if (activity != null && activity.getWorkInfo() != null) {
            workId = activity.getWorkInfo().workId;
            String seqId = activity.getWorkInfo().seqId;
            if (TextUtils.isEmpty(workId)) {
                onInitDataError(activity);
            } else {
                activity.loading();
                presenter.getWorkDetail(workId, MiscUtils.parseInt(seqId, 0));
            }
        } else {
            onInitDataError(activity);
        }
        EventMgr.getInstance().addEventObserver("ev_update_follow_status", followStatusObserver);
    }

    /**
     * Without an activity the error is only logged.
     */
    private void onInitDataError(@Nullable SeriesVideoActivity activity) {
        LogUtils.e(LOG_TAG, "initData err by work id is null");
        if (activity != null) {
            activity.loadFail(-10001);
        }
    }

    private void initViews() {

        scrollView = rootView.findViewById(R.id.detail_scroll_view);
        scrollView.scrollTo(0, 0);
        // 向下滚动是监听滚动事件
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogUtils.d("onScrollChange", "scrollY:" + scrollY + ",oldScrollY:" + oldScrollY);
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height. For example, content 3000px in an 1800px view triggers only at exactly
                // scrollY 1200.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    if (recommendView != null) {
                        recommendView.setLoadingMore();
                    }
                }
            }
        });
        detailContainer = rootView.findViewById(R.id.ll_detail_container);

        // All three child views share the presenter created in init.
        headerView = new IntroduceHeaderView(context, presenter);
        teacherInviteView = new IntroduceTeacherInviteView(context, presenter);
        recommendView = new IntroduceRecommendView(context, presenter);
        headerView.setDetailContainer(headerContainer);
        if (headerView != null) {
            detailContainer.addView(headerView);
        }
        // At this point the container holds the header and, if init supplied one, the horizontal
        // catalog. The invite and recommend views are appended later as data arrives.
        if (catalogHorizontalListView != null) {
            detailContainer.addView(catalogHorizontalListView);
        }

    }

    /**
     * Creates a fresh IntroducePresenter bound to this fragment and hands it to the vertical
     * catalog; the catalog presenter passed in is stored separately for detail data.
     */
    public void init(LinearLayout headerContainer, CatalogVerticalListView verticalListView,
                     CatalogHorizontalListView horizontalListView, CatalogPresenter presenter) {
        this.headerContainer = headerContainer;
        this.presenter = new IntroducePresenter(this);
        this.catalogVerticalListView = verticalListView;
        this.catalogHorizontalListView = horizontalListView;
        this.catalogPresenter = presenter;
        verticalListView.setIntroducePresenter(this.presenter);


    }

    public void hideDetailDialog() {
        headerView.hideDetailLayout();
    }

    public boolean isDetailDialogShowing() {
        return headerView.isDetailLayoutShowing();
    }

    /**
     * Unregisters the follow observer, and unInit resets IntroduceRequest's static follow
     * counters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventMgr.getInstance().delEventObserver("ev_update_follow_status", followStatusObserver);
        presenter.unInit();
    }

    /**
     * Re-reads the work info from the activity and fetches the details again.
     */
    public void refresh() {
        initData();
    }

    /**
     * Both the header and the vertical catalog are updated, so their study-plan states stay in
     * step.
     */
    @Override
    public void addStudyPlanSuccess(PBWorkSchedule.AddWorkScheduleRsp rsp) {
        headerView.addStudyPlan();
        this.catalogVerticalListView.addStudyPlan();

    }

    @Override
    public void deleteStudyPlanSuccess(PBWorkSchedule.DelWorkScheduleRsp rsp) {
        headerView.deleteStudyPlan();
        this.catalogVerticalListView.deleteStudyPlan();
    }

    public void closeDialogIfShowing() {
        // Null-guarded so this can be called before initViews has built the header.
        if (headerView != null) {
            headerView.dismissAddStudyPlanSuccessDialog();
        }
    }

    /**
     * The event value is expected to be an IExportedMap with authorId and isFollowed. A failed
     * cast or lookup is caught and printed. Only a non-empty author id equal to the presenter's
     * changes the header.
     */
    EventObserver followStatusObserver = new EventObserver(null) {

        @Override
        public void onEvent(String key, Object value) {
            try {
                IExportedMap param = ((IExportedMap) value);
                String authorId = param.getString("authorId", "");
                final boolean follow = param.getBoolean("isFollowed", false);
                if (!TextUtils.isEmpty(authorId)
                        && authorId.equals(presenter.getAuthorId())) {
                    setFollowStatus(follow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
