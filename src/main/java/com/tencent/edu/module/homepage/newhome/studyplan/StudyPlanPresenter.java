/*
 * Loads and holds three study-plan lists (paid courses, free courses and free videos), each an
 * ArrayList bound to its own StudyCourseListAdapter that is built in the constructor. Every public
 * fetch method first checks login and calls view.logout if the user is signed out. Next it checks
 * the network: offline, the paid and free course lists are rebuilt from downloaded courses, while
 * free video does nothing. Online, a page is requested through StudyPlanRequester; a refresh
 * replaces the list, and load-more merges items by id. The report methods send an exposure event
 * for each list position at most once, tracked per list.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanVideoEntity;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class StudyPlanPresenter {
    private static final String TAG = "StudyPlanPresenter";
    /**
     * Each adapter wraps the list field of the same section. The third constructor argument is 2
     * for paid and 1 for both free lists.
     */
    private StudyCourseListAdapter payCourseAdapter;
    private StudyCourseListAdapter freeCourseAdapter;
    private StudyCourseListAdapter freeVideoAdapter;
    private List<StudyPlanBaseEntity> payCourseList;
    private List<StudyPlanBaseEntity> freeCourseList;
    private List<StudyPlanBaseEntity> freeVideoList;
    private IStudyPlanView view;
    private StudyPlanRequester requester;

    /**
     * The page last requested for each section. It is 0 on refresh; otherwise calcPageIndex
     * derives it from the current list size, and it is echoed in the success log.
     */
    private int freeCoursePage;
    private int freeVideoPage;
    private int payCoursePage;

    private Context context;

    /**
     * The highest list position already reported as exposed, with -1 meaning none yet. The shown
     * code never resets these, not even in clear().
     */
    private int lastReportedFreeCourseIndex = -1;
    private int lastReportedFreeVideoIndex = -1;
    private int lastReportedPayCourseIndex = -1;

    public StudyPlanPresenter(Context context, IStudyPlanView view) {
        this.context = context;
        this.view = view;
        this.requester = new StudyPlanRequester();
        initAdapters();
    }

    private void release() {

    }

    /**
     * Entries are matched on field id with TextUtils.equals, so two null keys count as equal. Only
     * the first match is replaced, or left in place when isReplace is false. A null entity is
     * ignored and null list elements are skipped.
     */
    private void addOrReplaceEntity(StudyPlanBaseEntity entity, boolean isReplace,
            List<StudyPlanBaseEntity> list) {
        if (entity == null) {
            return;
        }
        // An empty list skips the scan and takes the entity directly.
        if (isListEmpty(list)) {
            list.add(entity);
            return;
        }

        // Example: ids [a, b] and an incoming b with isReplace true replace position 1 and keep
        // the size at 2, while an incoming c is appended as position 2.
        boolean isExist = false;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            StudyPlanBaseEntity studyPlanBaseEntity = list.get(i);
            if (studyPlanBaseEntity == null) {
                continue;
            }
            if (TextUtils.equals(studyPlanBaseEntity.id, entity.id)) {
                isExist = true;
                if (isReplace) {
                    list.set(i, entity);
                }
                break;
            }
        }
        if (!isExist) {
            list.add(entity);
        }
    }

    /**
     * courseType 0 reads the mixed course cache and 1 the next-degree cache. Any other type, or a
     * failed lookup, returns null. If the mixed info has no mCourseInfo, this returns an entity
     * with every field left at its default.
     */
    private StudyPlanCourseEntity buildCourseEntity(DownloadCourseInfo info) {
        if (info == null) {
            return null;
        }

        StudyPlanCourseEntity entity = null;
        if (info.courseType == 0) {
            CourseMixInfo courseInfo = CourseInfoMgr.queryMixCourseInfo(info.courseId, info.termId);
            if (courseInfo == null) {
                return entity;
            }

            entity = new StudyPlanCourseEntity();
            CourseInfo detail = courseInfo.mCourseInfo;
            if (detail == null) {
                return entity;
            }
            entity.courseId = detail.mCourseId;
            // Falls back to the download record's term when the cached course detail carries no
            // term id.
            entity.termId = TextUtils.isEmpty(detail.mTermId) ? info.termId : detail.mTermId;
            entity.payType = detail.mPayType;
            entity.courseName = detail.mName;
            entity.coverUrl = detail.mCoverImgUrl;
            entity.isCodingCourse = detail.isCodingCourse;
            entity.codingTaskUrl = detail.codingTaskUrl;
            entity.codingDetailUrl = detail.codingDetailUrl;
        } else if (info.courseType == 1) {
            NextDegreeCourseInfo nextInfo = NextCourseInfoMgr.queryNextCourseInfo(info.courseId, info.termId);
            if (nextInfo == null) {
                return entity;
            }
            entity = new StudyPlanCourseEntity();
            entity.courseId = nextInfo.courseId;
            entity.courseName = nextInfo.courseName;
            entity.coverUrl = nextInfo.cover_url;
            entity.termId = nextInfo.termId;
            entity.payType = nextInfo.payid;
            // Next-degree entries are always flagged as coding courses, and their payType comes
            // from payid.
            entity.isCodingCourse = true;
        }
        return entity;
    }

    /**
     * Offline path: shows downloaded courses whose payType equals 1, then hides the section if
     * there are none.
     */
    private void refreshFreeCourseList() {
        freeCourseList.clear();
        freeCourseList.addAll(loadDownloadedEntities(TYPE_FREE_COURSE));
        freeCourseAdapter.notifyDataSetChanged();
        // The adapter is attached even when no downloads match; the section is then hidden.
        view.setFreeCourseListView(freeCourseAdapter);
        if (freeCourseList.isEmpty()) {
            view.hideFreeCourseLayout();
        }
    }

    /**
     * 拉取免费课列表
     */
    private void fetchFreeCourse(boolean isRefresh) {
        if (isRefresh) { // 下拉刷新
            freeCoursePage = 0;
        } else {
            // Requests the page after the loaded items. For example, 0 items give -1 + 1 = 0, 20
            // items give 0 + 1 = 1, and 25 items give 1 + 1 = 2.
            freeCoursePage = calcPageIndex(freeCourseList) + 1;
        }
        requester.fetchData(freeCoursePage, 1, TYPE_FREE_COURSE, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onError(int errorCode, String msg) {
                // Section code 1 marks free courses for the view; paid uses 0 and free video 2.
                // The view is also told whether the list is still empty.
                view.fetchOnError(isRefresh, isListEmpty(freeCourseList), 1);
            }

            @Override
            public void onSucc(List<StudyPlanBaseEntity> data) {
                EduLog.i(TAG, "free course fetchSucc.listSize:" + data.size() + ",page:" + freeCoursePage);
                // A refresh replaces the whole list. Load-more merges by id with replacement, so
                // an item returned again on a later page overwrites its earlier copy instead of
                // appearing twice.
                if (isRefresh) {
                    freeCourseList.clear();
                    freeCourseList.addAll(data);
                    if (freeCourseList.size() > 0) {
                        view.setFreeCourseListView(freeCourseAdapter);
                    } else {
                        view.hideFreeCourseLayout();
                    }
                } else {
                    // 上拉加载更多
                    for (StudyPlanBaseEntity item : data) {
                        addOrReplaceEntity(item, true, freeCourseList);
                    }
                }
                freeCourseAdapter.notifyDataSetChanged();
                // Ends the view's refresh state. The paid-course success path does not make this
                // call.
                view.resetRefreshMode();

                EduLog.w(TAG, "free course fetchSucc.isRefresh:" + isRefresh + ",size:" + freeCourseList.size());
            }
        });
    }

    /**
     * 获取第一个item的类型,课程或者视频
     */
    private void fetchFirstItemType(final Callback<Integer> callback) {
        // Requests page 0 and maps the first item's itemType to a tab: a course gives 0 and
        // anything else gives 1. A null or empty result calls neither onSucc nor onError.
        requester.fetchData(0, TYPE_FREE_COURSE, 3, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onSucc(List<StudyPlanBaseEntity> list) {
                if (list != null && list.size() > 0) {
                    StudyPlanBaseEntity baseEntity = list.get(0);
                    if (baseEntity.itemType == TYPE_FREE_COURSE) {
                        LogUtils.i(TAG, "fetchFreeCourseOrVideoFromNet, is course, setCurrentItem 0");
                        callback.onSucc(0);
                    } else {
                        LogUtils.i(TAG, "fetchFreeCourseOrVideoFromNet, is course, setCurrentItem 1");
                        callback.onSucc(1);
                    }
                }
            }
        });
    }

    /**
     * 拉取免费视频列表
     */
    private void fetchFreeVideo(boolean isRefresh) {
        if (isRefresh) {
            freeVideoPage = 0;
        } else {
            // Page arithmetic, error code and merge rules follow the same scheme as
            // fetchFreeCourse, applied to freeVideoList.
            freeVideoPage = calcPageIndex(freeVideoList) + 1;
        }
        requester.fetchData(freeVideoPage, TYPE_FREE_COURSE, TYPE_FREE_VIDEO, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onError(int errorCode, String msg) {
                view.fetchOnError(isRefresh, isListEmpty(freeVideoList), 2);
            }

            @Override
            public void onSucc(List<StudyPlanBaseEntity> data) {
                EduLog.i(TAG, "free video fetchSucc.listSize:" + data.size() + ",page:" + freeVideoPage);
                if (isRefresh) {
                    freeVideoList.clear();
                    freeVideoList.addAll(data);
                    if (freeVideoList.size() > 0) {
                        view.setFreeVideoListView(freeVideoAdapter);
                    } else {
                        view.hideFreeVideoLayout();
                    }
                } else {
                    for (StudyPlanBaseEntity item : data) {
                        addOrReplaceEntity(item, true, freeVideoList);
                    }
                }

                freeVideoAdapter.notifyDataSetChanged();
                view.resetRefreshMode();
                EduLog.w(TAG, "free video fetchSucc.isRefresh:" + isRefresh + ",size:" + freeVideoList.size());
            }
        });
    }

    private void showPayCourseOffline() {
        payCourseList.clear();
        // Keeps downloaded courses whose payType equals TYPE_FREE_VIDEO's value, 2. The no-network
        // toast shows on every offline call, even when the list is not empty.
        payCourseList.addAll(loadDownloadedEntities(TYPE_FREE_VIDEO));
        payCourseAdapter.notifyDataSetChanged();
        view.setPayCourseListView(payCourseAdapter);
        if (payCourseList.isEmpty()) {
            view.hidePayCourseLayout();
        }

        Tips.showShortToast(R.string.personcenter_nonet);
    }

    private void fetchPayCourse(boolean isRefresh) {
        if (isRefresh) {
            payCoursePage = 0;
        } else {
            // Paging follows the same calcPageIndex scheme as the free lists, with error section
            // code 0.
            payCoursePage = calcPageIndex(payCourseList) + 1;
        }
        requester.fetchData(payCoursePage, 0, TYPE_FREE_COURSE, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onError(int errorCode, String msg) {
                view.fetchOnError(isRefresh, isListEmpty(payCourseList), 0);
            }

            @Override
            public void onSucc(List<StudyPlanBaseEntity> data) {
                EduLog.i(TAG, "paycourse fetchSucc.listSize:" + data.size() + ",page:" + payCoursePage);
                if (isRefresh) {
                    payCourseList.clear();
                    payCourseList.addAll(data);
                    if (payCourseList.size() > 0) {
                        view.setPayCourseListView(payCourseAdapter);
                    } else {
                        view.hidePayCourseLayout();
                    }
                } else {
                    for (StudyPlanBaseEntity item : data) {
                        addOrReplaceEntity(item, true, payCourseList);
                    }
                }
                payCourseAdapter.notifyDataSetChanged();
                EduLog.w(TAG, "paycourse fetchSucc.isRefresh:" + isRefresh + ",size:" + payCourseList.size());
            }
        });
    }

    private int calcPageIndex(List<StudyPlanBaseEntity> list) {
        // Pages hold 20 items, and this returns the index of the last page holding a loaded item.
        // For example, 0 items give -1, 20 give 0, 25 give 1, and 40 give 1.
        int page = list.size() / 20;
        return list.size() % 20 == 0 ? page - 1 : page;
    }

    //////////////////////////////////////////////////////////////////////////////
    /// API

    public void clear() {
        // Empties all three lists in place and refreshes their adapters. Page counters and the
        // last-reported indexes stay as they are.
        payCourseList.clear();
        freeCourseList.clear();
        freeVideoList.clear();
        payCourseAdapter.notifyDataSetChanged();
        freeCourseAdapter.notifyDataSetChanged();
        freeVideoAdapter.notifyDataSetChanged();
    }

    public void fetchFreeCourseData(boolean isRefresh) {
        // Login is checked before the network, so a signed-out user gets view.logout even when
        // offline.
        if (!LoginMgr.getInstance().isLogin()) {
            view.logout();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // The offline fallback ignores isRefresh and always rebuilds the list from downloads.
            refreshFreeCourseList();
            return;
        }
        fetchFreeCourse(isRefresh);
    }

    public void fetchFreeCourseOrVideoData(Callback<Integer> callback) {
        // Only login is checked here. With no network, the failure can reach the caller only
        // through the requester's callback.
        if (!LoginMgr.getInstance().isLogin()) {
            view.logout();
            return;
        }
        fetchFirstItemType(callback);
    }

    public void fetchFreeVideoData(boolean isRefresh) {
        if (!LoginMgr.getInstance().isLogin()) {
            view.logout();
            return;
        }
        // Offline, free video leaves both the list and the view untouched; there is no
        // downloaded-content fallback.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            return;
        }

        fetchFreeVideo(isRefresh);
    }

    public void fetchPayCourseData(boolean isRefresh) {
        if (!LoginMgr.getInstance().isLogin()) {
            view.logout();
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showPayCourseOffline();
            return;
        }

        fetchPayCourse(isRefresh);
    }

    public void reportFreeCourseData(int visibleFirst, int visibleLast){
        // Example: with previous -1, visible 0..4 and 10 items, positions 0 to 4 are reported and
        // previous becomes 4. Visible 2..7 then reports only 5 to 7, and scrolling back up to 0..3
        // reports nothing.
        int last = Math.min(freeCourseList.size() - 1, visibleLast);
        int previous = lastReportedFreeCourseIndex;
        if (last <= previous) {
            return;
        }
        lastReportedFreeCourseIndex = last;

        // Starting at max(previous + 1, visibleFirst) skips positions the user jumped past. For
        // instance, with previous 4 and visible 10..12, positions 5 to 9 are never reported,
        // because the index has already moved beyond them.
        for (int i = Math.max(previous + 1, visibleFirst);
                i <= last; i++) {
            StudyPlanBaseEntity entity = freeCourseList.get(i);
            if (entity instanceof StudyPlanCourseEntity) {
                StudyPlanReport.reportEvent(context, "exposure", (StudyPlanCourseEntity) entity, i);
            }

        }
    }

    public void reportFreeVideoData(int visibleFirst, int visibleLast){
        int last = Math.min(freeVideoList.size() - 1, visibleLast);
        int previous = lastReportedFreeVideoIndex;
        if (last <= previous) {
            return;
        }
        lastReportedFreeVideoIndex = last;

        for (int i = Math.max(previous + 1, visibleFirst);
                i <= last; i++) {
            StudyPlanBaseEntity entity = freeVideoList.get(i);
            // Only video entities are reported, but other entity types still advance the index.
            if (entity instanceof StudyPlanVideoEntity) {
                StudyPlanReport.reportVideoItemExposure((StudyPlanVideoEntity) entity, i);
            }
        }
    }

    public void reportPaidData(int visibleFirst, int visibleLast) {
        int last = Math.min(payCourseList.size() - 1, visibleLast);
        int previous = lastReportedPayCourseIndex;
        if (last <= previous) {
            return;
        }
        lastReportedPayCourseIndex = last;

        for (int i = Math.max(previous + 1, visibleFirst); i <= last; i++) {
            StudyPlanBaseEntity entity = payCourseList.get(i);
            if (entity instanceof StudyPlanCourseEntity) {
                StudyPlanReport.reportEvent(context, "exposure", (StudyPlanCourseEntity) entity, i);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    /// DownloadData

    private static final int TYPE_FREE_COURSE = 1;
    /**
     * These values are passed as request arguments and compared with itemType, and they also serve
     * as the payType filter for downloaded entries.
     */
    private static final int TYPE_FREE_VIDEO = 2;

    @NotNull
    private List<StudyPlanBaseEntity> loadDownloadedEntities(int type) {
        // Builds an entity for each downloaded record, drops records whose cache lookup fails, and
        // keeps only those whose payType equals type. A new list is returned each time.
        List<DownloadCourseInfo> list = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        List<StudyPlanBaseEntity> resultList = new ArrayList<>();
        for (DownloadCourseInfo item : list) {
            StudyPlanBaseEntity entity = buildCourseEntity(item);
            if (entity == null) {
                continue;
            }

            if (entity.payType == type) {
                resultList.add(entity);
            }
        }
        return resultList;
    }

    private void initAdapters() {
        // The adapters hold these exact list instances, so the fields must be changed in place
        // (clear, addAll, set) and never reassigned, or notifyDataSetChanged would not show the
        // changes.
        payCourseList = new ArrayList<>();
        payCourseAdapter = new StudyCourseListAdapter(context, payCourseList, 2);

        freeCourseList = new ArrayList<>();
        freeCourseAdapter = new StudyCourseListAdapter(context, freeCourseList, 1);

        freeVideoList = new ArrayList<>();
        freeVideoAdapter = new StudyCourseListAdapter(context, freeVideoList, 1);
    }

    private boolean isListEmpty(List<StudyPlanBaseEntity> list) {
        // Treats a null list the same as an empty one.
        return list == null || list.size() == 0;
    }
}
