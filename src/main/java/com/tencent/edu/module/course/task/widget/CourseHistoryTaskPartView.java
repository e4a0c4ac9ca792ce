/*
 * Shows one course task as a pull-to-refresh page: a header for the task, a list of recorded
 * replays and a list of the student's homework. init(Activity) must run first, since it creates
 * the replay list and fetcher; the first setCurrentTaskInfo call then fetches page 1 of both lists
 * and opens currentHomeWorkId if one was set. Network callbacks fill the backing lists and
 * adapters and toggle section visibility, and the replay response sets showExpired, which replay
 * rows and clicks then read. Header and replay clicks are broadcast as task-click events, while
 * homework clicks open a web page once a ticket is cached.
 */
package com.tencent.edu.module.course.task.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshNestedScrollView;
import com.handmark.pulltorefresh.library.internal.DropLoadingLayout;
import com.tencent.edu.R;
import com.tencent.edu.common.base.recycler.BaseRecyclerHolder;
import com.tencent.edu.common.base.recycler.FastAdapter;
import com.tencent.edu.common.base.recycler.IRecyclerAdapterVM;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.CloneUtil;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.SharedPrefsUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.commonview.widget.InnerRecyclerView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.protocol.CourseProtocolManager;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.task.data.ReplayListFetcher;
import com.tencent.edu.module.course.task.entity.LiveTaskItemInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.course.task.zuoyebang.HomeWorkFetcher;
import com.tencent.edu.module.course.task.zuoyebang.HomeWorkWebActivity;
import com.tencent.edu.module.report.CourseMonitor;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbGetReplayList.pbGetReplayList;
import com.tencent.pbhomework.PbHomework;

import java.util.ArrayList;
import java.util.IllegalFormatConversionException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 历史回放+作业列表和过期回放列表视图
 */
public class CourseHistoryTaskPartView extends PullToRefreshNestedScrollView implements View.OnClickListener {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_REFRESH = 1;
    public static final int MODE_LOAD_MORE = 2;

    private static final String TAG = "CourseHistoryTaskPartView";

    /**
     * 标识作业列表一页最多请求个数
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Threshold for canLoadMoreReplay: a further replay page is requested only while at least this
     * many replays are held.
     */
    private static final int REPLAY_PAGE_SIZE = 20;
    /**
     * Scales the replay bg_time, which is in seconds, to the milliseconds passed to
     * DateUtil.formatTime.
     */
    private static final int MILLIS_PER_SECOND = 1000;

    /**
     * Set by init and used as the host when HomeWorkWebActivity.start opens a homework page.
     */
    private Activity activity;

    // 父视图
    public NestedScrollView scrollView;

    // 过期和未过期回放标题和对应item容器的父类
    private LinearLayout partContentLayout;

    // 顶部偏移视图
    private View placeholderView;

    // 回放任务
    public RelativeLayout taskRootLayout;
    private ImageView logoImage;
    private GifImageViewExt livingGif;
    private TextView stateText;
    private TextView nameText;
    private TextView subText;
    private View lineView;
    private TextView replayTaskText;
    private InnerRecyclerView replayRecyclerView;
    private FastAdapter replayAdapter;
    /**
     * Pull indicator built in code rather than inflated; it is inserted into partContentLayout,
     * shown when a pull-down refresh starts and hidden again by finishRefresh.
     */
    private DropLoadingLayout loadingLayout;

    /**
     * Current task from setCurrentTaskInfo; its termID, parsed as an int, and its courseId key the
     * refresh and load-more requests, and those methods return early while it is null.
     */
    private TaskItemInfo taskItemInfo;
    /**
     * Created in init; holds the unfiltered replays of the last refresh plus the filtered pages
     * appended since, and its size decides canLoadMoreReplay.
     */
    private List<pbGetReplayList.ReplayInfo> replayInfos;
    private ReplayListFetcher replayFetcher;
    /**
     * Last replay page loaded, counted from 1; refreshReplay resets it and appendReplayList
     * advances it only for a non-empty page.
     */
    private int replayPage = 1;
    /**
     * opType sent with load-more replay requests; refreshReplay passes the literal 2 instead of
     * reading this field.
     */
    private int replayQueryType = 2;

    // 顶部偏移距离
    private int topItemOffsetHeight;

    // 作业列表
    private LinearLayout homeWorkLayout;
    private TextView expandText;
    private View homeWorkDivider;
    private RecyclerView homeWorkRecyclerView;
    private FastAdapter<PbHomework.HomeWorkStu> homeWorkAdapter;
    /**
     * Every homework item fetched so far; in the collapsed state the adapter shows only the first
     * two of them.
     */
    private List<PbHomework.HomeWorkStu> homeWorkList = new ArrayList<>();
    /**
     * Last homework page loaded; reset to 1 by refreshHomeWorkList and advanced only after a
     * non-empty load-more page.
     */
    private int homeWorkPage = 1;
    /**
     * Mirrors the response's end flag (1 means no more pages) and, together with the total count,
     * decides whether the expand text is hidden after expanding.
     */
    private boolean homeWorkListEnd;
    /**
     * Makes the initial fetch and homework jump in setCurrentTaskInfo happen on the first call
     * only.
     */
    private boolean firstLoad = true;
    /**
     * Homework to open on the first setCurrentTaskInfo call; a null or empty id makes that jump do
     * nothing.
     */
    private String currentHomeWorkId;

