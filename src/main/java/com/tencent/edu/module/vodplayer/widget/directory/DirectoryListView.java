/*
 * Shows a course's lesson directory as a pull-to-refresh list that slides in and out over the
 * player, highlighting the task that is playing or was asked to be located. The host supplies
 * mixed category and task rows through setDataSource and asks for more through the pull-from-end
 * refresh, which calls IGetCourseActionListener; it answers with setEnd or onFail. Play-state
 * events from EventCenter move the highlight and scroll it toward the middle of the list. show and
 * dismiss do nothing until the first pre-draw pass has measured the view and built the animators.
 */
package com.tencent.edu.module.vodplayer.widget.directory;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.R;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Locale;

public class DirectoryListView extends RelativeLayout {
    private static final String LOG_TAG = "DirectoryListView";
    private static final long ANIMATION_DURATION = 500;
    private Context mContext;
    private PullToRefreshListView mListView;
    private DirectoryListAdapter mAdapter;
    private IGetCourseActionListener mCourseActionListener;
    /**
     * Task highlighted as playing; set by play-state events or setPlayTaskWithoutChange and read
     * by every task row when it is bound.
     */
    private String mPlayingTaskId;
    /**
     * A second highlighted task id, independent of playback; a row is highlighted when it matches
     * either this or the playing id.
     */
    private String mLocateTaskId;
    /**
     * Both animator sets stay null until the first pre-draw pass, and show and dismiss check for
     * that.
     */
    private AnimatorSet mShowAnimator;
    private AnimatorSet mHideAnimator;
    private boolean mIsFromCourseTask;
    /**
     * Last play state handled, used together with mPlayingTaskId to drop repeated events.
     */
    private PlayerState mPlayerState;

