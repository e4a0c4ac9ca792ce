/*
 * Hosts a pull-to-refresh expandable list of live course lessons, grouped by calendar day, in one
 * of two modes: a schedule list or a watch-record list. The mode comes from an XML attribute or a
 * constructor argument and is read once in initView, which picks the fetcher, the empty-state text
 * and the sort order. Fetch results arrive through fetchCallback and go to the adapter, which
 * merges them into day groups, sorts them, expands every group and updates the loading page. The
 * refreshPending flag is the shared state that tells the next merge to drop the old groups. On the
 * record list, a long press can delete one record, which is removed locally and may trigger
 * another page load.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.layout.PinnedGroupExpandableListView;
import com.tencent.edu.commonview.layout.PullToRefreshPinnedGroupExpandableListView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.personalcenter.PersonalLearningRecordActivity;
import com.tencent.edu.module.personalcenter.data.LiveCourseListFetcherBase;
import com.tencent.edu.module.personalcenter.data.LiveCoursePlaneListFetcher;
import com.tencent.edu.module.personalcenter.data.LiveCourseRecordListFetcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Owns a loading page and a list widget, both found in the inflated layout, and swaps between them
 * according to what the adapter holds.
 */
public class LiveCourseListLayoutView extends FrameLayout {
    /**
     * Chosen in initView: the schedule fetcher for LiveCoursePlanList, the record fetcher for
     * every other type, including LiveCourseInvalidList.
     */
    private LiveCourseListFetcherBase fetcher;
    /**
     * May stay null; removeLesson checks for that before reporting a count change.
     */
    private PersonalLearningRecordActivity.OnRecordChangedListener recordChangeListener;

    /**
     * 刷新环境标记
     */
    private boolean refreshPending = false;

    /**
     * 列表展示的类型
     */
    private ListType listType = ListType.LiveCourseInvalidList;

    /**
     * 是否启用长按删除操作
     */
    private boolean longClickDelete = false;

    /**
     * 分组列表适配器，负责分组列表的数据、视图绑定
     */
    private LiveCourseGroupAdapter adapter;

    private LoadingPageLayoutView loadingPage;
    private PullToRefreshPinnedGroupExpandableListView listView;

    /**
     * Integer codes match the value read from the view's XML attribute; fromVal maps them back.
     */
    public enum ListType {
        /**
         * 无效列表
         */
        LiveCourseInvalidList(0),

        /**
         * 直播课表列表
         */
        LiveCoursePlanList(1),

        /**
         * 观看记录列表
         */
        LiveCourseRecordList(2);
        /**
         * Only used by fromVal to match codes.
         */
        private int mVal;

        ListType(int val) {
            mVal = val;
        }

        /**
         * Maps 1 to LiveCoursePlanList and 2 to LiveCourseRecordList; 0 and any other value, such
         * as 5, fall back to LiveCourseInvalidList.
         */
        static ListType fromVal(int val) {
            if (val == LiveCoursePlanList.mVal) {
                return LiveCoursePlanList;
            } else if (val == LiveCourseRecordList.mVal) {
                return LiveCourseRecordList;
            }
            return LiveCourseInvalidList;
        }
    }

