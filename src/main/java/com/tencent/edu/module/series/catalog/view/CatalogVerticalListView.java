/*
 * Shows a series' episode catalog as a vertical list panel with an episode count, a close button
 * and an add-to-schedule button, and pages more episodes in as the user scrolls. The host fills it
 * through the public setters; the presenter should be set before setWorkId so the id is forwarded,
 * and before the schedule button is tapped. When scrolling comes to rest, checkLoadMore picks a
 * direction and loadCatalogPage asks CatalogRequest for a page that the adapter inserts, with
 * isLoading keeping one request in flight. The schedule flag and the button's look change together
 * only through the public add, delete and set calls; a tap asks the presenter and leaves the flag
 * as it was.
 */
package com.tencent.edu.module.series.catalog.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCommonDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.CatalogAdapter;
import com.tencent.edu.module.series.catalog.CatalogRequest;
import com.tencent.edu.module.series.catalog.entity.CatalogBean;
import com.tencent.edu.module.series.introduce.IntroducePresenter;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

import java.util.List;

public class CatalogVerticalListView extends RelativeLayout {
    private final String logTag = CatalogVerticalListView.class.getName();
    private Context context;
    private CatalogAdapter adapter;
    private CatalogRecyclerView recyclerView;
    private TextView episodesText;
    private TextView addScheduleText;
    private ImageView addScheduleIcon;
    private ImageView closeView;
    private RelativeLayout addScheduleLayout;
    /**
     * Number of catalog entries asked for in each page request.
     */
    private static final int pageSize = 20;
    /**
     * Set when a page request starts and cleared in both callbacks, so scroll-idle checks never
     * start a second request while one is pending.
     */
    private boolean isLoading = false;
    /**
     * Mirrors what the button shows; a tap reads it to choose between adding and confirming a
     * delete.
     */
    private boolean isAddedToStudyPlan;
    private List<CatalogBean> catalogBeans;
    private IntroducePresenter presenter;
    private String workId;
    private String authId;
    /**
     * Fade overlay that the scroll listener shows while the last item is not fully visible.
     */
    private RelativeLayout fuzzyLayer;

    public CatalogVerticalListView(Context context) {
        this(context, null);
    }