    public DirectoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        // Registers this view with EventCenter, whose annotated handler here is onPlayStateChange;
        // the animators are left to the pre-draw listener because the measured width is still zero
        // at this point.
        EventCenter.getInstance().addObserver(this);
        registerPreDrawListener();
    }


    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_display_directory_list, this, true);
        mListView = (PullToRefreshListView) view.findViewById(R.id.land_display_view);
        // Only pulling at the bottom is enabled, so onPullUpToRefresh is the callback that loads
        // more; setEnd or onFail must later call onRefreshComplete to reset the footer.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                EduLog.i(LOG_TAG, "pullDownToRefresh");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                EduLog.i(LOG_TAG, "pullUpToRefresh");
                // The pull-up gesture is forwarded to the listener's pullDownRefresh, so the
                // listener has to be set through setCourseListInterface before the user can pull.
                mCourseActionListener.pullDownRefresh();
            }
        });
        mAdapter = new DirectoryListAdapter();
        mListView.setAdapter(mAdapter);

    }

    private void initAnimators(int width) {
        // Both sets fade alpha and slide by a quarter of the width, computed with integer
        // division: for width 801 the view enters from 200 px right of its place and leaves the
        // same way. Show makes the view visible as it starts and hide makes it GONE as it ends, so
        // a hidden view takes no layout space.
        mShowAnimator = new AnimatorSet();
        mShowAnimator.playTogether(ObjectAnimator.ofFloat(this, "alpha", 0f, 1f), ObjectAnimator.ofFloat(this, "translationX", width / 4, 0));
        EduLog.d(LOG_TAG, " width :" + width);
        mShowAnimator.setDuration(ANIMATION_DURATION);
        ViewCompat.setPivotX(this, getMeasuredWidth() / 2.0F);
        ViewCompat.setPivotY(this, getMeasuredHeight() / 2.0F);
        mShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mShowAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DirectoryListView.this.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mHideAnimator = new AnimatorSet();
        mHideAnimator.playTogether(ObjectAnimator.ofFloat(this, "alpha", 1f, 0f), ObjectAnimator.ofFloat(this, "translationX", 0f, width / 4));
        mHideAnimator.setDuration(ANIMATION_DURATION);
        ViewCompat.setPivotX(this, getMeasuredWidth() / 2.0F);
        ViewCompat.setPivotY(this, getMeasuredHeight() / 2.0F);
        mHideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DirectoryListView.this.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void registerPreDrawListener() {
        // Runs once: the listener removes itself on the first pre-draw, builds the animators from
        // the now-measured width and hides the view. Returning false cancels that frame's draw, so
        // the view is not drawn visible before being set GONE.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver viewTreeObserver = getViewTreeObserver();
                viewTreeObserver.removeOnPreDrawListener(this);
                int listViewWidth = getMeasuredWidth();
                initAnimators(listViewWidth);
                setVisibility(View.GONE);
                return false;
            }
        });
    }

    private void setPlayingTask(String taskId) {
        // Recording the id and rebinding every visible row updates both the old and the new
        // highlight before the scroll.
        mPlayingTaskId = taskId;
        mAdapter.notifyDataSetChanged();
        // An empty id records the value and redraws the rows, but the list does not scroll.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        setSelection(taskId);
    }

    private void setSelection(String taskId) {
        // Scrolls to the first TaskItemInfo whose taskId matches; category rows are skipped, and
        // nothing happens if no task matches. A last visible position above 0 is taken to mean
        // rows are laid out, so the centered position can be computed at once.
        for (Object o : mAdapter.getResult()) {
            if (o instanceof TaskItemInfo) {
                TaskItemInfo taskInfo = (TaskItemInfo) o;
                if (!taskInfo.taskId.equals(taskId)) {
                    continue;
                }
                // 大于 0 代表已加载了数据
                if (mListView.getRefreshableView().getLastVisiblePosition() > 0) {
                    int position = getScrollPositionFor(taskInfo);
                    mListView.getRefreshableView().setSelection(position);
                } else {// 第一次加载
                    // With no visible range yet, it first jumps straight to the task's index, then
                    // after 200 ms recomputes the centered position from the range that jump
                    // produced.
                    mListView.getRefreshableView().setSelection(mAdapter.getResult().indexOf(taskInfo));
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int position = getScrollPositionFor(taskInfo);
                            mListView.getRefreshableView().setSelection(position);
                        }
                    }, 200);
                }
                break;
            }
        }
    }

    /**
     * @return 让 taskView 始终位于 listView 中央的 position
     */
    private int getScrollPositionFor(TaskItemInfo taskInfo) {
        // Half the number of visible rows is subtracted from the task's index: with first 10 and
        // last 20 the offset is 5, so a task at index 12 gives 7 and sits mid-screen, while a task
        // at index 3 gives -2, clamped to 0.
        int first = mListView.getRefreshableView().getFirstVisiblePosition();
        int last = mListView.getRefreshableView().getLastVisiblePosition();
        // 偏移量
        int offSet = (last - first) / 2;
        int lessonPosition = mAdapter.getResult().indexOf(taskInfo);
        return Math.max(lessonPosition - offSet, 0);
    }

    /**
     * The row list mixes SimpleCategoryModel headers and TaskItemInfo tasks; a view-type count of
     * 2 lets ListView recycle each kind of row separately.
     */
    private class DirectoryListAdapter extends BaseAdapter {

        public static final int VIEW_TYPE_CATEGORY = 0;
        public static final int VIEW_TYPE_TASK = 1;
        private ArrayList<Object> dataList;

        /**
         * One shared click callback for every task row; it only sends the click report for the
         * tapped task.
         */
        private final SimpleTaskLessonItem.onItemClickListener itemClickCallback = taskItemInfo -> reportItemClick(taskItemInfo);

        public DirectoryListAdapter() {
            this.dataList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // getView casts every non-TaskItemInfo to SimpleCategoryModel, so the list must hold
            // only these two types for this check and getView to agree.
            if (dataList.get(position) instanceof SimpleCategoryModel) {
                return VIEW_TYPE_CATEGORY;
            } else {
                return VIEW_TYPE_TASK;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public ArrayList<Object> getResult() {
            return dataList;
        }

        public void setDataSource(ArrayList<Object> datas) {
            // The caller's list itself is kept, not copied, so later changes to it show up after
            // the next notifyDataSetChanged.
            dataList = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object obj = dataList.get(position);
            if (obj instanceof TaskItemInfo) {
                TaskItemInfo info = (TaskItemInfo) obj;
                return createTaskView(convertView, position, info, true);
            } else {
                SimpleCategoryModel categoryModel = (SimpleCategoryModel) obj;
                return createCategoryView(convertView, position, categoryModel);
            }
        }

        private View createCategoryView(View v, int pos, SimpleCategoryModel info) {
            SimpleCategoryView categoryView = null;
            // A recycled view is reused only when it is already a category view; both texts are
            // reset on every bind, so nothing carries over from its earlier row.
            if (v instanceof SimpleCategoryView) {
                categoryView = (SimpleCategoryView) v;
            } else {
                categoryView = new SimpleCategoryView(mContext);
            }

            // The lesson index is placed into a lesson-number label using the default locale.
            categoryView.setLessonIndexTitle(String.format(Locale.getDefault(), "第%s节", info.lessonIndex));
            categoryView.setLessonNameTitle(info.lessonName);
            return categoryView;
        }

        private View createTaskView(View v, int pos, TaskItemInfo item, boolean clickable) {
            SimpleTaskLessonItem taskItem = null;
            if (v instanceof SimpleTaskLessonItem) {
                taskItem = (SimpleTaskLessonItem) v;
            } else {
                taskItem = new SimpleTaskLessonItem(getContext());
            }

            // setTaskInfoTxt must run before refreshTaskItem, which does nothing while the row has
            // no task; the state of a recycled row is overwritten here.
            taskItem.setIsFromCourseTask(mIsFromCourseTask);
            taskItem.setTaskInfoTxt(item);
            taskItem.refreshTaskItem(mPlayingTaskId, mLocateTaskId);
            taskItem.setClickable(clickable);
            taskItem.setItemClickListener(itemClickCallback);

            // Exposure is reported every time a task row is bound, so scrolling a row back into
            // view reports it again.
            reportItemExposure(item);
            return taskItem;
        }

        private void reportItemClick(TaskItemInfo taskItemInfo) {
            CourseDetailReport.reportCatalogItemClickEvent(getContext(), taskItemInfo.impressionId);
        }

        private void reportItemExposure(TaskItemInfo taskItemInfo) {
            CourseDetailReport.reportCatalogItemExposureEvent(getContext(), taskItemInfo.taskId, taskItemInfo.impressionId);
        }
    }

    /**
     * 隐藏directorylistview
     */
    public void dismiss() {
        // Before the first pre-draw the animators do not exist, so the call is ignored.
        if (mHideAnimator == null) {
            return;
        }
        mHideAnimator.start();
    }

    /**
     * 是否是最后
     */
    public void setEnd(boolean isEnd) {
        // With no more pages the pull is turned off, and nothing in this view turns it back on; in
        // both cases the refreshing footer is reset.
        if (isEnd) {
            mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        mListView.onRefreshComplete();
    }

    public void onFail() {
        // A failed load leaves pulling enabled, so the user can pull again.
        mListView.onRefreshComplete();
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String taskId, String msg) {
        // Repeated events for the same task and state are dropped, saving a rebind and scroll each
        // time.
        if (TextUtils.equals(mPlayingTaskId, taskId) && state == mPlayerState) {
            return;
        }
        mPlayerState = state;
        // Stand-by and running highlight the event's task, and stopped clears the highlight
        // without scrolling; any other state is only recorded.
        if (state == PlayerState.State_StandBy) {
            setPlayingTask(taskId);
        } else if (state == PlayerState.State_Stopped) {
            setPlayingTask(null);
        } else if (state == PlayerState.State_Running) {
            setPlayingTask(taskId);
        }
    }

    public void setCourseListInterface(IGetCourseActionListener listener) {
        mCourseActionListener = listener;
    }

    public void setDataSource(ArrayList<Object> result) {
        mAdapter.setDataSource(result);
        mAdapter.notifyDataSetChanged();
    }

    public void setIsFromCourseTask(boolean isFromTaskSite) {
        mIsFromCourseTask = isFromTaskSite;
    }

    /**
     * 需要视觉定位的 taskId,以区别于播放 taskId
     */
    public void setLocateTaskId(String locateTaskId) {
        mLocateTaskId = locateTaskId;
    }

    /**
     * 在只改变播放 taskid 而不改变列表数据的时候，重设播放 taskid ，只改变选中状态，不做数据刷新
     */
    public void setPlayTaskWithoutChange(String taskId) {
        // Unlike setPlayingTask, rows are not rebound here, so rows already on screen keep their
        // old highlight until they are bound again; only the scroll takes effect at once.
        mPlayingTaskId = taskId;
        setSelection(taskId);
    }

    /**
     * 展示 DirectoryListView
     */
    public void show() {
        if (mHideAnimator == null) {// 未初始化，不允许调用show方法
            return;
        }
        // Cancelling a running hide keeps it from animating alpha and translationX against the
        // show; the show's start callback then makes the view visible.
        mHideAnimator.cancel();
        mShowAnimator.start();
    }


}
