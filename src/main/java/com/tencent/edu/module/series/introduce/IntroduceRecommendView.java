/*
 * Builds a custom layout that holds a vertical list of recommended videos and links the adapter's
 * click and visibility callbacks to report calls and to opening the short-video page. Rows arrive
 * through `setData` and later through `appendData`. `setLoadingMore` shows the footer and asks the
 * presenter for the next page, unless `setNoMoreData` has been called. Click reports, exposure
 * reports and loading all read the presenter passed to the two-argument constructor.
 */
package com.tencent.edu.module.series.introduce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.getworkrecommend.PbGetWorkRecommend;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 推荐视频列表界面
 */
public class IntroduceRecommendView extends LinearLayout {

    private static final String TAG = "IntroduceRecommendView";

    private Context context;

    private IntroduceRecommendAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private String reportSource;
    /**
     * Kept here so `setLoadingMore` can return before contacting the presenter.
     */
    private boolean noMoreData;
    private IntroducePresenter presenter;

    /**
     * The presenter is assigned after the listeners are built; they read it only when an event
     * fires.
     */
    public IntroduceRecommendView(Context context, IntroducePresenter presenter) {
        super(context);
        initWithContext(context);
        this.presenter = presenter;
    }

    private void initWithContext(Context context) {
        this.context = context;
        initRecyclerView(context);
    }

    private void initRecyclerView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_series_recommend, this);

        recyclerView = findViewById(R.id.similarity_recommend_recyclerview);
        //RecyclerView中要加这个
        recyclerView.setNestedScrollingEnabled(false);
        // Declares that adapter changes do not resize the list view itself.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this.context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new IntroduceRecommendAdapter(recyclerView);


        adapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<PbGetWorkRecommend.Video>() {

            @Override
            public void onItemClick(View view, final PbGetWorkRecommend.Video item, int pos, int data) {
                // `reportSource` comes from `setData` and is still null if a click happens before
                // that call.
                SeriesVideoReport.reportRecommendVideoClick(context, presenter.isSingleVideo(), item.work_id.get(), presenter.getWorkId(), reportSource);
                LogUtils.d(TAG, "onItemClick");
                // The clicked item's work id fills the `file_id` parameter of the page URI opened
                // below.
                String url = String.format("tencentedu://openpage/shortvideo?file_id=%s&seq_id=-1&scene=2", item.work_id.get());
                LocalUri.jumpToEduUri(url);
            }
        });

        adapter.setOnItemVisibleListener(new IntroduceRecommendAdapter.OnItemVisibleListener() {
            @Override
            public void onItemViewVisible(boolean isVisible, int position) {
                // The adapter only reports video rows, so the position indexes the data list
                // directly.
                PbGetWorkRecommend.Video recommendVideo = adapter.getData().get(position);
                SeriesVideoReport.reportRecommendVideoExposure(context, presenter.isSingleVideo(), recommendVideo.work_id.get(),
                        presenter.getWorkId(), reportSource);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @NotNull
    private List<PbGetWorkRecommend.Video> createMockVideos() {
        List<PbGetWorkRecommend.Video> videos = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            PbGetWorkRecommend.Video video1 = new PbGetWorkRecommend.Video();
            video1.static_url.set("https://images.example/cover/356?bp=webp%23178#101");
            video1.title.set("Web 前端开发的职业规划是如何？李老师带你轻松了解" + i);
            video1.author.set("示例创作者" + i);
            video1.play_num.set(100000);
            video1.episode_num.set(12);
            video1.duration.set(300);
            videos.add(video1);

        }
        return videos;
    }
    public IntroduceRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public IntroduceRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWithContext(context);
    }

    public void appendData(List<PbGetWorkRecommend.Video> recommendVideoList) {
        // Loading is cleared first, which removes the footer before the new rows are added after
        // the existing ones.
        adapter.setIsLoading(false);
        adapter.appendData(recommendVideoList);
    }

    public void setData(List<PbGetWorkRecommend.Video> recommendVideoList, String reportSource) {
        adapter.setData(recommendVideoList);
        this.reportSource = reportSource;
    }

    //设置加载更多
    public void setLoadingMore() {
        // Once out of data, this only makes sure the footer is hidden and makes no request.
        if (noMoreData) {
            adapter.setIsLoading(false);
            return;
        }
        // The footer stays visible and further load checks stay blocked until `appendData` or
        // `setNoMoreData` clears loading.
        adapter.setIsLoading(true);
        presenter.loadMoreGuessYouLike();
    }

    public void setNoMoreData() {
        LogUtils.d(TAG, "no more recommend data");
        // The adapter flag stops scroll-triggered loads, and the local flag stops
        // `setLoadingMore`.
        adapter.setNoMoreData(true);
        noMoreData = true;
    }

}