    public CatalogVerticalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        adapter = new CatalogAdapter(true);
        initViews();
    }

    // 根据系列课表的workId分页拉取目录
    // type 2.按seqId请求后面的数据 1.按seqId请求前面的数据
    private void loadCatalogPage(final int seqId, final int type) {
        // The seqId is where the page starts and type is passed through unchanged, so the
        // callbacks clear the loading indicator for the same direction.
        CatalogRequest.getWorkCategoryList(pageSize, seqId, workId, type, new Callback<List<CatalogBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.i(logTag, "getWorkCategoryList onError, errorCode:%d, errorMsg:%s", errorCode, msg);
                showLoading(false, type);
                // Clearing the flag on error matters: while it stays set, checkLoadMore returns
                // early and no further page could ever load.
                isLoading = false;
                recyclerView.setLoadingDirection(0);
                // Only the codes 10001 and 10004 go to the host activity's loadFail; any other
                // code just shows a retry toast.
                if (errorCode == 10001 || errorCode == 10004) {
                    if (context instanceof SeriesVideoActivity) {
                        SeriesVideoActivity seriesVideoActivity = (SeriesVideoActivity) context;
                        if (seriesVideoActivity != null) {
                            seriesVideoActivity.loadFail(errorCode);
                        }
                    }
                } else {
                    ToastUtil.showToast("加载失败，请稍后重试");
                }
            }

            @Override
            public void onSucc(List<CatalogBean> catalogBeans) {
                showLoading(false, type);
                // The adapter is handed the result before the empty check, even when it is null or
                // empty; the toast then tells the user nothing came back.
                adapter.insert(catalogBeans, type);
                isLoading = false;
                recyclerView.setLoadingDirection(0);
                if (catalogBeans == null || catalogBeans.size() == 0) {
                    ToastUtil.showToast("加载失败");
                }
            }
        });
    }

    /**
     * Casts the view's context, so this view needs a SeriesVideoActivity as its context for the
     * click reports to work.
     */
    private SeriesVideoActivity getActivityHost() {
        return (SeriesVideoActivity) getContext();
    }

    private VideoBean getVideoBean() {
        // Converts the host's work info on every call; the click reports read its single flag and
        // file id from the result.
        return getActivityHost().getWorkInfo().convert2Video();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_catalog_vertical_list, this);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        episodesText = contentView.findViewById(R.id.episodes);
        closeView = contentView.findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners of ev_show_other_orientation_catalog are told (with 0) before the
                // click report and before this panel hides itself.
                EventMgr.getInstance().notify("ev_show_other_orientation_catalog", 0);
                SeriesVideoReport.reportClick(context, getVideoBean().isSingle(), getVideoBean().getFileId(), "episodes_full_close");
                CatalogVerticalListView.this.setVisibility(GONE);
            }
        });
        addScheduleLayout = contentView.findViewById(R.id.add_schedule_rl);
        addScheduleIcon = contentView.findViewById(R.id.add_schedule_imv);
        addScheduleText = contentView.findViewById(R.id.add_schedule_tv);
        addScheduleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onAddScheduleClick();
            }
        });
        fuzzyLayer = contentView.findViewById(R.id.catalog_fuzzy_layer);
        // The scroll listener and checkLoadMore cast the layout manager to LinearLayoutManager, so
        // whatever manager is set here must extend it.
        recyclerView.setLayoutManager(new CatalogLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new CatalogPaddingDecoration());
        // With no item animator, notifyItemChanged redraws a row in place without the default
        // change animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setOrientation(1);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // For 30 items, a fully visible last row has position 29 = itemCount - 1, so the
                // fade layer hides; any other position shows it. With no items both sides are -1,
                // so the layer also hides.
                int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                if (lastPos == itemCount - 1) {
                    fuzzyLayer.setVisibility(GONE);
                } else {
                    fuzzyLayer.setVisibility(VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling has stopped, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkLoadMore(recyclerView);
                }
            }
        });
    }

    /**
     * 设置加载view
     */
    private void showLoading(boolean visibility, int direction) {
        adapter.setLoadingView(visibility, direction);
    }

    private void onAddScheduleClick() {
        // A tap never changes the flag; the flag and button change only when the host later calls
        // addStudyPlan, deleteStudyPlan or setIsAddToStudyPlanValue.
        if (isAddedToStudyPlan) {
            showDeleteStudyPlanDialog();
        } else {
            presenter.addWorkSchedule(workId, authId);
        }

    }

    // 删除课表弹窗
    private void showDeleteStudyPlanDialog() {

        final EduCommonDialog deleteDialog = DialogUtil.createFullyCommonDialog(context, R.layout.dialog_course_delete_study_play);
        deleteDialog.setTitle(R.string.series_delete_study_plan_tips);
        // The left button only closes the dialog; the right one closes it and then asks the
        // presenter to delete the schedule entry.
        deleteDialog.findViewById(R.id.dialog_left_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        });

        deleteDialog.findViewById(R.id.dialog_right_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }

                presenter.deleteWorkSchedule(workId, authId);
            }
        });

        // Touching outside the dialog also closes it without deleting anything.
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
    }

    // 加载更多
    private void checkLoadMore(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // With 20 items the bottom counts as reached when the last fully visible position is 19;
        // the top needs position 0 fully visible and a first seqId above 1, since seqId 1 has
        // nothing before it. The adapter's list must hold at least one entry here because get(0)
        // is read.
        boolean isSlideToBottom = (layoutManager.findLastCompletelyVisibleItemPosition() + 1) == layoutManager.getItemCount();
        boolean isSlideToTop = (layoutManager.findFirstCompletelyVisibleItemPosition()) == 0 && adapter.getCatalogBeans().get(0).seqId > 1;
        // Directions 2 and 1 match the type values loadCatalogPage sends; a backward load also
        // stops once CatalogRequest.isEnd is set, while a forward load relies only on the seqId
        // check.
        if (isSlideToBottom && this.recyclerView.getLoadingDirection() == 2 && !CatalogRequest.isEnd) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            LogUtils.i(logTag, "isLoading BackWards data");
            showLoading(true, 2);
            recyclerView.smoothScrollToPosition(layoutManager.getItemCount() - 1);
            // The next page starts one past the last loaded seqId: if the list ends at seqId 40,
            // the request asks from 41 with type 2.
            loadCatalogPage(adapter.getCatalogBeans().get(adapter.getCatalogBeans().size() - 1).seqId + 1, 2);
        } else if (isSlideToTop && this.recyclerView.getLoadingDirection() == 1) {
            if (isLoading) {
                return;
            }
            isLoading = true;
            LogUtils.i(logTag, "isLoading Forwards data");
            showLoading(true, 1);
            recyclerView.smoothScrollToPosition(0);
            // The earlier page is asked for from one before the first loaded seqId: if the list
            // starts at 21, the request uses seqId 20 with type 1.
            loadCatalogPage(adapter.getCatalogBeans().get(0).seqId - 1, 1);
        }
    }

    private void setAddScheduleViewState(boolean isAdded) {
        if (isAdded) {
            addScheduleLayout.setBackgroundResource(R.drawable.bg_gray_catalog_added_item);
            addScheduleText.setText("已加入课表");
            addScheduleText.setTextColor(Color.parseColor("#AAB7BF"));
            addScheduleIcon.setImageResource(R.drawable.icon_series_added_schedule);
        } else {
            addScheduleLayout.setBackgroundResource(R.drawable.bg_blue_catalog_add_item);
            addScheduleText.setText("加入课表");
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            addScheduleText.setTextColor(-1);
            addScheduleIcon.setImageResource(R.drawable.icon_series_add_schedule);
        }
    }

    /**
     * 加入课表
     */
    public void addStudyPlan() {
        isAddedToStudyPlan = true;
        setAddScheduleViewState(true);
    }

    public void deleteStudyPlan() {
        isAddedToStudyPlan = false;
        setAddScheduleViewState(false);
    }

    // 刷新数据
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * 更新某一个item
     *
     * @param data  是剧集表对象
     * @param index 是position
     */
    public void notifyItemChanged(List<CatalogBean> data, int index) {
        // The adapter gets the whole new list, but only the row at index is redrawn now; other
        // rows show the new data only when they are next bound.
        adapter.setData(data);
        adapter.notifyItemChanged(index);
    }

    // 滚动到目标位置
    public void scrollToPosition(final int position) {
        // The scroll is posted to the UI thread's queue so it runs after the current work, such as
        // a setData call made just before, has finished.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(position);
            }
        });

    }

    public void setAuthorId(String id) {
        authId = id;
    }

    public void setData(List<CatalogBean> data) {
        catalogBeans = data;
        // Replaces the adapter's list and redraws all rows; later pages extend this list through
        // adapter.insert.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    // 设置共计多少集
    public void setEpisodesNum(int num) {
        // For 12 episodes the header reads 共12集.
        episodesText.setText(String.format("共%d集", num));
    }

    public void setIntroducePresenter(IntroducePresenter introducePresenter) {
        presenter = introducePresenter;
    }

    // 是否加入课表 设置
    public void setIsAddToStudyPlanValue(boolean flag) {
        isAddedToStudyPlan = flag;
        setAddScheduleViewState(flag);
    }

    public void setWorkId(String id) {
        workId = id;
        // If the presenter is set after this call, it never gets the id from here, so
        // setIntroducePresenter should come first.
        if (presenter != null) {
            presenter.setWorkId(id);
        }

    }

}
