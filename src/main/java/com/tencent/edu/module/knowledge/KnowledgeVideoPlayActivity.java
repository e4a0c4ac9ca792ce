package com.tencent.edu.module.knowledge;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.base.recycler.FastAdapter;
import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.imageloader.displayer.RoundedFadeInBitmapDisplayer;
import com.tencent.edu.common.misc.Base64Encryptor;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.dlna.DLNAGlobalConfig;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.course.detail.widget.EduCustomScrollView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.util.PlayMuteMgr;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.knowledge.logic.EntrancePresenter;
import com.tencent.edu.module.knowledge.model.GetContentInfoResponse;
import com.tencent.edu.module.knowledge.model.GetContentRecommendResponse;
import com.tencent.edu.module.knowledge.report.KnowledgeReport;
import com.tencent.edu.module.knowledge.report.ViewShowCountUtils;
import com.tencent.edu.module.knowledge.top.KnowledgeDetailTopView;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.preview.EduVodPreview;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KnowledgeVideoPlayActivity extends CommonActionBarActivity implements IKnowledgeDetailView, View.OnClickListener{
    private static final String TAG = "KnowledgeVideoPlayActivity";
    private static final int DEFAULT_INDEX = 0;
    /**
     * True from the moment startLoading shows the loading page until stopLoading or loadingFail
     * runs; startLoading checks it so repeated calls don't reset the page.
     */
    private boolean loading;
    /**
     * Set by loadingFail and cleared by the next stopLoading.
     */
    private boolean loadFailed;
    /**
     * Built once, the first time series data arrives, and reused after that; it stays null until
     * then, so a tap on the series title shows nothing before data loads.
     */
    private Dialog seriesDialog;
    /*
     * 播放任务封装
     */
    VideoRecordTaskInfo videoRecordTaskInfo;

    private RelativeLayout rootLayout;
    private LinearLayout playViewContainer;
    private EduCustomScrollView scrollView;
    private KnowledgeDetailTopView topView;
    private TextView titleView;
    private TextView orgNameView;
    private TextView favView;
    private TextView shareView;
    private View seriesDivider;

    private LinearLayout seriesPartLayout;
    /**
     * 标题
     */
    private RelativeLayout seriesTitleLayout;
    private TextView seriesTitleView;
    private RecyclerView seriesRecyclerView;
    private FastAdapter<GetContentInfoResponse.SeriesInfoBean.ResListBean> seriesAdapter;
    private FastAdapter dialogSeriesAdapter;
    private RecyclerView similarRecyclerView;
    private FastAdapter similarAdapter;

    private KnowledgePresenter presenter;
    private EntrancePresenter entrancePresenter;

    private CommonShare commonShare;
    /**
     * Copy of the last favourite state the presenter pushed through setCollectStatus; the fav
     * button sends it back to the presenter.
     */
    private boolean collected;

    /**
     * Both in seconds since the epoch. enterTimeSec is reset on every onResume, so the duration
     * reported in onDestroy covers only the last resumed stretch.
     */
    private long enterTimeSec;
    private long exitTimeSec;

    private LoadingPageLayoutView loadingPageView;

    /**
     * Despite its name this only builds or refreshes the bottom sheet; showSeriesDialogAndReport
     * is what displays it. The Dialog is created on the first call only, while every call rebinds
     * the title, the list and the close button to the latest data.
     */
    private void showSeriesDialog(List<GetContentInfoResponse.SeriesInfoBean.ResListBean> list) {
        if (seriesDialog == null) {
            seriesDialog = new Dialog(this, R.style.SimpleDialog);
            seriesDialog.setContentView(R.layout.layout_knowledge_series_popupview);
            seriesDialog.setCanceledOnTouchOutside(true);
            Window window = seriesDialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = WindowManager.LayoutParams.MATCH_PARENT;
            // The sheet fills the screen height minus 137dp. Example: a 1920 px tall screen at
            // density 3 gives 1920 - 411 = 1509 px.
            wl.height = DeviceInfo.getScreenHeight(this) - PixelUtil.dp2px(137);
            //透明度
            wl.alpha = 0.95f;
            window.setAttributes(wl);
            window.setWindowAnimations(R.style.ShareDialogAnimation);
        }

        TextView titleView = seriesDialog.findViewById(R.id.tv_series_title);
        // Copies whatever text the inline series header shows at this point, so the series name
        // should already be set before data arrives here.
        titleView.setText(seriesTitleView.getText());
        RecyclerView recycler = seriesDialog.findViewById(R.id.series_recyclerview_dialog);
        initDialogSeriesList(recycler, list);
        ImageView btnClose = seriesDialog.findViewById(R.id.iv_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seriesDialog.dismiss();
            }
        });
    }

    /**
     * Sets up the horizontal series strip under the video. The adapter gets no data and is not
     * attached here; setSeriesData does both once the presenter delivers the list.
     */
    private void initSeriesRecycler() {
        seriesRecyclerView = findViewById(R.id.series_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        seriesRecyclerView.setLayoutManager(linearLayoutManager);
        seriesRecyclerView.setHasFixedSize(true);
        seriesRecyclerView.setNestedScrollingEnabled(true);
        seriesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        seriesAdapter = new FastAdapter<GetContentInfoResponse.SeriesInfoBean.ResListBean>(seriesRecyclerView) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_knowledge_series;
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

            @Override
            protected void bindItem(BaseRecyclerHolder holder, GetContentInfoResponse.SeriesInfoBean.ResListBean item, int position, boolean isDialog) {
                bindSeriesItem(holder, item, false);
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }
        };

        // Each tap sends a series click report for the current content before leaving, tagged with
        // the zzs_conseries module.
        seriesAdapter.setOnItemClickListener((view, item, position, type) -> {
            {
                KnowledgeReport.reportSeriesClick(KnowledgeVideoPlayActivity.this, presenter.getContentId());
                jumpToSeries(item,"zzs_conseries");
            }
        });
    }

    /**
     * Binds the dialog's vertical list. A fresh adapter is made and attached on every call, so the
     * dialog always shows the list it was last given.
     */
    private void initDialogSeriesList(RecyclerView recyclerView, List<GetContentInfoResponse.SeriesInfoBean.ResListBean> list) {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EduLog.i(TAG, "scrollState:" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        dialogSeriesAdapter = new FastAdapter<GetContentInfoResponse.SeriesInfoBean.ResListBean>(recyclerView) {
            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_knowledge_series_dialog;
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }

            @Override
            protected void bindItem(BaseRecyclerHolder holder, GetContentInfoResponse.SeriesInfoBean.ResListBean item, int position, boolean isDialog) {
                // Passing true makes bindSeriesItem use the rounded image style for dialog rows.
                bindSeriesItem(holder, item, true);
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }
        };

        dialogSeriesAdapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<GetContentInfoResponse.SeriesInfoBean.ResListBean>() {
            @Override
            public void onItemClick(View view, GetContentInfoResponse.SeriesInfoBean.ResListBean item, int position, int type) {
                KnowledgeReport.reportSeriesClick(KnowledgeVideoPlayActivity.this, presenter.getContentId());
                jumpToSeries(item,"zzs_conseries");
            }
        });
        // Data is set before the adapter is attached, so the first layout pass already has every
        // row.
        dialogSeriesAdapter.setData(list);
        recyclerView.setAdapter(dialogSeriesAdapter);
    }

    private void initShare() {
        commonShare = new CommonShare(KnowledgeVideoPlayActivity.this, null);
    }

    /**
     * Replaces any earlier task with one that plays the URL directly. The zero indexes, empty task
     * id and name, and fixed course and term id "1" do not come from the response; the address
     * travels in directPlayPath and, once passed through Base64Encryptor.encrypt, in
     * qCloudVideoId.
     */
    private void buildDirectPlayTask(String url) {
        videoRecordTaskInfo = new VideoRecordTaskInfo();
        videoRecordTaskInfo.relativeLessonIndex = 0;
        videoRecordTaskInfo.absoluteLessonIndex = 0;
        videoRecordTaskInfo.taskId = "";
        videoRecordTaskInfo.taskName = "";
        videoRecordTaskInfo.courseId = "1";
        videoRecordTaskInfo.termID = "1";

        // 视频Id加密
        try {
            // If encryption throws, the trace is printed and qCloudVideoId keeps the new object's
            // default, while directPlayPath below is still set.
            videoRecordTaskInfo.qCloudVideoId = Base64Encryptor.encrypt(url);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        videoRecordTaskInfo.videoduration = 0;

        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
        taskCourseInfo.courseId = "1";
        taskCourseInfo.termId = "1";
        videoRecordTaskInfo.taskCourseInfo = taskCourseInfo;
        videoRecordTaskInfo.source = 2;
        videoRecordTaskInfo.directPlayPath = url;
    }

    /**
     * The organisation name is sent as the share summary. A null bean means nothing is shared.
     */
    private void shareVideo(GetContentInfoResponse.VideoInfoBean videoInfoBean) {
        if (null != videoInfoBean) {
            shareContent(videoInfoBean.getVideo_name(), videoInfoBean.getPlay_info().getUrl(), videoInfoBean.getVideo_picurl(), videoInfoBean.getOrgname());
        }
    }

    /**
     * Opens the search page for a label. The args are the map's toString output, e.g.
     * {searchType=1, keyword=abc}, appended as is without URL encoding, and a HashMap does not fix
     * the key order.
     */
    private void openLabelSearch(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword",keyword);
        params.put("searchType",1);
        String flutterRoute = "tencentedu://openpage/flutter?route=knowledge_search&args="+params.toString();
        LocalUri.jumpToEduUri(flutterRoute);
    }

    /**
     * The cover reset event goes out before navigating so that listeners can restore their cover
     * state. Args are built from Map.toString, so a call gives something like ...&args={preview=0,
     * contentId=42, ...}&url_page=zzs_videocontent&url_module=zzs_conseries.
     */
    private void jumpToSeriesVideo(GetContentInfoResponse.SeriesInfoBean.ResListBean listBean,String module) {
        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
        Map<String, Object> params = new HashMap<>();
        params.put("preview", 0);
        params.put("contentId", listBean.getRes_id());
        params.put("externalFlag", listBean.getExternal());
        params.put("seriesId", presenter.getSeriesId());
        params.put("scene_id", 1);

        String flutterRoute = "tencentedu://openpage/fluttervideo?route=knowledgeVideoPage&args=" + params.toString();
        flutterRoute = appendModuleParams(flutterRoute, module);
        LocalUri.jumpToEduUri(flutterRoute);
    }

    /**
     * Opens a series item that is not a video in KnowledgeWebActivity, started from whichever
     * activity AppRunTime reports as current. When external is 1, the title and cover come from
     * the res fields; in every other case they come from the video fields.
     */
    private void jumpToSeriesWebPage(GetContentInfoResponse.SeriesInfoBean.ResListBean listBean) {
        Map<String, Object> params = new HashMap<>();
        String url = listBean.getH5url();
        params.put("preview", 0);
        params.put("contentId", listBean.getRes_id());
        params.put("externalFlag", listBean.getExternal());
        params.put("scene_id", 1);
        params.put("url", url);
        params.put("uri", url);
        params.put("route", "webViewFromFlutter");
        params.put("title", listBean.getExternal() == 1 ? listBean.getRes_name() : listBean.getVideo_name());
        params.put("'coverImageUrl'", listBean.getExternal() == 1 ? listBean.getRes_picurl() : listBean.getVideo_picurl());
        params.put("summary", listBean.getGraph_info().getContent());
        params.put("type", 3);
        KnowledgeWebActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), url, params);
    }

    /**
     * Shared by the inline strip and the dialog. When external is 0, the title and image come from
     * the video fields; in every other case they come from the res fields. Label lookup checks
     * only for 1, so a value such as 2 takes its title from the res fields but its labels from the
     * video label list.
     */
    private void bindSeriesItem(BaseRecyclerHolder holder, GetContentInfoResponse.SeriesInfoBean.ResListBean item, boolean isDialog) {
        if (item == null) {
            return;
        }
        boolean isInside = item.getExternal() == 1;
        holder.setText(R.id.item_series_title, item.getExternal() == 0 ? item.getVideo_name() : item.getRes_name());
        // getDisplayImageOptions is given !isDialog, so inline items skip rounding while dialog
        // rows get the 4dp rounded displayer.
        ImageLoaderProxy.displayImage(item.getExternal() == 0 ? item.getVideo_picurl() : item.getRes_picurl(), (ImageView) holder.getView(R.id.item_series_img), getDisplayImageOptions(!isDialog));
        // Duration is shown only for res_type 0, the same value jumpToSeries treats as a video.
        if (item.getRes_type() == 0) {
            holder.setVisibility(R.id.item_duration, true);
            holder.setText(R.id.item_duration, TimeUtil.covertTimeFormat(item.getDuration()));
        } else {
            holder.setVisibility(R.id.item_duration, false);
        }
        // Holders are recycled, so the tag text and its click handler are cleared first; otherwise
        // an item with no matching label would keep the previous item's tag.
        holder.setText(R.id.tv_knowledge_tag, "");
        holder.getView(R.id.tv_knowledge_tag).setOnClickListener(null);
        if (isInside) {
            if (item.getRes_label_list() != null && !item.getRes_label_list().isEmpty()) {
                for (int i = 0; i < item.getRes_label_list().size(); i++) {
                    GetContentInfoResponse.SeriesInfoBean.ResListBean.ResLabelListBeanX resLable = item.getRes_label_list().get(i);
                    // Only the first label of type 102 is shown and made clickable. Later ones are
                    // ignored because of the break.
                    if (resLable.getLabel_type() == 102){
                        String keyword = resLable.getLabel_name();
                        holder.setText(R.id.tv_knowledge_tag, keyword);
                        holder.setOnClickListener(R.id.tv_knowledge_tag, view -> openLabelSearch(keyword));
                        break;
                    }
                }
            }
        } else {
            if (item.getVideo_laber_list() != null && !item.getVideo_laber_list().isEmpty()) {
                for (int i = 0; i < item.getVideo_laber_list().size(); i++) {
                    GetContentInfoResponse.SeriesInfoBean.ResListBean.VideoLaberListBean resLable = item.getVideo_laber_list().get(i);
                    if (resLable.getLabel_type() == 102){
                        String keyword = resLable.getLabel_name();
                        holder.setText(R.id.tv_knowledge_tag, keyword);
                        holder.setOnClickListener(R.id.tv_knowledge_tag, view -> openLabelSearch(keyword));
                        break;
                    }
                }
            }
        }
    }

    /**
     * The exposure report is sent even when the dialog is still null or already on screen; show is
     * called only when it exists and is hidden.
     */
    private void showSeriesDialogAndReport() {
        KnowledgeReport.reportSeriesExposure(this, presenter.getContentId());
        if (seriesDialog != null && !seriesDialog.isShowing()) {
            seriesDialog.show();
        }
    }

    private void updateCollectDescription() {
        // Sets the accessibility description to match the current state. It must run after every
        // change to collected.
        favView.setContentDescription(collected ? "取消收藏" : "收藏");
    }

    /**
     * Example: appendModuleParams("x?a=1", "zzs_similar") returns
     * "x?a=1&url_page=zzs_videocontent&url_module=zzs_similar". The uri must already contain a
     * query, because the suffix starts with &.
     */
    private String appendModuleParams(String uri, String module) {
        return uri + "&url_page=zzs_videocontent&url_module=" + module;
    }

    /**
     * res_type 0 goes to the video page and any other value to the web page; a null item is
     * ignored.
     */
    private void jumpToSeries(GetContentInfoResponse.SeriesInfoBean.ResListBean listBean, String module) {
        if (listBean == null) {
            return;
        }
        if (listBean.getRes_type() == 0) {
            jumpToSeriesVideo(listBean, module);
        } else {
            jumpToSeriesWebPage(listBean);
        }
    }

    /**
     * Every share from this screen uses shareType 3 and the CommonShare made in initShare, so
     * initShare has to run first.
     */
    private void shareContent(String title, String url, String coverImageUrl, String summary) {
        CommonShare.ShareInfo info = new CommonShare.ShareInfo();
        info.title = title;
        info.url = url;
        info.coverImageUrl = coverImageUrl;
        info.summary = summary;
        info.shareType = 3;
        commonShare.share(info);
    }

    /**
     * Shares only when graph_info is present, because its content becomes the summary.
     */
    private void shareExternal(GetContentInfoResponse.ExternalInfoBean externalInfoBean) {
        if (null != externalInfoBean && null != externalInfoBean.getGraph_info()) {
            shareContent(externalInfoBean.getRes_title(), externalInfoBean.getPlay_info().getUrl(), externalInfoBean.getRes_picurl(), externalInfoBean.getGraph_info().getContent());
        }
    }

    /**
     * Removes the item that is currently playing from the recommendations and keeps the order of
     * the rest. Example: ids [a, b, c] with current content b gives [a, c]; an empty input gives
     * an empty list.
     */
    private List filterCurrentContent(List<GetContentRecommendResponse.CsBean> list) {
        List<GetContentRecommendResponse.CsBean> filterList = new ArrayList<>();
        for (GetContentRecommendResponse.CsBean item : list) {
            if (item.getId().equals(presenter.getContentId())) {
                continue;
            }
            filterList.add(item);
        }
        return filterList;
    }

    /**
     * Must run before initPresenters, which hands the presenter to topView, and before any
     * presenter callback, since the callbacks write to these views.
     */
    private void initViews() {
        rootLayout = findViewById(R.id.knowledge_detail_root);
        playViewContainer = findViewById(R.id.knowledge_detail_playview);
        topView = new KnowledgeDetailTopView(this, this);
        titleView = findViewById(R.id.tv_title_name);
        orgNameView = findViewById(R.id.tv_org_name);
        favView = findViewById(R.id.tv_fav);
        favView.setOnClickListener(this);
        // Runs while collected is still false, so the description starts as the not-collected
        // text.
        updateCollectDescription();
        shareView = findViewById(R.id.tv_share);
        shareView.setOnClickListener(this);
        seriesDivider = findViewById(R.id.divider_series);
        seriesPartLayout = findViewById(R.id.ll_series_part);
        seriesTitleLayout = findViewById(R.id.rl_series_title_layout);
        seriesTitleLayout.setOnClickListener(this);
        seriesTitleView = findViewById(R.id.tv_series_title);
        initSeriesRecycler();
        initSimilarRecommendList();
        initScrollView();
        initLoadingPage();
    }

    /**
     * The reload button just calls presenter.refresh(); the presenter then drives the page state
     * again through startLoading, stopLoading or loadingFail.
     */
    private void initLoadingPage() {
        loadingPageView = findViewById(R.id.loading_page);
        loadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                presenter.refresh();
            }
        });
    }

    /**
     * Over-scroll glow and the scrollbar are turned off, and every scroll offset is forwarded to
     * topView so it can react to how far the page has moved.
     */
    private void initScrollView() {
        scrollView = findViewById(R.id.detail_scroll_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setOnScrollChangeListener(new EduCustomScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int nowX, int nowY, int oldX, int oldY) {
                topView.scrollChange(nowX, nowY, oldX, oldY);
            }
        });
    }

    /**
     * presenter.init reads the launch Intent, so the presenter loads whatever getIntent returns at
     * this point.
     */
    private void initPresenters() {
        presenter = new KnowledgePresenter(this, this);
        presenter.init(getIntent());
        topView.setPresenter(presenter);
        entrancePresenter = new EntrancePresenter(this);
        // The entrance presenter gets the content root of the window as its root view, not the
        // activity layout.
        entrancePresenter.setRootView((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        // Entrance data is loaded two seconds later on the UI thread. The null check covers
        // onDestroy having run, and cleared the field, before the delay ends.
        ThreadMgr.postToUIThread(() -> {
            if (entrancePresenter != null) {
                entrancePresenter.loadFromJson(getIntent().getStringExtra("args"));
            }
        },2000);
    }

    /**
     * Builds the vertical list of similar content under the details, using a custom divider
     * drawable. Data arrives later through setRecommendData.
     */
    private void initSimilarRecommendList() {
        similarRecyclerView = findViewById(R.id.similarity_recommend_recyclerview);
        similarRecyclerView.setNestedScrollingEnabled(false);
        similarRecyclerView.setHasFixedSize(true);
        similarRecyclerView.setFocusable(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        similarRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItem = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItem.setDrawable(ContextCompat.getDrawable(this, R.drawable.kn_custom_divider));
        similarRecyclerView.addItemDecoration(dividerItem);
        similarRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                EduLog.i(TAG, "scrollState:" + newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        similarAdapter = new FastAdapter<GetContentRecommendResponse.CsBean>(similarRecyclerView) {

            public static final int VIEW_TYPE_TEXT = 0;
            public static final int VIEW_TYPE_IMAGE = 1;
            static final int VIEW_TYPE_2 = 2;

            static final int VIEW_TYPE_3 = 3;

            static final int VIEW_TYPE_4 = 4;

            static final int VIEW_TYPE_5 = 5;
            static final int VIEW_TYPE_6 = 6;

            // Layout choice follows getItemViewType: type 1 (image) uses the image-and-text layout
            // and anything else uses the text-only layout.
            @Override
            protected int getItemLayoutId(int viewType) {
                if (viewType == 1) {
                    return R.layout.item_knowledge_recommend_image_text;
                } else {
                    return R.layout.item_knowledge_recommend_text;
                }
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            // show_type 1 maps to the text type (0) and every other show_type maps to the image
            // type (1). Example: show_type 2 gives 1, which selects the image layout.
            @Override
            public int getItemViewType(int position) {
                GetContentRecommendResponse.CsBean bean = getData().get(position);
                if (bean.getShow_type() == 1) {
                    return VIEW_TYPE_TEXT;
                } else {
                    return VIEW_TYPE_IMAGE;
                }
            }

            @Override
            protected void bindItem(BaseRecyclerHolder holder, GetContentRecommendResponse.CsBean bean, int position, boolean isDialog) {
                // Stores a 1-based position on the bean and leaves the bean bound most recently as
                // the RecyclerView's tag, both read elsewhere through the bean or the view.
                bean.setPosition(position + 1);
                similarRecyclerView.setTag(bean);
                int type = getItemViewType(position);
                if (type == VIEW_TYPE_IMAGE) {
                    ImageLoaderProxy.displayImage(bean.getPicurl(), (ImageView) holder.getView(R.id.item_recommend_image), getDisplayImageOptions(false));
                    holder.setText(R.id.item_recommend_title, bean.getTitle());
                    // Duration is shown only for form 0; the click handler also treats form 0 as a
                    // video.
                    if (bean.getForm() == 0) {
                        holder.setVisibility(R.id.item_duration, true);
                        holder.setText(R.id.item_duration, TimeUtil.covertTimeFormat(bean.getDuration()));
                    } else {
                        holder.setVisibility(R.id.item_duration, false);
                    }
                } else {
                    holder.setText(R.id.item_recommend_title, bean.getTitle());
                    // Text-only rows trim the content, so leading and trailing whitespace from the
                    // server does not take up space in the row.
                    holder.setText(R.id.item_recommend_content, bean.getContent().trim());
                }
            }
        };

        similarAdapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<GetContentRecommendResponse.CsBean>() {
            @Override
            public void onItemClick(View view, GetContentRecommendResponse.CsBean item, int position, int type) {
                // The reported position is 1-based, matching the position bindItem sets.
                KnowledgeReport.reportSimilarClick(KnowledgeVideoPlayActivity.this, item.getId(), item.getForm(), position + 1);
                if (item.getForm() == 0) {
                    EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
                    Map<String, Object> params = new HashMap<>();
                    params.put("preview", 0);
                    params.put("contentId", item.getId());
                    // The flag is the inverse of origin: origin 0 sends externalFlag 1, and any
                    // other origin sends 0.
                    params.put("externalFlag", item.getOrigin() == 0 ? 1 : 0);
                    params.put("scene_id", 1);

                    String flutterRoute = "tencentedu://openpage/fluttervideo?route=knowledgeVideoPage&args=" + params.toString();
                    flutterRoute = appendModuleParams(flutterRoute, "zzs_similar");
                    LocalUri.jumpToEduUri(flutterRoute);
                } else {
                    Map<String, Object> params = new HashMap<>();
                    String url = item.getContent_url();
                    params.put("preview", 0);
                    params.put("contentId", item.getId());
                    params.put("externalFlag", item.getOrigin() == 0 ? 1 : 0);
                    params.put("scene_id", 1);
                    params.put("url", url);
                    params.put("uri", url);
                    params.put("route", "webViewFromFlutter");
                    params.put("title", item.getTitle());
                    params.put("'coverImageUrl'", item.getPicurl());
                    params.put("summary", item.getContent());
                    params.put("type", 3);
                    KnowledgeWebActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), url, params);
                }
            }
        });

        // Attaches view-show counting to the recommendation list once, at setup time.
        new ViewShowCountUtils().recordViewShowCount(similarRecyclerView);
    }

    @Override
    public void clickFav() {
        // Same as tapping the fav button: the presenter gets the current state, and the UI changes
        // only when it answers through setCollectStatus.
        presenter.setCollectStatus(collected);
    }

    @Override
    public void clickShare() {
        KnowledgeReport.reportVideoPageClickShare(KnowledgeVideoPlayActivity.this, presenter.getContentId());
        // The presenter decides which response branch applies; each branch checks for null before
        // sharing.
        if (presenter.isExternal()) {
            shareExternal(presenter.getExternalInfo());
        } else {
            shareVideo(presenter.getVideoInfo());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /**
     * Builds new options on every call. Both variants use the same placeholder for loading, empty
     * URI and failure, cache in memory and on disk, and decode as RGB_565 with in-sample scaling
     * to save memory.
     */
    public DisplayImageOptions getDisplayImageOptions(boolean skipRounding) {
        if (skipRounding) {
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.image_knowledge_placeholder) // resource or drawable
                    .showImageForEmptyUri(R.drawable.image_knowledge_placeholder) // resource or drawable
                    .showImageOnFail(R.drawable.image_knowledge_placeholder) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .build();
        } else {
            // Same settings as above plus a RoundedFadeInBitmapDisplayer with a 4dp radius and the
            // values 300, true, true, false.
            return new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.image_knowledge_placeholder) // resource or drawable
                    .showImageForEmptyUri(R.drawable.image_knowledge_placeholder) // resource or drawable
                    .showImageOnFail(R.drawable.image_knowledge_placeholder) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .displayer(new RoundedFadeInBitmapDisplayer(PixelUtil.dp2px(4), 300, true, true, false))
                    .build();
        }
    }

    @Override
    public KnowledgePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void loadingFail() {
        // May be called off the UI thread, so the state change is posted. The flags change only
        // when the loading page exists.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingPageView != null) {
                    loadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                    loading = false;
                    loadFailed = true;
                }
            }
        });
    }

    @Override
    public void notifyCanAutoPlay() {
        LogUtils.d(TAG, "notifyCanAutoPlay");
        topView.notifyCanAutoPlay();
    }

    /**
     * The fav, share and series title views register this activity as their click listener in
     * initViews; other ids fall through.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fav:
                presenter.setCollectStatus(collected);
                break;
            case R.id.tv_share:
                clickShare();
                break;
            case R.id.rl_series_title_layout:
                showSeriesDialogAndReport();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation can change before initViews has created topView, so nothing is adjusted in
        // that case.
        if (null == topView) {
            return;
        }
        int mOrientation = newConfig.orientation;
        // Portrait lets the page scroll and shows the floating entrance view. Landscape hands the
        // screen to the player, locks scrolling and hides the floating view.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            topView.switchScreenViewOrientation(false);
            scrollView.setEnableScroll(true);
            entrancePresenter.showFloatView(true);
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            topView.switchScreenViewOrientation(true);
            scrollView.setEnableScroll(false);
            entrancePresenter.showFloatView(false);
        }
    }

    /**
     * setOverLay must come before super.onCreate. After that the views must be built before the
     * presenters, because initPresenters calls topView.setPresenter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PlayMuteMgr.muteEnabled = false;
        setOverLay(true);
        super.onCreate(savedInstanceState);
        // 设置透明像素格式
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 设置状态栏为黑色
        WindowCompat.setStatusBarColor(this, R.color.black);
        setContentView(R.layout.activity_knowledge_video_detail);
        initViews();
        initPresenters();
        initShare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        topView.uninit();
        if (entrancePresenter != null) {
            entrancePresenter.onDestroy();
            entrancePresenter = null;
        }
        exitTimeSec = System.currentTimeMillis() / 1000;
        // Duration is exit minus the last onResume time. Example: resumed at 1000 s and destroyed
        // at 1090 s reports 90 s.
        KnowledgeReport.reportDuration(this, exitTimeSec - enterTimeSec, presenter.getContentId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: first leave full screen or landscape through topView, then,
        // when this is the only activity on the app stack, open the home page instead of closing.
        // Otherwise the default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (topView.switchToPortraitIfNeed()) {
                return true;
            }
            if (topView.backtoPortrait()) {
                return true;
            }
            if (AppRunTime.getInstance().getAppLife().getAppStackActivityCount() < 2) {
                NewHomePageActivity.startWithUri();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * setIntent replaces the stored Intent so later getIntent calls see the new one. The page
     * scrolls to the top and the cover goes back to its default state; the presenter is not
     * re-initialised here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        scrollView.scrollTo(0, 0);
        topView.recoverDefaultCover();
    }

    @Override
    protected void onPause() {
        super.onPause();
        topView.onPause();

        // Casting and the preview player are shut down only when the activity is really finishing,
        // not when it is just paused.
        if (isFinishing()) {
            DLNAGlobalConfig.getInstance().setEnableDLNA(false);
            EduVodPreview.getInstance().release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        topView.onResume();
        enterTimeSec = System.currentTimeMillis() / 1000;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Needs a task built by setContentInfo. Before a playable URL has arrived, topView is told to
     * show its play button instead.
     */
    @Override
    public void playVideo() {
        KnowledgeReport.reportVideoClickPlay(this, presenter.getContentId());
        if (videoRecordTaskInfo != null) {
            topView.setStartPosMs(presenter.getStartPosMs());
            topView.playOnCover(videoRecordTaskInfo);
        } else {
            topView.notifyShowPlayButton();
        }
    }

    /**
     * Posted to the UI thread because it touches views. setCompoundDrawables uses the drawable's
     * own bounds, so setBounds has to come first or the icon would not show.
     */
    @Override
    public void setCollectStatus(boolean status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.setIsFav(status);

                collected = status;
                updateCollectDescription();
                topView.setCollectStatus(collected);
                if (status) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_collect_32_y);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    favView.setCompoundDrawables(drawable, null, null, null);
                } else {

                    Drawable drawable = getResources().getDrawable(R.drawable.ic_collect_gray32_n);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    favView.setCompoundDrawables(drawable, null, null, null);

                }

            }
        });

    }

    @Override
    public void setContentInfo(GetContentInfoResponse response) {
        // Runs only when the response has video or external info. If no usable video URL is found,
        // it returns before building a task, so title, cover and series header keep their previous
        // values.
        runOnUiThread(() -> {
            if (response.getVideo_info() != null || response.getExternal_info() != null) {
                String shareUrl = response.getShare_url();
                // The share controls are hidden unless the share URL begins with http, which also
                // covers https. This method never makes them visible again.
                if (TextUtils.isEmpty(shareUrl) || (!shareUrl.startsWith("https") && !shareUrl.startsWith("http"))) {
                    shareView.setVisibility(View.GONE);
                    topView.showShareBtn(false);
                }

                String videoUrl;
                String picUrl;
                String title;
                String org;
                // The branch follows presenter.isExternal(). A missing play_info sets all four
                // values to null, so the empty-URL check below stops the update.
                if (presenter.isExternal()) {
                    if (response.getExternal_info().getPlay_info() != null) {
                        videoUrl = response.getExternal_info().getPlay_info().getUrl();
                        picUrl = response.getExternal_info().getRes_picurl();
                        title = response.getExternal_info().getRes_title();
                        org = response.getExternal_info().getAuthor_name();
                    } else {
                        videoUrl = null;
                        picUrl = null;
                        title = null;
                        org = null;
                    }
                } else {
                    if (response.getVideo_info().getPlay_info() != null) {
                        videoUrl = response.getVideo_info().getPlay_info().getUrl();
                        picUrl = response.getVideo_info().getVideo_picurl();
                        title = response.getVideo_info().getVideo_name();
                        org = response.getVideo_info().getOrgname();
                    } else {
                        videoUrl = null;
                        picUrl = null;
                        title = null;
                        org = null;
                    }
                }
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }

                buildDirectPlayTask(videoUrl);
                topView.showCoverLayout(picUrl);
                titleView.setText(title);
                KnowledgeReport.reportVideoPageExposure(this, org, presenter.getContentId());
                orgNameView.setText(org);
                topView.setTitle(title);
                // Without series info, both the divider and the series block are hidden; otherwise
                // only the series name is set here, and the items arrive through setSeriesData.
                if (response.getSeries_info() == null) {
                    seriesDivider.setVisibility(View.GONE);
                    seriesPartLayout.setVisibility(View.GONE);
                    return;
                }
                seriesTitleView.setText(response.getSeries_info().getSeries_name());
            }
        });
    }

    @Override
    public void setCoursePageActionBar(BaseActionBar actionBar) {
        setActionBar(actionBar);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * Ignores heights of zero or less. Example: height 800 and an action bar of 120 give topView a
     * scroll distance of 800 - 120 - 72 = 608.
     */
    @Override
    public void setDetailPagerHeight(int height) {
        if (height <= 0) {
            return;
        }
        scrollView.getHeight();
        int actionBarHeight = getSupportActionBar() == null ? 0 : getSupportActionBar().getHeight();
        topView.setScrollOverAnimDis(height - actionBarHeight - 72);
    }

    @Override
    public void setRecommendData(List<GetContentRecommendResponse.CsBean> datas) {
        // A null list is ignored. Otherwise the current item is filtered out and the adapter is
        // attached again with the new data.
        runOnUiThread(() -> {
            if (null != similarAdapter) {
                if (null != datas) {
                    similarAdapter.setData(filterCurrentContent(datas));
                    similarRecyclerView.setAdapter(similarAdapter);
                }
            }
        });
    }

    @Override
    public void setSeriesData(List<GetContentInfoResponse.SeriesInfoBean.ResListBean> data) {
        // Fills the inline strip and rebuilds the dialog list from the same data. The exposure
        // report here is separate from the one sent when the dialog is opened.
        runOnUiThread(() -> {
            KnowledgeReport.reportSeriesExposure(this, presenter.getContentId());
            if (null != seriesAdapter) {
                seriesAdapter.setData(data);
                showSeriesDialog(data);
                seriesRecyclerView.setAdapter(seriesAdapter);
                seriesAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * A second call while loading is still true does nothing; loading is set only when the loading
     * page exists.
     */
    @Override
    public void startLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading) {
                    return;
                }
                if (loadingPageView != null) {
                    loadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
                    loading = true;
                }
            }
        });
    }

    @Override
    public void stopLoading() {
        // Hides the loading page and clears both flags, so a later startLoading can show the page
        // again.
        runOnUiThread(new Runnable() {
            public void run() {
                if (loadingPageView != null) {
                    loadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
                    loading = false;
                }

                if (loadFailed) {
                    loadFailed = false;
                }
            }
        });
    }

    @Override
    public void switchOrientation(boolean landscape) {
        MiscUtils.requestOrientation(landscape, this);
    }

    /**
     * Adding first clears the container, so it only ever holds one player view; removing with a
     * null view does nothing.
     */
    @Override
    public void updatePlayViewInContainer(VodPlayerCommonView playerView, boolean add) {
        if (add) {
            playViewContainer.removeAllViews();
            playViewContainer.addView(playerView);
        } else {
            if (playerView != null) {
                playViewContainer.removeView(playerView);
            }
        }
    }
}
