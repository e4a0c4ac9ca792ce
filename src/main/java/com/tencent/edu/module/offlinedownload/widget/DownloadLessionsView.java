/*
 * Lists every downloaded course term as one row, built from CourseDownloadManager's download
 * records and filled with display data from CourseInfoMgr (courseType 0) or NextCourseInfoMgr
 * (courseType 1). The CourseListAdapter renders the rows through ItemViewHolder, which reads the
 * term's tasks live on each bind. Selection flags live on each CourseItem, and the batch
 * operations (select, delete, start or pause) act on the flagged rows and then refresh the
 * adapter. init must run first: it loads the rows, creates the adapter and registers the task
 * listener, which onDestroy removes with the same key. The adapter's getCount also toggles the
 * empty view passed to init, so that view must be set before the list is shown.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.DownloadTaskMgrActivity;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

public class DownloadLessionsView extends DownloadViewBase implements AdapterView.OnItemClickListener {
    private static final String TAG = "DownloadLessionsView";
    /**
     * One entry per downloaded course term; row positions in the ListView index straight into this
     * list.
     */
    private final List<CourseItem> items = new ArrayList<>();
    private CourseListAdapter adapter;
    private boolean selectMode;
    private DisplayImageOptions imageOptions;
    private View emptyView;
    private HashMap<String, CourseCopyrightEntity> copyrightCache = new HashMap<>();
    /**
     * Any status change of any task re-binds the visible rows, which recount finished and paused
     * tasks; progress ticks are ignored.
     */
    private final ICourseDownloadListener taskListener = new ICourseDownloadListener() {
        @Override
        public void onStatus(int jobId, int sessionId, String step, DownloadTask task) {
            notifyDataChange();
        }

        @Override
        public void onProgress(long total, long downloadedSize, int downloadSpeed, int progress,
                               DownloadTask task) {

        }
    };
    ListView listView;

    public DownloadLessionsView(Context context) {
        super(context);
    }

    /**
     * Copies agency, course name and cover URL from the locally stored course record, and the term
     * name only when that term is found in it. Returns whether the record existed, which
     * loadAllCourses uses to decide on a retry.
     */
    private boolean fillMixCourseInfo(DownloadCourseInfo info) {
        CourseMixInfo courseMixInfo = CourseInfoMgr.queryMixCourseInfo(info.courseId, info.termId);
        if (courseMixInfo != null) {
            CourseInfo courseInfo = courseMixInfo.mCourseInfo;
            info.agencyName = courseInfo.mAgencyName;
            info.courseName = courseInfo.mName;
            info.coverPicUrl = courseInfo.mCoverImgUrl;
            CourseInfo.TermInfo term = courseInfo.getTermInfoById(info.termId);
            if (term != null) {
              info.termName = term.mTermName;
            }
        }

        return courseMixInfo != null;
    }

    /**
     * Unlike fillMixCourseInfo, this reports nothing back, so a missing next-degree record never
     * triggers the delayed reload.
     */
    private void fillNextDegreeInfo(DownloadCourseInfo info) {
        NextDegreeCourseInfo nextDegreeCourseInfo = NextCourseInfoMgr.queryNextCourseInfo(info.courseId, info.termId);
        if (nextDegreeCourseInfo != null) {
            info.agencyName = nextDegreeCourseInfo.agency_name;
            info.courseName = nextDegreeCourseInfo.courseName;
            info.coverPicUrl = nextDegreeCourseInfo.cover_url;
            info.termName = nextDegreeCourseInfo.termName;
        }
    }

    /**
     * Sums up the given courses' tasks as one code: 2 as soon as any task is downloading or
     * waiting, else 1 if any paused or failed task belongs to the current account, else 0. For
     * example, course A with a paused own task and course B with a waiting task give 2; an empty
     * list gives 0. DownloadMgrView uses this code to label its button.
     */
    private int getDownloadState(List<CourseItem> courres) {
        String uin = EduFramework.getAccountManager().getUin();

        int state = 0; //0:无可操作任务 1:可以开始 2:可以暂停
        for (CourseItem course : courres) {
            List<DownloadTask> tasks = CourseDownloadManager.getInstance().getTermTasks(course.courseInfo.termId);
            for (DownloadTask task : tasks) {
                if (task.isDownloading() || task.isWaiting()) {
                    state = 2;
                    return state;
                } else if (task.isPause() || task.isError()) {
                    String ownerId = task.getUin();
                    if (ownerId != null && ownerId.equals(uin)) {
                        state = 1;
                    }
                }
            }
        }

        return state;
    }

    /**
     * When some course info was missing, the list is rebuilt once after 500 ms; items is cleared
     * first because loadAllCourses appends, and the second result is not checked again.
     */
    private void loadData() {
        if (!loadAllCourses()) {
            postDelayed(() -> {
                items.clear();
                loadAllCourses();
                notifyDataChange();
            }, 500);
        }
    }

    /**
     * The list fills this layout and gets the click listener for opening a course's task page.
     */
    private void initListView() {
        listView = new ListView(getContext());
        adapter = new CourseListAdapter();
        listView.setAdapter(adapter);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        addView(listView);
        listView.setOnItemClickListener(this);
        listView.setFocusable(true);
        listView.setFocusableInTouchMode(true);
    }

    /**
     * Returns true, after showing the expiry tip, only when the course's term has expired; the
     * caller then stops.
     */
    private boolean checkTermExpired(CourseItem course) {
        if (course != null && course.courseInfo != null && MiscUtils.isTermTimeExpired(course.courseInfo.expiredTime)) {
            MiscUtils.showTermExpiredTips(getContext());
            return true;
        }
        return false;
    }

    /**
     * Appends a row for every course whatever its type or lookup result, so callers must clear
     * items before calling again. Only a failed type-0 lookup makes the result false.
     */
    private boolean loadAllCourses() {
        List<DownloadCourseInfo> allCourses = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        boolean isAllDataLoaded = true;
        for (DownloadCourseInfo info : allCourses) {
            if (info.courseType == 0) {
                boolean isLoadSuccess = fillMixCourseInfo(info);
                isAllDataLoaded = isAllDataLoaded && isLoadSuccess;
            } else if (info.courseType == 1) {
                fillNextDegreeInfo(info);
            }
            items.add(new CourseItem(info));
        }
        return isAllDataLoaded;
    }

    @Override
    public void deleteSelectedItem() {
        // Selected rows are gathered first and removed in one step after the loop, as removing
        // inside the for-each loop would fail the iterator.
        List<CourseItem> toDeleted = new ArrayList<>();
        for (CourseItem item : items) {
            if (item.selected) {
                toDeleted.add(item);
                CourseDownloadManager.getInstance().deleteTermTask(item.courseInfo);
                EduLocalDataMgr localDataMgr = EduLocalDataMgr.getInstance();
                // Local course data is keyed by course id plus term id, the same pair the download
                // record carries.
                String key = localDataMgr.generateKey(new String[]{item.courseInfo.courseId, item.courseInfo.termId});
                if (EduLocalDataMgr.getInstance().isExistLocalData(key)) {
                    EduLocalDataMgr.getInstance().removeLocalData(key);
                }
                TreeMap<String, String> report_data = new TreeMap<>();
                report_data.put("course_id", item.courseInfo.courseId);
                report_data.put("term_id", item.courseInfo.termId);
                Report.reportCustomData("download_deletecourse", true, 0, report_data, false);
            }
        }
        items.removeAll(toDeleted);
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        for (CourseItem item : items) {
            item.selected = false;
        }
        notifyDataChange();
    }

    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }

    @Override
    public void downloadOrPauseSelectedItem() {
        List<CourseItem> courses = new ArrayList<>();
        for (CourseItem item : items) {
            if (item.selected) {
                courses.add(item);
            }
        }
        // The state is computed once for the whole selection before anything changes, so if any
        // selected task is running, this click only pauses and starts nothing.
        int state = getDownloadState(courses);
        String uin = EduFramework.getAccountManager().getUin();

        for (final CourseItem course : courses) {
            List<DownloadTask> tasks = CourseDownloadManager.getInstance().getTermTasks(course.courseInfo.termId);
            for (final DownloadTask task : tasks) {
                if (state == 2) {
                    if (task.isDownloading() || task.isWaiting()) {
                        CourseDownloadManager.getInstance().pauseTask(task);
                    }
                } else if (state == 1 || task.isError()) {
                    if (task.isPause() || task.isError()) {
                        String ownerId = task.getUin();
                        if (ownerId != null && ownerId.equals(uin)) {
                            CourseDownloadManager.getInstance().startTask(task);
                            // The course id string is parsed with -1 as the fallback; -1 skips the
                            // config request.
                            final int courseId = MiscUtils.parseInt(task.getCourseId(), -1);
                            final CourseCopyrightEntity copyrightEntity = copyrightCache.get(task.getCourseId());
                            if (copyrightEntity == null) {
                                if (courseId != -1) {
                                    CourseDetailRequester.getCourseConfig(courseId, task.getTermId(), 1, rsp -> {
                                        // A null response leaves nothing recorded and nothing
                                        // cached, so the next start of this course requests again.
                                        if (rsp == null) {
                                            return;
                                        }
                                        CourseCopyrightEntity entity = CourseCopyrightEntity.getCopyRightEntity(rsp,
                                                                                                                task.getTermId());
                                        EduLog.d(TAG, "waterMask: " + entity.waterMark + " copyright: " + entity
                                                .copyRight);
                                        copyrightCache.put(task.getCourseId(), entity);
                                        CourseDownloadManager.getInstance().recordCourseCopyright(courseId,
                                                                                                  entity.waterMark,
                                                                                                  entity.copyRight);
                                    });
                                }
                            } else {
                                CourseDownloadManager.getInstance()
                                        .recordCourseCopyright(courseId, copyrightEntity.waterMark,
                                                               copyrightEntity.copyRight);
                            }
                        }
                    }
                }
            }
        }
        notifyDataChange();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public int getSelectItemCount() {
        int total = 0;
        for (CourseItem item : items) {
            total += item.selected ? 1 : 0;
        }
        return total;
    }

    /**
     * Same 0/1/2 code as getDownloadState, over the currently selected rows.
     */
    @Override
    public int getSelectItemDownloadState() {
        List<CourseItem> courses = new ArrayList<>();
        for (CourseItem item : items) {
            if (item.selected) {
                courses.add(item);
            }
        }
        return getDownloadState(courses);
    }

    @Override
    public void init(View emptyView, String courseId, String termId, String courseName) {
        this.emptyView = emptyView;
        imageOptions = BitmapDisplayOptionMgr.getLayoutImageOptions();
        loadData();
        initListView();
        CourseDownloadManager.getInstance().addTaskListener("", taskListener);
    }

    @Override
    public void notifyDataChange() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        CourseDownloadManager.getInstance().removeTaskListener("", taskListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CourseItem courseItem = items.get(position);
        if (checkTermExpired(courseItem)) {
            return;
        }
        DownloadTaskMgrActivity.startDownloadTaskMgrActivity(getContext(), courseItem.courseInfo.courseId,
                                                              courseItem.courseInfo.courseName,
                                                              courseItem.courseInfo.termId,courseItem.courseInfo.courseType);
        TreeMap<String, String> report_data = new TreeMap<>();
        report_data.put("course_id", courseItem.courseInfo.courseId);
        report_data.put("term_id", courseItem.courseInfo.termId);

        Report.reportCustomData("download_clkcourse", true, 0, report_data, false);
    }

    @Override
    public void refreshData() {
        for (Iterator<CourseItem> iterator = items.iterator(); iterator.hasNext(); ) {
            CourseItem item = iterator.next();
            List<DownloadTask> tasks = CourseDownloadManager.getInstance().getTermTasks(item.courseInfo.termId);
            if (tasks.isEmpty()) {
                iterator.remove();
            }
        }
        notifyDataChange();
    }

    @Override
    public void selectAll() {
        for (CourseItem item : items) {
            item.selected = true;
        }
        notifyDataChange();
    }

    @Override
    public void showSelectCheckBox(boolean show) {
        selectMode = show;
        notifyDataChange();
    }

    /**
     * One list row: the download record it shows plus its selection flag, which survives view
     * recycling.
     */
    private class CourseItem {
        final DownloadCourseInfo courseInfo;
        boolean selected;

        CourseItem(DownloadCourseInfo courseInfo) {
            this.courseInfo = courseInfo;
        }
    }

    private class CourseListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        CourseListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * Also shows the empty view when there are no rows and hides it otherwise, each time the
         * list asks for the count.
         */
        @Override
        public int getCount() {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return position < items.size() ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_download_lession_item, parent, false);
                convertView.setTag(new ItemViewHolder(convertView));
            }

            ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag();
            itemViewHolder.bind(items.get(position));
            return convertView;
        }
    }

    private class ItemViewHolder {
        private final TextView errorTips;
        private CheckBox checkBox;
        private ImageView coverImage;
        private TextView courseName;
        private TextView institutionName;
        private TextView taskInfo;
        private View coverTopGround;

        ItemViewHolder(View view) {
            checkBox = view.findViewById(R.id.checkbox);
            coverImage = view.findViewById(R.id.cover_image);
            courseName = view.findViewById(R.id.course_name);
            institutionName = view.findViewById(R.id.institution_name);
            coverTopGround = view.findViewById(R.id.cover_image_top_ground);
            taskInfo = view.findViewById(R.id.task_info);
            errorTips = (TextView) view.findViewById(R.id.error_tips);
        }

        void bind(final CourseItem courseItem) {
            checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            // The old listener is detached before setting the checked state; otherwise a recycled
            // row would write this item's state into the item it showed before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(courseItem.selected);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    courseItem.selected = isChecked;
                    // callBack is inherited from DownloadViewBase; DownloadMgrView's callback
                    // recounts the selection and updates its buttons.
                    if (callBack != null) {
                        callBack.updateViewState(isChecked);
                    }
                }
            });
            boolean isPause = false;
            int finishCount = 0;
            boolean hasNoPermission = false;//是否有无权限下载的任务
            List<DownloadTask> tasks = CourseDownloadManager.getInstance().getTermTasks(courseItem.courseInfo.termId);
            String uin = EduFramework.getAccountManager().getUin();
            // A finished task adds to the count; an unfinished paused task turns on the cover
            // overlay; a paused or failed task owned by another account marks the row as lacking
            // permission. For example, tasks finished, paused by another account and failed by the
            // current one give count 1, overlay on and the permission tip shown.
            for (DownloadTask task : tasks) {
                if (task.isFinish()) {
                    finishCount++;
                } else if (task.isPause()) {
                    isPause = true;
                }
                if (task.isPause() || task.isError()) {
                    String ownerId = task.getUin();
                    if (ownerId != null && !ownerId.equals(uin)) {
                        hasNoPermission = true;
                    }
                }
            }
            ImageLoaderProxy.displayImage(courseItem.courseInfo.coverPicUrl, coverImage, imageOptions);

            courseName.setText(courseItem.courseInfo.courseName);
            institutionName.setText(courseItem.courseInfo.termName + "  " + courseItem.courseInfo.agencyName);
            if (hasNoPermission) {
                errorTips.setText(R.string.no_download_permission);
            } else {
                errorTips.setText("");
            }
            coverTopGround.setVisibility(isPause ? View.VISIBLE : View.GONE);
            taskInfo.setText(
                    getContext().getString(R.string.download_queue) + finishCount + getContext().getString(R.string.download_task_count));
        }
    }
}