    /**
     * 展开所有的分组，以便用户看到的是完整的列表
     */
    private void expandAllGroups() {
        ExpandableListView innerList = listView.getRefreshableView();
        // Expands by index, so it must run after the adapter has been told about the current group
        // list, as mergeLiveCourseList does.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            innerList.expandGroup(i);

        }
    }

    /**
     * Runs from every constructor after field initializers, so fetchCallback and refreshListener
     * already exist when the fetcher is built and the first fetch starts.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_live_course_display, this);
        loadingPage = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        listView = (PullToRefreshPinnedGroupExpandableListView) findViewById(R.id.live_course_list_view);
        // 读取XML中配置的列表类型
        if (attrs != null) {
            // Reads index 0 of the styleable array with a default of 0, so a missing attribute
            // leaves the type as LiveCourseInvalidList.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveCourseListLayoutView);
            // Only runs for XML inflation; the ListType constructor passes null attrs, so its
            // explicit type is kept.
            listType = ListType.fromVal(a.getInt(0, 0));
            a.recycle();
        }

        // The invalid type gets the record fetcher here, yet the adapter sorts it like the
        // schedule list because it only tests for LiveCourseRecordList.
        if (listType == ListType.LiveCoursePlanList) {
            // 直播课表列表使用课表拉取器和对应的空提示
            fetcher = new LiveCoursePlaneListFetcher(fetchCallback);
            loadingPage.setEmptyDescription(R.string.no_study_plane_now);
        } else {
            // 其余情况使用观看记录拉取器和对应的空提示
            fetcher = new LiveCourseRecordListFetcher(fetchCallback);
            loadingPage.setEmptyDescription(R.string.no_study_record_now);
        }
        // Built after listType is final for this view, since the adapter constructor reads
        // listType to choose its group comparator.
        adapter = new LiveCourseGroupAdapter();
        ExpandableListView innerList = listView.getRefreshableView();
        innerList.setAdapter(adapter);
        innerList.setDivider(null);
        innerList.setGroupIndicator(null);
        // Returning true consumes group clicks, so users cannot collapse a day; groups stay open
        // as expandAllGroups left them.
        innerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });

        // BOTH enables pull-down to reload from the start and pull-up to fetch the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);

        // Shows the loading state until the first fetch result sets Empty, Invisible or
        // LoadingFailed.
        loadingPage.setPageState(LoadingPageLayoutView.PageState.Loading);
        loadingPage.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Setting the flag before refetching makes the next successful merge discard the
                // current groups instead of appending to them.
                refreshPending = true;
                fetcher.fetchLiveCourseFromBegin();
            }
        });
        // Kicks off the first page as soon as the view is built.
        fetcher.fetchLiveCourseFromBegin();
    }

    /**
     * Read by the adapter only when it inflates a new row, so it should be set before rows are
     * first created.
     */
    public void setLongClickDelete(boolean longClickDelete) {
        this.longClickDelete = longClickDelete;
    }

    /**
     * 如果加载的记录太少，检查并触发一次加载更多
     */
    private void loadMoreIfFew() {
        // Once the fetcher reports the end, no more pages can fill the list, so only the empty or
        // list state is refreshed.
        if (fetcher.isToLiveCourseListEnd()) {
            updateEmptyState();
            return;
        }
        // 取出当前列表中已有的课程条数
        int lessonCount = 0;
        int groupCount = adapter.getGroupCount();
        // Counts lessons across all day groups; for example groups of 3 and 4 lessons give 7,
        // which is under 10 and triggers the next page.
        for (int i = 0; i < groupCount; i++) {
            lessonCount += adapter.getChildrenCount(i);
        }

        // 如果课程条数小于10则加载下一页
        if (lessonCount < 10) {
            fetcher.fetchLiveCourseNextPage();
        }
    }

    /**
     * 根据数据量来判断是显示空状态还是列表
     */
    private void updateEmptyState() {
        // Any group means at least one lesson, because removeLesson drops emptied groups;
        // Invisible then hides the loading page so the list shows.
        int count = adapter.getGroupCount();
        loadingPage.setPageState(count > 0 ? LoadingPageLayoutView.PageState.Invisible : LoadingPageLayoutView.PageState.Empty);
    }

    /**
     * Receives a count change of -1 for each removed lesson.
     */
    public void setRecordChangeListener(PersonalLearningRecordActivity.OnRecordChangedListener recordChangeListener) {
        this.recordChangeListener = recordChangeListener;
    }

    /**
     * 列表下拉刷新、上拉加载回调
     */
    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> refreshListener =
            new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                    // Marks that the next merge should replace the list rather than append to it.
                    refreshPending = true;
                    fetcher.fetchLiveCourseFromBegin();
                    refreshView.onRefreshComplete();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                    // At the end of the list the pull-up only shows a toast; otherwise the next
                    // page is requested and merged when it arrives.
                    if (!fetcher.isToLiveCourseListEnd()) {
                        fetcher.fetchLiveCourseNextPage();
                    } else {
                        Tips.showShortToast(R.string.course_list_load_no_more);
                    }
                    refreshView.onRefreshComplete();
                }
            };

    /**
     * 课程列表拉取结果的回调
     */
    private LiveCourseListFetcherBase.OnLiveCourseListFetchCallback fetchCallback =
            new LiveCourseListFetcherBase.OnLiveCourseListFetchCallback() {
                @Override
                public void onFetchError(int msgId, String msgDesc) {
                    // The toast appears only for a non-empty server message; the page state
                    // switches to LoadingFailed either way, which offers the reload action.
                    if (!TextUtils.isEmpty(msgDesc)) {
                        Tips.showShortToast(msgDesc);
                    }
                    loadingPage.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                }

                @Override
                public void onFetchSuccess(List<LiveCourseListFetcherBase.LiveCourseLessonInfo> resultList) {
                    // All grouping, sorting and state switching happen in the adapter; a null or
                    // empty result still reaches updateEmptyState there.
                    adapter.mergeLiveCourseList(resultList);
                }
            };

    /**
     * Used for XML inflation; the list type comes from attrs.
     */
    public LiveCourseListLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LiveCourseListLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * Used from code; the list type is set before initView so the right fetcher and ordering are
     * chosen.
     */
    public LiveCourseListLayoutView(Context context, ListType listType) {
        super(context);
        this.listType = listType;
        initView(context, null);
    }

    /**
     * 实现课程分组列表的适配器
     */
    class LiveCourseGroupAdapter extends PinnedGroupExpandableListView.PinnedGroupAdapter {
        /**
         * Kept in display order after every merge; each group holds at least one lesson once
         * removeLesson has run on it.
         */
        private List<DayGroup> groups;
        /**
         * Fixed at construction from listType and reused by every merge.
         */
        private Comparator<DayGroup> groupComparator;

        LiveCourseGroupAdapter() {
            groups = new ArrayList<DayGroup>();
            // Today's group is placed first; all other days sort newest first through the negated
            // date comparison.
            if (listType == ListType.LiveCourseRecordList) {
                // 如果是观看记录列表，则当天排在最前，其余日期降序排列
                groupComparator = new Comparator<DayGroup>() {
                    @Override
                    public int compare(DayGroup g1, DayGroup g2) {
                        // Checks g1 first, so a today group wins against any other group
                        // regardless of the other's date.
                        if (DateUtil.isSameDayWithToday(g1.year, g1.month, g1.day)) {
                            return -1;
                        } else if (DateUtil.isSameDayWithToday(g2.year, g2.month, g2.day)) {
                            return 1;
                        }
                        return -compareDays(g1, g2);
                    }
                };
            } else {
                // 如果是直播日程列表，则日期升序排列
                groupComparator = new Comparator<DayGroup>() {
                    @Override
                    public int compare(DayGroup g1, DayGroup g2) {
                        return compareDays(g1, g2);
                    }
                };
            }
        }

        /**
         * 比较两个分组的日期顺序
         *
         * @param g1 组1
         * @param g2 组2
         * @return 如果组1早于组2，返回-1，等于0，否则为1
         */
        private int compareDays(DayGroup g1, DayGroup g2) {
            // Compares year, then month, then day, each as a plain integer; for example month 2
            // against month 5 in the same year returns -1.
            if (g1.year < g2.year) {
                return -1;
            } else if (g1.year > g2.year) {
                return 1;
            }
            if (g1.month < g2.month) {
                return -1;
            } else if (g1.month > g2.month) {
                return 1;
            }
            if (g1.day < g2.day) {
                return -1;
            } else if (g1.day > g2.day) {
                return 1;
            }
            return 0;
        }

        /**
         * Compares the long start times directly instead of subtracting them, so large timestamps
         * cannot overflow an int result.
         */
        private Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo> timeAscComparator =
                new Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo>() {
                    @Override
                    public int compare(LiveCourseListFetcherBase.LiveCourseLessonInfo o1,
                                       LiveCourseListFetcherBase.LiveCourseLessonInfo o2) {
                        long t1 = o1.startTime;
                        long t2 = o2.startTime;
                        if (t1 == t2) {
                            return 0;
                        }
                        return t1 > t2 ? 1 : -1;
                    }
                };
        private Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo> timeDescComparator =
                new Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo>() {
                    @Override
                    public int compare(LiveCourseListFetcherBase.LiveCourseLessonInfo o1,
                                       LiveCourseListFetcherBase.LiveCourseLessonInfo o2) {
                        // Reuses the ascending comparison and flips its sign, giving latest start
                        // time first.
                        return -timeAscComparator.compare(o1, o2);
                    }
                };

        /**
         * Caches a row's views and the lesson it currently shows, so click handlers can read the
         * bound lesson from the row's tag.
         */
        class ChildViewHolder {
            LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo;
            TextView beginTimeText;
            TextView endTimeText;
            TextView lessonNameText;
            TextView courseNameText;
            TextView lessonCountText;
            Context context;
            View separator;
            View itemView;
            String courseId;

            public ChildViewHolder(Context ctx, View view) {
                context = ctx;
                itemView = view;
                beginTimeText = (TextView) view.findViewById(R.id.live_course_begin_time_text);
                endTimeText = (TextView) view.findViewById(R.id.live_course_end_time_text);
                lessonNameText = (TextView) view.findViewById(R.id.live_course_lesson_name_text);
                courseNameText = (TextView) view.findViewById(R.id.live_course_name_text);
                lessonCountText = (TextView) view.findViewById(R.id.live_course_lesson_count_text);
                separator = view.findViewById(R.id.live_course_item_separator);
            }

            /**
             * A null lesson leaves the row showing its previous content.
             */
            public void updateView(LiveCourseListFetcherBase.LiveCourseLessonInfo info, boolean showSeparator) {
                if (info == null) {
                    return;
                }
                lessonInfo = info;
                courseId = info.courseId;
                beginTimeText.setText(DateUtil.formatTime(info.startTime, MiscUtils.getString(R.string.time_format2)));
                // An end time of 0 is shown as blank instead of being formatted.
                if (info.endTime == 0) {
                    endTimeText.setText("");
                } else {
                    endTimeText.setText(DateUtil.formatTime(info.endTime, MiscUtils.getString(R.string.time_format2)));
                }
                // Prefixes the lesson name with its formatted index, separated by a space.
                String lessonDesc = String.format(getContext().getString(R.string.course_lesson_index_format),
                        info.lessonIndex) + " " + info.lessonName;
                lessonNameText.setText(lessonDesc);
                courseNameText.setText(info.courseName);
                lessonCountText.setText(String.format(context.getString(R.string.lesson_count_format_desc),
                        info.lessonsCount));
                // The caller passes false for the last lesson in a day so the group ends without a
                // divider.
                separator.setVisibility(showSeparator ? VISIBLE : GONE);
            }
        }

        /**
         * Only the record fetcher can delete; with any other fetcher the call does nothing.
         */
        private void deleteRecord(final LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo) {
            if (fetcher instanceof LiveCourseRecordListFetcher) {
                LiveCourseRecordListFetcher recordListFetcher =
                        (LiveCourseRecordListFetcher) fetcher;
                recordListFetcher.deleteCourseRecord(lessonInfo.courseId, lessonInfo.termId,
                        lessonInfo.lessonIndex, new RecordDeleteCallback(lessonInfo));
            }
        }

        /**
         * Holds the exact lesson object so removeLesson can find it by reference once the server
         * confirms.
         */
        class RecordDeleteCallback implements LiveCourseRecordListFetcher.OnDeleteRecordCallback {
            LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo;

            public RecordDeleteCallback(LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo) {
                this.lessonInfo = lessonInfo;
            }

            @Override
            public void onError(int resultCode, String msgDesc) {
                // Falls back to a local failure message when the server description is empty; the
                // list is left unchanged on error.
                Tips.showShortToast(TextUtils.isEmpty(msgDesc) ?
                        LiveCourseListLayoutView.this.getContext().getString(R.string.delete_study_record_failed) : msgDesc);
            }

            @Override
            public void onSuccess() {
                // Posts the removal to the UI thread so changing the groups and
                // notifyDataSetChanged happen there whatever thread reports success.
                ThreadMgr.getInstance().executeOnUiThread(new RefreshRunnable());
            }

            // 在主线程移除已删除的课程并刷新列表
            class RefreshRunnable implements Runnable {
                @Override
                public void run() {
                    removeLesson(lessonInfo);
                }
            }
        }

        /**
         * 根据时间获取或创建分组
         *
         * @param timestamp 毫秒时间戳
         * @return 分组
         */
        private DayGroup getOrCreateDayGroup(long timestamp) {
            // Uses the default Calendar to split the millisecond timestamp into local year,
            // zero-based month, day of month and day of week.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            int weekDay = c.get(Calendar.DAY_OF_WEEK);

            // Linear scan for a group with the same year, month and day, so all lessons of one day
            // share a single group.
            for (DayGroup group : groups) {
                if (group.year == year && group.month == month && group.day == day) {
                    return group;
                }
            }
            // New groups are appended in arrival order; mergeLiveCourseList sorts them after all
            // lessons are added.
            DayGroup dayGroup = new DayGroup(year, month, day, weekDay);
            groups.add(dayGroup);
            return dayGroup;
        }

        /**
         * Runs after a successful delete; it updates local data, the fetcher's record count, the
         * listener, the view and possibly paging, in that order.
         */
        final void removeLesson(LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo) {
            // 从数据结构里删除课程记录
            boolean found = false;
            for (DayGroup group : groups) {
                for (LiveCourseListFetcherBase.LiveCourseLessonInfo li : group.lessons) {
                    // Matches by reference, so only the same object bound to the row is removed,
                    // not an equal copy.
                    if (li == lessonInfo) {
                        group.lessons.remove(lessonInfo);
                        found = true;
                        // Leaving the loop right after removing avoids continuing a for-each over
                        // a list that was just changed, which would throw.
                        break;
                    }
                }
                if (found) {
                    // 如果列表为空，则删除分组
                    if (group.lessons.isEmpty()) {
                        groups.remove(group);
                    }
                    break;
                }
            }

            // The fetcher is told only when the lesson was actually found.
            if (found && fetcher instanceof LiveCourseRecordListFetcher) {
                ((LiveCourseRecordListFetcher) fetcher).onRecordDeleted();
            }
            if (recordChangeListener != null) {
                recordChangeListener.onCountChanged(-1);
            }
            // Refreshes the list before loadMoreIfFew, which counts the remaining lessons and may
            // request another page.
            notifyDataSetChanged();
            loadMoreIfFew();
        }

        /**
         * 绑定视图，设置分组标题文本
         *
         * @param view 分组布局
         * @param groupPosition 分组下标，从0开始
         */
        private void bindGroupTitle(View view, int groupPosition) {
            // Returns early for an out-of-range position, since getGroup gives null then.
            DayGroup group = (DayGroup) getGroup(groupPosition);
            if (group == null) {
                return;
            }
            TextView titleText = (TextView) view.findViewById(R.id.live_course_time_text);
            // Builds the header text on first bind only; later binds reuse the cached text.
            group.generateGroupTimeDesc();
            titleText.setText(group.groupTimeDesc);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids equal positions, which is what hasStableIds reports as stable.
            return groupPosition;
        }

        @Override
        public int getGroupViewResId() {
            return R.layout.view_live_course_group_item;
        }

        @Override
        public void refreshPinnedGroupView(View v, int groupPosition) {
            bindGroupTitle(v, groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Out-of-range child positions return null, which getChildView checks before binding.
            if (0 <= childPosition && childPosition < getChildrenCount(groupPosition)) {
                return groups.get(groupPosition).lessons.get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Guards the index so a position outside the groups reports 0 children rather than
            // throwing.
            if (groupPosition < 0 || groupPosition >= getGroupCount()) {
                return 0;
            }
            return groups.get(groupPosition).lessons.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if (groupPosition < 0 || groupPosition >= getGroupCount()) {
                return null;
            }
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ChildViewHolder holder;

            // New rows get their holder and click handlers once; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_live_course_item, parent, false);
                holder = new ChildViewHolder(getContext(), convertView);
                convertView.setTag(holder);
                convertView.setOnClickListener(itemClickListener);
                // The long-press delete handler is attached only when enabled at inflation time,
                // so recycled rows keep whatever was set when they were created.
                if (longClickDelete) {
                    convertView.setOnLongClickListener(itemLongClickListener);
                    convertView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    convertView.playSoundEffect(SoundEffectConstants.CLICK);
                }
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            LiveCourseListFetcherBase.LiveCourseLessonInfo lesson =
                    (LiveCourseListFetcherBase.LiveCourseLessonInfo) getChild(groupPosition, childPosition);
            if (lesson != null) {
                // Shows the separator for every child except the last; for example with 3 lessons,
                // child 2 gives 3 == 2 + 1 and hides it.
                holder.updateView(lesson, groups.get(groupPosition).lessons.size() == childPosition + 1 ? false : true);
            }
            return convertView;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_live_course_group_item, parent, false);
            }
            // Uses the same binding as the pinned header, so both show identical day text.
            bindGroupTitle(convertView, groupPosition);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the course id from the holder, which reflects the lesson most recently
                // bound to this row.
                ChildViewHolder holder = (ChildViewHolder) v.getTag();
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = holder.courseId;
                extraInfo.source = 8;
                CourseDetailActivity.startActivity(extraInfo);
            }
        };

        private View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                // Confirms before deleting; returning true consumes the long press so no normal
                // click follows.
                Context ctx = getContext();
                EduCustomizedDialog dialog = DialogUtil.createDialog(ctx, null,
                        ctx.getString(R.string.delete_study_record),
                        ctx.getString(R.string.cancel),
                        ctx.getString(R.string.delete),
                        EduCustomizedDialog.mDismissListener,
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn button) {
                                dialogInterface.dismiss();
                                // Reads the holder when the dialog button is pressed, so the
                                // lesson deleted is the one bound to the row at that moment.
                                ChildViewHolder holder = (ChildViewHolder) v.getTag();
                                deleteRecord(holder.lessonInfo);
                            }
                        });
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        };

        /**
         * 课程记录按天分组
         */
        class DayGroup {
            /**
             * Filled lazily by generateGroupTimeDesc and then kept for the group's lifetime.
             */
            String groupTimeDesc;
            int year;
            /**
             * Zero-based as returned by Calendar.MONTH; text output adds 1.
             */
            int month;
            int day;
            int weekDay;
            List<LiveCourseListFetcherBase.LiveCourseLessonInfo> lessons;

            public DayGroup(int year, int month, int day, int weekDay) {
                this.year = year;
                this.month = month;
                this.day = day;
                this.weekDay = weekDay;
                lessons = new ArrayList<LiveCourseListFetcherBase.LiveCourseLessonInfo>();
            }

            /**
             * 获取星期的文本
             *
             * @return 星期的文本，未知时为null
             */
            private String getWeekDayName() {
                // Maps Calendar day-of-week constants to localized names; any other value gives
                // null.
                switch (weekDay) {
                    case Calendar.MONDAY:
                        return getContext().getString(R.string.monday);
                    case Calendar.TUESDAY:
                        return getContext().getString(R.string.tuesday);
                    case Calendar.WEDNESDAY:
                        return getContext().getString(R.string.wednesday);
                    case Calendar.THURSDAY:
                        return getContext().getString(R.string.thursday);
                    case Calendar.FRIDAY:
                        return getContext().getString(R.string.friday);
                    case Calendar.SATURDAY:
                        return getContext().getString(R.string.saturday);
                    case Calendar.SUNDAY:
                        return getContext().getString(R.string.sunday);
                    default:
                        return null;
                }
            }

            /**
             * 根据日期信息计算生成日期信息描述
             * 如果是当天，则使用今天的格式，如果是同一年内则使用月日格式，否则使用年月日格式，均附带星期
             */
            public void generateGroupTimeDesc() {
                // Once set, the text is never recomputed, so a group keeps the description it got
                // on its first bind.
                if (!TextUtils.isEmpty(groupTimeDesc)) {
                    return;
                }
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                if (year == this.year && month == this.month && day == this.day) {
                    // Compares against the current local date, so only a group for the present day
                    // uses the today format.
                    groupTimeDesc = getContext().getString(R.string.today_format, getWeekDayName());
                } else if (year == this.year) {
                    // Adds 1 to the zero-based month for display; for example a stored month of 0
                    // is shown as 1.
                    groupTimeDesc = String.format(getContext().getString(R.string.x_month_x_day_format),
                            this.month + 1, this.day, getWeekDayName());
                } else {
                    groupTimeDesc = String.format(getContext().getString(R.string.x_year_x_month_x_day_format),
                            this.year, this.month + 1, this.day, getWeekDayName());
                }
            }
        }

        /**
         * 合并直播课程信息列表到本地缓存，通过分组方式提供给外部使用
         *
         * @param lessonInfoList 待添加的课程信息列表
         */
        public void mergeLiveCourseList(List<LiveCourseListFetcherBase.LiveCourseLessonInfo> lessonInfoList) {
            // Drops all groups on the first result after a refresh or reload, then clears the flag
            // so later pages append.
            if (refreshPending) {
                groups.clear();
                refreshPending = false;
            }
            // An empty or null result skips grouping and notifying, and only the empty-state check
            // below runs.
            if (lessonInfoList != null && !lessonInfoList.isEmpty()) {
                for (LiveCourseListFetcherBase.LiveCourseLessonInfo lesson : lessonInfoList) {
                    // Groups by the lesson's start time, creating the day's group when it is the
                    // first lesson of that day.
                    DayGroup group = getOrCreateDayGroup(lesson.startTime);
                    group.lessons.add(lesson);
                }
                // Sorts groups after all new lessons are placed, so days that first appeared on
                // this page take their proper position.
                Collections.sort(groups, groupComparator);
                for (DayGroup group : groups) {
                    // 如果是观看记录列表，则按上课时间的降序排列，否则按上课时间的升序排序
                    Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo> comparator;
                    // Record lists show the latest lesson first within a day; every other type
                    // shows the earliest first.
                    if (listType == ListType.LiveCourseRecordList) {
                        comparator = timeDescComparator;
                    } else {
                        comparator = timeAscComparator;
                    }
                    Collections.sort(group.lessons, comparator);
                }

                // Notifies before expanding so the list knows the new group count when
                // expandAllGroups walks it.
                notifyDataSetChanged();
                // New groups start collapsed, so expanding every one after each merge keeps the
                // full list visible.
                expandAllGroups();
            }

            // 加载完成后，根据内容是否为空来切换显示空状态或直播课列表
            updateEmptyState();
        }
    }
}