    /**
     * Cached homework ticket from shared preferences, sent with each homework list request and
     * handed to the homework page; reread after fetchA2Ticket completes.
     */
    private String a2Ticket;
    private Bundle lastBundle;

    /**
     * Total homework count from the latest list response, used to number rows from the top down;
     * when it is 0 the row binder fills it from the adapter's item count.
     */
    private int homeWorkTotalCount;
    /**
     * When true, the next refresh that yields playable replays opens the replay matching the
     * course's latest task id, and the flag is cleared.
     */
    private boolean pendingAutoJump = false;
    /**
     * show_expired value from the latest replay response; only when it is 1 do rows show expiry
     * state and clicks on expired replays get refused.
     */
    private int showExpired;

    /**
     * Both constructors inflate and wire all child views at once; init(Activity) is still needed
     * before any data is requested.
     */
    public CourseHistoryTaskPartView(Context context) {
        super(context);
        initViews();
    }

    public CourseHistoryTaskPartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Binds the homework section; its layout manager refuses vertical scrolling and nested
     * scrolling is off, so the outer NestedScrollView moves the whole page instead of the list
     * scrolling on its own.
     */
    private void initHomeWorkViews() {
        homeWorkLayout = findViewById(R.id.ll_homework);
        expandText = findViewById(R.id.tv_home_work_list_expand);
        homeWorkDivider = findViewById(R.id.line2);
        expandText.setOnClickListener(this);

        homeWorkRecyclerView = findViewById(R.id.homework_recycler_view);
        homeWorkRecyclerView.setNestedScrollingEnabled(false);
        homeWorkRecyclerView.setHasFixedSize(true);
        homeWorkRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        homeWorkAdapter = new FastAdapter<PbHomework.HomeWorkStu>(homeWorkRecyclerView) {
            @Override
            protected void bindItem(BaseRecyclerHolder holder, PbHomework.HomeWorkStu data, int pos, boolean isInflate) {
                // A null item leaves the row as it is rather than failing on the nested fields.
                if (data == null) {
                    return;
                }
                LogUtils.d(TAG, "data:" + data.toString());
                int count = getItemCount();
                PbHomework.HomeWorkInfo pbInfo = data.homework_info.get();
                PbHomework.StudentWorkInfo student_homework_info = data.homework_student_info.get();
                int status = student_homework_info.status.get();
                LogUtils.e(TAG, "作业状态：" + status);
                String btnText;
                // Status 0, 1 or 3 shows the submit button with the pending-submission label; any
                // other status hides it and sets the submitted label.
                if (status == 0 || status == 1 || status == 3) {
                    holder.setVisibility(R.id.btn_homework_submit, true);
                    btnText = "待提交";
                } else {
                    btnText = "已提交";
                    holder.setVisibility(R.id.btn_homework_submit, false);
                }
                // Without a known total, the current item count stands in so numbering still
                // counts down.
                if (homeWorkTotalCount == 0) {
                    homeWorkTotalCount = count;
                }
                // Rows count down from the total: with a total of 5, position 0 shows "5." and
                // position 4 shows "1.".
                holder.setText(R.id.tv_home_work_task_index, String.format("%d.", homeWorkTotalCount - pos));
                // The deadline is rendered with the given pattern, down to milliseconds, followed
                // by the deadline word.
                holder.setText(R.id.tv_home_work_deadline_time, TimeUtil.covertStringFormatTime(pbInfo.end_time.get(), "yyyy-MM-dd HH:mm:ss.SSS") + " " + "截止");
                holder.setText(R.id.tv_teacher_comment_count, String.valueOf(student_homework_info.review_count.get()));
                holder.setText(R.id.btn_homework_submit, btnText);
                String title = pbInfo.title.get();
                if (!TextUtils.isEmpty(title)) {
                    // Titles of 15 or more characters are cut to their first 15 plus "..."; a
                    // 20-character title shows 15 characters and the ellipsis.
                    if (title.length() < 15) {
                        holder.setText(R.id.tv_home_work_task_name, title);
                    } else {
                        holder.setText(R.id.tv_home_work_task_name, (title.substring(0, 15) + "..."));
                    }
                }

                LogUtils.e(TAG, "新评语：" + student_homework_info.new_review.get());
                // A new teacher review turns the button into an empty wireframe badge; otherwise
                // the normal background is set back, since a reused row may still carry the badge.
                if (student_homework_info.new_review.get() == 1) {
                    holder.setVisibility(R.id.btn_homework_submit, true);
                    holder.setText(R.id.btn_homework_submit, "");
                    holder.setBackgroundResource(R.id.btn_homework_submit, R.drawable.ic_wireframe);
                } else {
                    holder.setBackgroundResource(R.id.btn_homework_submit, R.drawable.btn_homework_submit);
                }

                LogUtils.e(TAG, "修正状态：" + student_homework_info.redo_status.get());
                // Applied last, a pending redo wins over both the status and the review badge: the
                // button shows the redo label on the normal background.
                if (student_homework_info.redo_status.get() == 1) {
                    holder.setVisibility(R.id.btn_homework_submit, true);
                    holder.setText(R.id.btn_homework_submit, "待修正");
                    holder.setBackgroundResource(R.id.btn_homework_submit, R.drawable.btn_homework_submit);
                }
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_course_task_homework;
            }
        };
        homeWorkRecyclerView.setAdapter(homeWorkAdapter);
        // Opening a homework goes through the ticket check, so a missing ticket is fetched before
        // the page opens.
        homeWorkAdapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<PbHomework.HomeWorkStu>() {
            @Override
            public void onItemClick(View view, PbHomework.HomeWorkStu data, int pos, int viewType) {
                LogUtils.d(TAG, "click item:" + data.toString());
                checkTicketAndJumpHomeworkPage(data.homework_info.homework_id.get());
            }
        });
    }

    private void initViews() {
        // Inflating into this view must come first, because every findViewById below looks inside
        // the inflated layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_course_task_history, this);
        // No attribute set is passed, so the indicator's styled values come from the theme.
        TypedArray attrs = getContext().obtainStyledAttributes(null, com.handmark.pulltorefresh.library.R.styleable.PullToRefresh);
        loadingLayout = new DropLoadingLayout(getContext(), Mode.PULL_FROM_START, Orientation.VERTICAL, attrs);
        LinearLayout.LayoutParams params = getLoadingLayoutLayoutParams();
        loadingLayout.setLayoutParams(params);
        partContentLayout = findViewById(R.id.ll_part_content);
        // BOTH enables the pull-up gesture too, but the pull-up handler only logs and ends the
        // refresh state.
        setMode(Mode.BOTH);

        // Pull-down reloads page 1 of replays and homework and shows the inline indicator; only
        // the replay callback, through finishRefresh, ends the refresh state.
        setOnRefreshListener(new OnRefreshListener2<NestedScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                refreshReplay();
                refreshHomeWorkList();
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.refreshing();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<NestedScrollView> refreshView) {
                LogUtils.e(TAG, "load more replay data");
                onRefreshComplete();
            }
        });

        placeholderView = findViewById(R.id.view_placeholder);
        // Index 1 places the indicator right after the first child of the content column.
        partContentLayout.addView(loadingLayout, 1);
        loadingLayout.setVisibility(View.GONE);
        scrollView = getRefreshableView();
        // Fill-viewport lets short content stretch to the scroll view's height.
        scrollView.setFillViewport(true);
        taskRootLayout = findViewById(R.id.rl_coursetask_task_view);
        taskRootLayout.setOnClickListener(this);
        logoImage = findViewById(R.id.task_logo_img);
        livingGif = findViewById(R.id.task_living_gif);
        stateText = findViewById(R.id.task_state_txt);
        nameText = findViewById(R.id.task_name_txt);
        subText = findViewById(R.id.task_sub_txt);
        lineView = findViewById(R.id.line);
        replayTaskText = findViewById(R.id.tv_replay_task_txt);
        initReplayViews();
        initHomeWorkViews();
    }

    /**
     * Binds the replay list the same way as the homework list, with scrolling left to the outer
     * scroll view.
     */
    private void initReplayViews() {
        replayRecyclerView = findViewById(R.id.course_task_history_recycler_view);
        replayRecyclerView.setNestedScrollingEnabled(false);
        replayRecyclerView.setHasFixedSize(true);
        replayRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        replayAdapter = new FastAdapter<pbGetReplayList.ReplayInfo>(replayRecyclerView) {
            @Override
            protected void bindItem(BaseRecyclerHolder holder, pbGetReplayList.ReplayInfo data, int pos, boolean isInflate) {
                // Rows count down from the adapter's item count: with 12 rows, position 0 shows
                // "12." and the last row shows "1.".
                holder.setText(R.id.tv_history_task_index, String.format("%d.", replayAdapter.getItemCount() - pos));
                holder.setText(R.id.tv_history_task_name, data.task_name.get());
                // bg_time is scaled from seconds to milliseconds for the start time, and the file
                // duration is rendered by TimeUtil.convertTime after the total-length word.
                String timeAndDuration = String.format("%s 共%s", DateUtil.formatTime(((long) data.bg_time.get()) * MILLIS_PER_SECOND, "yyyy-MM-dd HH:mm"),
                        TimeUtil.convertTime(data.file.duration.get()));
                holder.setText(R.id.tv_history_task_time, timeAndDuration);
                // Expiry views are changed only when the latest response set show_expired to 1;
                // otherwise they are left as they are.
                if (showExpired == 1) {
                    if (data.expired != null && data.expired.get() == 1) {
                        holder.setVisibility(R.id.tv_history_task_expired_tag, true);
                        holder.setVisibility(R.id.tv_history_task_expired_time, false);
                    } else {
                        holder.setVisibility(R.id.tv_history_task_expired_tag, false);
                        holder.setVisibility(R.id.tv_history_task_expired_time, true);
                        int expiredDays = 0;
                        try {
                            // Days left are rounded up: expired_time is scaled from seconds to
                            // milliseconds, and a gap of 36 hours gives 1.5 days, shown as 2.
                            double expiredTime = data.expired_time.get() * 1000D;
                            double currentTime = System.currentTimeMillis();
                            double expiredDaysCnt = ((expiredTime - currentTime) / (24 * 60 * 60 * 1000) * 1.0);
                            expiredDays = (int) Math.ceil(expiredDaysCnt);
                            LogUtils.i(TAG, "expiredDaysCntIntValue: " + expiredDays);
                        } catch (IllegalFormatConversionException e) {
                            LogUtils.e(TAG, "get expiredDaysCnts catch exception: " + e.getMessage());
                        }
                        holder.setText(R.id.tv_history_task_expired_time, String.format("%d天后过期", expiredDays));
                        // A result of 0 or less switches the row to the expired tag; an expiry 2
                        // hours ago gives about -0.08 days, rounded up to 0.
                        if (expiredDays <= 0) {
                            holder.setVisibility(R.id.tv_history_task_expired_tag, true);
                            holder.setVisibility(R.id.tv_history_task_expired_time, false);
                        }
                    }
                }
            }

            @Override
            protected int getItemLayoutId(int viewType) {
                return R.layout.item_course_task_history;
            }

            @Override
            public int getItemCount() {
                return super.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return super.getItemViewType(position);
            }
        };

        // A replay click needs a current task to copy course fields from; with show_expired at 1
        // an expired replay only gets a toast, and any other replay is converted and broadcast as
        // a task click.
        replayAdapter.setOnItemClickListener(new IRecyclerAdapterVM.OnItemClickListener<pbGetReplayList.ReplayInfo>() {
            @Override
            public void onItemClick(View view, pbGetReplayList.ReplayInfo replayInfo, int pos, int viewType) {
                LogUtils.e(TAG, "fileId: " + replayInfo.file.file_id.get());
                if (taskItemInfo == null) {
                    return;
                }
                if (showExpired == 1) {
                    if (replayInfo.expired != null && replayInfo.expired.get() == 1) {
                        ToastUtil.showToast("当前回放已过期，请查看其他历史回放");
                        return;
                    }
                }
                VideoRecordTaskInfo taskItemInfo = toVideoRecordTaskInfo(replayInfo);
                LogUtils.d(TAG, "click quickLiveCourse, cid:%s, tid:%s, type:%s, fileId:%s, duration:%s",
                        taskItemInfo.courseId, taskItemInfo.termID, taskItemInfo.qCloudVideoType, taskItemInfo.qCloudVideoId, taskItemInfo.videoduration);
                notifyTaskItemClick(taskItemInfo);
            }
        });
        replayRecyclerView.setAdapter(replayAdapter);
    }

    @Override
    public void onClick(View v) {
        // The header re-broadcasts the current task; the expand text either expands the collapsed
        // list or fetches the next homework page.
        if (v.getId() == R.id.rl_coursetask_task_view) {
            notifyTaskItemClick(taskItemInfo);
        } else if (v.getId() == R.id.tv_home_work_list_expand) {
            // 收缩状态
            if (homeWorkAdapter.getItemCount() == 2 && homeWorkList.size() >= 2) {
                // 展开
                homeWorkAdapter.setData(homeWorkList);
                // Collapsed means two rows shown while at least two are held: with 20 held, the
                // tap shows all 20, and the expand text goes away if the list has ended or all of
                // the total is held.
                if (homeWorkListEnd || homeWorkTotalCount == homeWorkList.size()) {
                    expandText.setVisibility(GONE);
                }
            } else {
                // Already expanded, or fewer than two held, so the tap asks for another page
                // instead.
                loadMoreHomeWork();
            }
        }
    }

    /**
     * Bundles the user id, nickname, homework id, the task's termID as class id, the cached ticket
     * and the student role for the homework web page; taskItemInfo and activity must already be
     * set.
     */
    private void openHomeWork(String homeWorkId) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", KernelUtil.getAssetAccountId());
        bundle.putString("uname", KernelUtil.getNickname());
        bundle.putString("homework_id", homeWorkId);
        bundle.putString("class_id", taskItemInfo.termID);
        bundle.putString("ticket", this.a2Ticket);
        bundle.putString("role", "st");

        LogUtils.d(TAG, "open homework, homework_id:" + homeWorkId + ", class_id:" + taskItemInfo.termID);
        lastBundle = bundle;
        HomeWorkWebActivity.start(activity, bundle);
    }

    // 加载更多作业
    private void loadMoreHomeWork() {
        if (taskItemInfo == null) {
            return;
        }
        // Fewer than PAGE_SIZE items held means the first page was short, so no further page is
        // requested.
        if (homeWorkList.size() < PAGE_SIZE) {
            return;
        }
        // The next page follows the counter, e.g. page 2 after page 1; the counter moves only once
        // a non-empty page arrives, so a failed or empty request asks for the same page on the
        // next tap.
        int pageNum = homeWorkPage + 1;
        fetchHomeWorkList(Integer.parseInt(taskItemInfo.termID), taskItemInfo.courseId, pageNum, PAGE_SIZE, new OnRequestHomeWorkListListener() {
            @Override
            public void onResult(int end, List<PbHomework.HomeWorkStu> list) {
                // The end flag alone decides whether the expand text stays for another load.
                if (end == 1) {
                    homeWorkListEnd = true;
                    expandText.setVisibility(View.GONE);
                } else {
                    homeWorkListEnd = false;
                    expandText.setVisibility(View.VISIBLE);
                }

                // An empty page leaves the counter and both lists unchanged.
                if (list != null && list.isEmpty()) {
                    return;
                }
                homeWorkPage++;
                homeWorkList.addAll(list);
                // Appending to both the backing list and the adapter keeps the held items and the
                // shown rows in step.
                homeWorkAdapter.appendData(list);
            }
        });
    }

    /**
     * Requests the page after replayPage when canLoadMoreReplay allows, ends the pull state and
     * appends the playable part of the result.
     */
    private void loadMoreReplay() {
        if (taskItemInfo == null) {
            return;
        }
        if (!canLoadMoreReplay()) {
            return;
        }
        int pageNum = replayPage + 1;
        fetchReplayListData(Integer.parseInt(taskItemInfo.termID), true, pageNum, PAGE_SIZE, replayQueryType,
                new OnRequestReplayListListener() {
                    @Override
                    public void onResult(int currentPage, int totalPage, List<pbGetReplayList.ReplayInfo> replayInfos) {
                        finishRefresh();
                        appendReplayList(replayInfos);
                    }
                });

    }

    private void openTaskItem(TaskItemInfo info) {
        notifyTaskItemClick(info);
    }

    /**
     * Resets to page 1 and requests it with op type 2; the result replaces the replay list and
     * ends the refresh state, also on failure, since failures arrive as a null list.
     */
    private void refreshReplay() {
        if (taskItemInfo == null) {
            return;
        }
        replayPage = 1;
        int pageNum = replayPage;
        fetchReplayListData(Integer.parseInt(taskItemInfo.termID), true, pageNum, PAGE_SIZE, 2,
                new OnRequestReplayListListener() {
                    @Override
                    public void onResult(int currentPage, int totalPage, List<pbGetReplayList.ReplayInfo> replayInfos) {
                        finishRefresh();
                        refreshReplayList(replayInfos);
                    }
                });

    }

    /**
     * Ends the library's refresh state and plays the indicator's finish state at once, then hides
     * the indicator on the UI thread 2000 ms later so the finish state stays on screen meanwhile.
     */
    private void finishRefresh() {
        onRefreshComplete();
        loadingLayout.refreshToFinish();
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }

    private void hideReplayViews() {
        lineView.setVisibility(GONE);
        replayTaskText.setVisibility(GONE);
        replayRecyclerView.setVisibility(GONE);
    }

    private void showReplayViews() {
        lineView.setVisibility(VISIBLE);
        replayTaskText.setVisibility(VISIBLE);
        replayRecyclerView.setVisibility(VISIBLE);
    }

    /* 课程状态显示相关处理 */

    private void showLiveGif(boolean isShow) {
        // Showing swaps the logo for the live GIF; the logo turns INVISIBLE, not GONE, so it keeps
        // its space. Hiding destroys the GIF before removing it and shows the logo again.
        if (isShow) {
            livingGif.setVisibility(VISIBLE);
            livingGif.initGif(R.raw.cataloglist_living);
            logoImage.setVisibility(INVISIBLE);
        } else {
            livingGif.destroy();
            livingGif.setVisibility(GONE);
            logoImage.setVisibility(VISIBLE);
        }
    }

    /**
     * The cast needs a LiveTaskItemInfo; setCurrentTaskInfo calls this only after an instanceof
     * check. Name and live icon are set first; state styling also needs taskCourseInfo, and a
     * livestate other than 0 or 1 keeps the previous styling.
     */
    private void setLiveTaskItem(TaskItemInfo taskItemInfo) {
        LiveTaskItemInfo item = (LiveTaskItemInfo) taskItemInfo;
        nameText.setText(taskItemInfo.taskName);
        logoImage.setImageResource(R.drawable.icon_task_live);
        stateText.setVisibility(GONE);

        if (item.taskCourseInfo == null) {
            return;
        }

        if (item.livestate == 1) {
            nameText.setTextColor(getResources().getColor(R.color.task_name));
            subText.setTextColor(getResources().getColor(R.color.task_sub));
            subText.setText("老师正在上课");
            showLiveGif(true);
            stateText.setText(R.string.item_tag_living);
            stateText.setVisibility(View.VISIBLE);
        } else if (item.livestate == 0) {
            nameText.setTextColor(getResources().getColor(R.color.task_sub));
            subText.setTextColor(getResources().getColor(R.color.task_sub));
            subText.setText("老师已下课");
            showLiveGif(false);
            logoImage.setImageResource(R.drawable.icon_task_vod_disable);
            stateText.setVisibility(GONE);
        }
    }

    private void appendReplayList(List<pbGetReplayList.ReplayInfo> replayInfos) {
        // A null or empty page changes nothing, not even the page counter.
        if (replayInfos == null || replayInfos.size() <= 0) {
            return;
        }
        List<pbGetReplayList.ReplayInfo> filterReplays = filterPlayableReplays(replayInfos);
        // The counter advances even if every item is filtered out for zero duration, so the next
        // load asks for the following page rather than repeating this one.
        replayPage++;
        this.replayInfos.addAll(filterReplays);
        replayAdapter.appendData(filterReplays);
    }

    /**
     * Rapid repeat clicks are dropped; otherwise a "course" action is recorded and the task is
     * broadcast under key_task_info with key_from 0 on the ev_course_task_item_click event.
     */
    private void notifyTaskItemClick(TaskItemInfo taskItem) {
        if (MiscUtils.isFastDoubleClick()) {
            return;
        }
        UserActionPathReport.addAction("course");
        Bundle bundle = new Bundle();
        bundle.putInt("key_from", 0);
        bundle.putSerializable("key_task_info", taskItem);
        EventMgr.getInstance().notify("ev_course_task_item_click", bundle);
    }

    /**
     * Builds a playable record task: lesson indices, course id and term id come from the current
     * taskItemInfo, which must be non-null, while task id, name, file id, duration and recording
     * type come from the replay; course info passes through CloneUtil.clone.
     */
    private VideoRecordTaskInfo toVideoRecordTaskInfo(pbGetReplayList.ReplayInfo replayInfo) {
        VideoRecordTaskInfo taskItemInfo = new VideoRecordTaskInfo();
        taskItemInfo.relativeLessonIndex = this.taskItemInfo.relativeLessonIndex;
        taskItemInfo.absoluteLessonIndex = this.taskItemInfo.absoluteLessonIndex;
        taskItemInfo.taskId = String.valueOf(replayInfo.task_id.get());
        taskItemInfo.taskName = replayInfo.task_name.get();
        taskItemInfo.courseId = this.taskItemInfo.courseId;
        taskItemInfo.termID = this.taskItemInfo.termID;
        taskItemInfo.qCloudVideoId = replayInfo.file.file_id.get();
        taskItemInfo.videoduration = replayInfo.file.duration.get();

        taskItemInfo.taskCourseInfo = CloneUtil.clone(this.taskItemInfo.taskCourseInfo);
        taskItemInfo.source = 1;
        taskItemInfo.qCloudVideoType = replayInfo.file.rec_type.get();
        return taskItemInfo;
    }

    /**
     * Must run before setCurrentTaskInfo, since refreshes use the replay list and fetcher created
     * here; the cached ticket reads as empty when none is stored.
     */
    public void init(Activity activity) {
        replayInfos = new ArrayList<>();
        replayFetcher = new ReplayListFetcher();
        this.activity = activity;
        a2Ticket = SharedPrefsUtil.getString("edu_normal_data", "edu_a2_ticket", "");
    }

    public void scrollToBottom() {
        LogUtils.e(TAG, "load more replay data");
    }

    /**
     * The listener goes on the inner NestedScrollView, because that view scrolls rather than this
     * pull-to-refresh wrapper.
     */
    public void setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener listener) {
        getRefreshableView().setOnScrollChangeListener(listener);
    }

    /**
     * 设这顶部线条是否显示
     */
    public void setLineVisible(boolean isVisible) {
        // hideReplayViews and showReplayViews also toggle this line, so a later replay result
        // overrides what is set here.
        lineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setCurrentHomeWorkId(String currentHomeWorkId) {
        this.currentHomeWorkId = currentHomeWorkId;
    }

    /**
     * A null or empty id does nothing. Without a cached ticket, one is fetched first and the page
     * opens from the callback after the ticket is reread; with one, the page opens at once and
     * fetchA2Ticket is then called without a listener.
     */
    public void checkTicketAndJumpHomeworkPage(final String homeWorkId) {
        if (!TextUtils.isEmpty(homeWorkId)) {
            if (TextUtils.isEmpty(a2Ticket)) {
                LogUtils.i(TAG, "ticket is not exists,fetchA2Ticket");
                HomeWorkFetcher.fetchA2Ticket(new HomeWorkFetcher.HomeWorkFetcherListener() {
                    @Override
                    public void onComplete() {
                        LogUtils.d(TAG, "Jump to homework detail page: " + homeWorkId);
                        a2Ticket = SharedPrefsUtil.getString("edu_normal_data", "edu_a2_ticket", "");
                        openHomeWork(homeWorkId);
                    }
                });
            } else {
                LogUtils.d(TAG, "Jump to homework detail page: " + homeWorkId);
                openHomeWork(homeWorkId);
                HomeWorkFetcher.fetchA2Ticket();
            }
        }
    }

    /**
     * Reloads page 1 and rebuilds the collapsed view; an empty result hides the homework section
     * and keeps the previous items.
     */
    public void refreshHomeWorkList() {
        if (taskItemInfo == null) {
            return;
        }
        homeWorkPage = 1;
        fetchHomeWorkList(Integer.parseInt(taskItemInfo.termID), taskItemInfo.courseId, homeWorkPage, PAGE_SIZE, new OnRequestHomeWorkListListener() {
            @Override
            public void onResult(int end, List<PbHomework.HomeWorkStu> list) {
                if (list.isEmpty()) {
                    homeWorkLayout.setVisibility(View.GONE);
                    homeWorkDivider.setVisibility(View.GONE);
                    return;
                } else {
                    homeWorkLayout.setVisibility(View.VISIBLE);
                    homeWorkDivider.setVisibility(View.VISIBLE);
                }
                // The end check runs before the size check, so with more than two items the expand
                // text is shown even on the last page, and a tap then only expands.
                if (end == 1) {
                    homeWorkListEnd = true;
                    expandText.setVisibility(View.GONE);
                } else {
                    homeWorkListEnd = false;
                }
                // The whole first page replaces the held items, so expanding later shows
                // everything from this page.
                homeWorkList.clear();
                homeWorkList.addAll(list);

                // 每次刷新首次显示2条
                if (list.size() > 2) {
                    // Showing only the first two rows: 20 items give 2 rows plus the expand text,
                    // while 2 items show both rows and hide it.
                    List<PbHomework.HomeWorkStu> temp = list.subList(0, 2);
                    homeWorkAdapter.setData(temp);
                    expandText.setVisibility(View.VISIBLE);
                } else {
                    homeWorkAdapter.setData(list);
                    expandText.setVisibility(GONE);
                }
                homeWorkAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * end 0: 未结束 1:已结束
     */
    public interface OnRequestHomeWorkListListener {
        /**
         * Called only after a successful response, with end 1 meaning no more pages.
         */
        void onResult(int end, List<PbHomework.HomeWorkStu> list);
    }

    /**
     * Failures and rejected responses arrive as (0, 0, null), so implementations must accept a
     * null list.
     */
    public interface OnRequestReplayListListener {
        void onResult(int currentPage, int totalPage, List<pbGetReplayList.ReplayInfo> replayInfos);
    }

    /**
     * Reports the request to CourseMonitor, then fetches with the cached ticket. Transport errors,
     * a non-zero bizCode or a null response hide the section and report an error without calling
     * the listener; a non-zero head result reports an error and returns without changing
     * visibility.
     */
    public void fetchHomeWorkList(final int termId, final String courseId, final int currentPage, final int pageSize, final OnRequestHomeWorkListListener listener) {
        CourseMonitor.getHomeworkListRequest(termId, courseId, currentPage, pageSize, a2Ticket);
        HomeWorkFetcher.fetchHomeWorkList(termId, currentPage, pageSize, a2Ticket, new ICSRequestListener<PbHomework.GetWorkListRsp>() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "fetchHomeWorkList errorCode:" + errorCode + ", errorMessage:" + errorMsg);
                homeWorkLayout.setVisibility(View.GONE);
                homeWorkDivider.setVisibility(View.GONE);
                CourseMonitor.getHomeworkListError(termId, courseId, currentPage, pageSize, a2Ticket, errorCode, errorMsg, null);
            }

            @Override
            public void onReceived(int bizCode, String bizMsg, PbHomework.GetWorkListRsp rsp) {
                if (bizCode == 0 && rsp != null) {
                    // The head result is checked only when a head is present; a response without
                    // one is treated as a success.
                    if (rsp.head.has()) {
                        int rspHeadCode = rsp.head.uint32_result.get();
                        if (rspHeadCode != 0) {
                            LogUtils.e(TAG, " head code:" + rspHeadCode);
                            CourseMonitor.getHomeworkListError(termId, courseId, currentPage, pageSize, a2Ticket, bizCode, bizMsg, rsp);
                            return;
                        }
                    }
                    homeWorkLayout.setVisibility(View.VISIBLE);
                    homeWorkDivider.setVisibility(View.VISIBLE);
                    int end = rsp.end.get();
                    // Stored before the listener runs, so rows bound from this page already number
                    // against the new total.
                    homeWorkTotalCount = rsp.count.get();
                    LogUtils.d(TAG, "homework total count:" + homeWorkTotalCount);
                    List<PbHomework.HomeWorkStu> pbList = rsp.homework_list.get();
                    LogUtils.d(TAG, "fetchHomeWorkList success, end:" + end + ", work list size:" + pbList.size());
                    listener.onResult(end, pbList);
                    CourseMonitor.getHomeworkListSuccess(termId, courseId, currentPage, pageSize, a2Ticket, bizCode, bizMsg, rsp);
                } else {
                    LogUtils.e(TAG, "fetchHomeWorkList bizCode:" + bizCode + ", bizMessage:" + bizMsg);
                    homeWorkLayout.setVisibility(View.GONE);
                    homeWorkDivider.setVisibility(View.GONE);
                    CourseMonitor.getHomeworkListError(termId, courseId, currentPage, pageSize, a2Ticket, bizCode, bizMsg, null);
                }
            }
        });
    }

    /**
     * Delegates to ReplayListFetcher and sends each outcome to the listener: errors, a non-zero
     * bizCode, a null response or a non-zero head result give (0, 0, null), while a tiny response
     * or a full response's body goes through bindReplayResponse.
     */
    public void fetchReplayListData(final int tid, boolean isReload, final int curPage, final int size, final int opType,
                                    final OnRequestReplayListListener listener) {
        replayFetcher.fetchReplayList(tid, isReload, curPage, size, opType,
                new CourseProtocolManager.ICourseRequestListener<pbGetReplayList.WnsProxyRsp>() {
                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        LogUtils.e(TAG, "fetchReplayListData errorCode:" + errorCode + ", errorMessage:" + errorMessage);
                        listener.onResult(0, 0, null);
                    }

                    @Override
                    public void onReceiveTinyResp(pbGetReplayList.GetReplayListRsp tinyRsp) {
                        bindReplayResponse(tinyRsp);
                    }

                    @Override
                    public void onReceivedWithCache(int bizCode, String bizMsg, pbGetReplayList.WnsProxyRsp rsp, int cacheControl, String cacheDesc) {
                        if (bizCode != 0 || rsp == null) {
                            listener.onResult(0, 0, null);
                            return;
                        }

                        LogUtils.e(TAG, "fetchReplayListData: bizCode:" + bizCode + ",bizMessage:" + bizMsg + ", rsp:" + rsp.get().toString());
                        if (rsp.head.has() && rsp.head.uint32_result.get() != 0) {
                            listener.onResult(0, 0, null);
                            return;
                        }

                        pbGetReplayList.GetReplayListRsp pbRsp = rsp.rsp_body.get();
                        bindReplayResponse(pbRsp);
                    }

                    private void bindReplayResponse(pbGetReplayList.GetReplayListRsp pbRsp) {
                        int tid = pbRsp.tid.get();
                        int cid = pbRsp.cid.get();
                        int currentPage = pbRsp.curr_page.get();
                        int totalPage = pbRsp.total_page.get();
                        // Stored on the view before the listener runs, so rows bound from this
                        // page already use the new flag.
                        showExpired = pbRsp.show_expired.get();
                        LogUtils.e(TAG, "tid:" + tid + ", cid:" + cid + "," + "currentPage:" + currentPage + "," + "totalPage:" + totalPage);
                        List<pbGetReplayList.ReplayInfo> replay_info_list = pbRsp.replay_info_list.get();
                        LogUtils.e(TAG, "replayInfos.size(): " + replay_info_list.size());
                        listener.onResult(currentPage, totalPage, replay_info_list);
                    }
                });
    }

    /**
     * 刷新数据
     */
    public void refreshReplayList(List<pbGetReplayList.ReplayInfo> replayInfos) {
        // A null list, which is how failures arrive, leaves the current list and views untouched;
        // an empty list hides the replay section.
        if (replayInfos == null) {
            return;
        }
        LogUtils.e(TAG, "refreshReplayList:" + replayInfos.size());
        if (replayInfos.isEmpty()) {
            hideReplayViews();
            return;
        }

        // Refilled with the unfiltered page, so canLoadMoreReplay counts items that were not
        // playable too.
        if (this.replayInfos == null) {
            this.replayInfos = new ArrayList<>();
        }
        this.replayInfos.clear();
        this.replayInfos.addAll(replayInfos);

        // 可播放的列表，去除时长=0的
        List<pbGetReplayList.ReplayInfo> filterReplays = filterPlayableReplays(replayInfos);
        // A page with nothing playable hides the section as if it were empty.
        if (filterReplays.isEmpty()) {
            hideReplayViews();
            return;
        }

        showReplayViews();
        replayAdapter.setData(filterReplays);
        replayAdapter.notifyDataSetChanged();

        if (pendingAutoJump) {
            pendingAutoJump = false;
            // The flag is cleared before these checks, so a missing task or no matching replay
            // cancels the jump instead of retrying on the next refresh.
            if (this.taskItemInfo == null) {
                return;
            }
            TaskItemInfo latestItemInfo = getLatestItemInfo(filterReplays);
            if (latestItemInfo == null) {
                return;
            }
            openTaskItem(latestItemInfo);
        }
    }

    /**
     * Keeps input order and drops any duration of 0 or less: durations 0, 95, 0 leave only the
     * second item.
     */
    @NotNull
    private List<pbGetReplayList.ReplayInfo> filterPlayableReplays(List<pbGetReplayList.ReplayInfo> replayInfos) {
        List<pbGetReplayList.ReplayInfo> filterReplays = new ArrayList<>();
        for (pbGetReplayList.ReplayInfo replayInfo : replayInfos) {
            if (replayInfo.file.duration.get() > 0) {
                filterReplays.add(replayInfo);
            }
        }
        return filterReplays;
    }

    /**
     * Counts held items against the page size: 19 held means no further page, 20 allows one.
     */
    private boolean canLoadMoreReplay() {
        return replayInfos != null && replayInfos.size() >= REPLAY_PAGE_SIZE;
    }

    /**
     * Returns the first replay whose task_id equals taskCourseInfo.mLatestTaskId, converted to a
     * record task; null for an empty list, no match, or missing task or course info.
     */
    public TaskItemInfo getLatestItemInfo(List<pbGetReplayList.ReplayInfo> replayInfos) {
        for (pbGetReplayList.ReplayInfo replayInfo : replayInfos) {
            if (taskItemInfo == null) {
                break;
            }
            if (taskItemInfo.taskCourseInfo == null) {
                break;
            }

            if (taskItemInfo.taskCourseInfo.mLatestTaskId == replayInfo.task_id.get()) {
                return toVideoRecordTaskInfo(replayInfo);
            }
        }

        return null;
    }

    /**
     * Replaces the placeholder's layout params with full width and the given height in pixels,
     * which pushes the content below it down.
     */
    public void setTopItemOffsetHeight(int height) {
        topItemOffsetHeight = height;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.topItemOffsetHeight);
        placeholderView.setLayoutParams(params);
    }

    /**
     * 设置当前课程任务信息
     */
    public void setCurrentTaskInfo(TaskItemInfo taskItemInfo) {
        // Later calls only replace the stored task and update the header; the fetches and the
        // homework jump happen on the first call alone.
        this.taskItemInfo = taskItemInfo;
        if (firstLoad) {
            firstLoad = false;
            refreshReplay();
            refreshHomeWorkList();
            checkTicketAndJumpHomeworkPage(currentHomeWorkId);
        }

        if (taskItemInfo instanceof LiveTaskItemInfo) {
            setLiveTaskItem(taskItemInfo);
        }
    }
}
