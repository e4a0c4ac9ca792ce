/*
 * Shows one list type of a logged-in user's study plan through a single entity list that the
 * adapter is built on, so every change is made in place on that list and then announced to the
 * adapter. fetchData picks the path: logged out hands off to the view, offline fills the list from
 * downloaded courses, otherwise requestData pages through the requester. refreshData merges a
 * fresh first page with what is already shown. Taps open a course task or a package page, and the
 * item menu leads through a confirm dialog to masking the course on the server and dropping it
 * from the list.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.pkg.StudyPlanPkgActivity;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;

import java.util.ArrayList;
import java.util.List;

public class StudyPlanSubPresenter {

    private static final String TAG = "StudyPlanSubPresenter";
    private Context context;

    /**
     * List type sent with every request and, offline, mapped to the pay type that downloaded
     * courses must match.
     */
    private int type;
    /** The schedule_type of the course lists (2 would be the free videos). */
    private static final int SCHEDULE_TYPE_COURSE = 1;
    /**
     * Receives the adapter once, in the constructor, and every later state change after the list
     * is updated.
     */
    private IStudyPlanSubView view;
    private StudyPlanSubAdapter adapter;
    /**
     * Same instance the adapter was given, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private List<StudyPlanBaseEntity> entities;

    private StudyPlanRequester requester;

    /**
     * Next page to ask for; reset to 0 on a refresh and advanced only after a successful page.
     */
    private int pageIndex;

    /**
     * initAdapter runs here and calls view.setListView, so the view must already be able to take
     * the adapter.
     */
    StudyPlanSubPresenter(Context context, int type, IStudyPlanSubView subView) {
        this.context = context;
        this.type = type;
        view = subView;
        requester = new StudyPlanRequester();
        initAdapter();
    }

    /**
     * Empties the shared list in place; the adapter keeps showing the same instance, now empty.
     */
    public void clear() {
        entities.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Login is checked before the network, so a logged-out user never reaches the offline path.
     */
    public void fetchData(boolean isRefresh) {
        if (!LoginMgr.getInstance().isLogin()) {
            //未登录
            view.logout();
            return;
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            //无网络
            loadDownloadedCourses(type);
            // The flag tells the view whether any downloaded course matched this list type.
            view.showViewNonNet(isEmpty());
            return;
        }

        //登录并有网络的情况,requestData
        requestData(isRefresh);
    }


    /**
     * 离线模式下进行的本地数据加载.
     * @param type
     */
    private void loadDownloadedCourses(int type) {
        // 列表类型对应的付费类型: 1 -> 1, 0 -> 2, 其他 -> 0
        int msgType = 1;
        if (type != 1) {
            msgType = type == 0 ? 2 : 0;
        }

        List<DownloadCourseInfo> downloadCourseInfos = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        List<StudyPlanBaseEntity> target = new ArrayList<>();
        for (DownloadCourseInfo info : downloadCourseInfos) {
            StudyPlanCourseEntity entity = convertDownloadInfo(info);
            // Downloads without cached course info convert to null and are dropped, as are courses
            // whose pay type differs from msgType.
            if (entity != null && entity.payType == msgType) {
                target.add(entity);
            }
        }

        // Replaces everything shown, including any items fetched online earlier.
        entities.clear();
        entities.addAll(target);
        adapter.notifyDataSetChanged();
    }

    private void initAdapter() {
        entities = new ArrayList<>();
        // The adapter keeps a reference to this list, which is why the list is later changed only
        // in place.
        adapter = new StudyPlanSubAdapter(entities);
        view.setListView(adapter);
    }

    void refreshData() {
        // Always asks for page 0 and leaves pageIndex untouched, so paging by requestData carries
        // on from where it was.
        requester.fetchData(0, type, SCHEDULE_TYPE_COURSE, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onSucc(List<StudyPlanBaseEntity> list) {
                // A null or empty result keeps the current items, though the adapter and view are
                // still updated below.
                if (list != null && list.size() > 0) {
                    List<StudyPlanBaseEntity> offLineCourses;
                    offLineCourses = new ArrayList<>();
                    // The old items are copied before clearing so they can be merged back after
                    // the fresh page.
                    offLineCourses.addAll(entities);
                    entities.clear();
                    entities.addAll(list);

                    // 将之前已有的条目合并到主数据.
                    for (StudyPlanBaseEntity offLineEntity: offLineCourses) {
                        // With replace false the fresh copy wins on a shared id; old [A, B] and
                        // new [B', C] become [B', C, A].
                        addOrUpdateEntity(offLineEntity, false);
                    }
                }
                adapter.notifyDataSetChanged();
                view.showListView(isEmpty());
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * Matches on id with TextUtils.equals, so two null ids count as the same item. A match is
     * overwritten in place only when replace is true, which keeps its position; no match appends
     * at the end.
     */
    private void addOrUpdateEntity(StudyPlanBaseEntity entity, boolean replace) {
        if (entity == null) {
            return;
        }

        boolean fillFlag = false;
        if (isEmpty()) {
            entities.add(entity);
            return;
        }
        int listSize = entities.size();
        for (int i = 0; i < listSize; i++) {
            StudyPlanBaseEntity base = entities.get(i);
            // Null slots are skipped rather than matched.
            if (base == null) {
                continue;
            }
            if (TextUtils.equals(base.id, entity.id)) {
                if (replace) {
                    entities.set(i, entity);
                }
                fillFlag = true;
                break;
            }
        }

        if (!fillFlag) {
            entities.add(entity);
        }
    }

    /**
     * Only items with itemType 0 get the menu, since the code below casts them to a course entity.
     */
    void showItemMenu(final int position) {

        if (position >= entities.size()) {
            return;
        }

        StudyPlanBaseEntity base = entities.get(position);

        if (base.itemType != 0) {
            EduLog.i(TAG, "非课程类型type:" + base.itemType);
            return;
        }

        final StudyPlanCourseEntity item = (StudyPlanCourseEntity) base;
        final EduOneBtnBottomDialogWrapper dialogWrapper = new EduOneBtnBottomDialogWrapper(context);
        TextView textView = dialogWrapper.getTextView();
        textView.setText("移出课程表");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final StudyPlanCourseEntity itemDock = item;
                // The click is reported before the menu closes and the confirm dialog opens.
                buildReportBuilder(itemDock, position).submit("android_opmenu_shield_clk");
                dialogWrapper.close();

                showRemoveConfirm(itemDock, position);
            }
        });

        dialogWrapper.show();

    }

    private boolean isEmpty() {
        return entities == null || entities.size() == 0;
    }

    private void requestData(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 0;
        }

        // The callback reads isRefresh from this call, not from a later one.
        requester.fetchData(pageIndex, type, SCHEDULE_TYPE_COURSE, new Callback<List<StudyPlanBaseEntity>>() {
            @Override
            public void onSucc(List<StudyPlanBaseEntity> list) {

                EduLog.i(TAG, "fetchSucc.listSize:" + list.size());
                // A refresh replaces the list; a further page merges with replace true, so ids
                // already shown are updated in place instead of added twice.
                if (isRefresh) {
                    entities.clear();
                    entities.addAll(list);
                } else {
                    for (StudyPlanBaseEntity entity : list) {
                        addOrUpdateEntity(entity, true);
                    }
                }
                // Advances after both refresh and paging, so after a refresh the next call asks
                // for page 1.
                pageIndex++;
                adapter.notifyDataSetChanged();

                EduLog.w(TAG, "fetchSucc.isRefresh:" + isRefresh + ",size:" + entities.size());
                // requester.isRequestEnd tells the view whether more pages can be loaded.
                view.fetchSuccRefreshView(isRefresh, isEmpty(), requester.isRequestEnd());
            }

            @Override
            public void onError(int errorCode, String msg) {
                // pageIndex is not advanced here, so a retry asks for the same page again.
                view.fetchOnError(isRefresh, isEmpty());
            }
        });
    }

    /**
     * 将下载信息转换为stdyplan的展示信息.
     * @param downloadInfo downloadInfo
     * @return StudyPlanCourseEntity
     */
    private StudyPlanCourseEntity convertDownloadInfo(DownloadCourseInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }

        StudyPlanCourseEntity resultEntity = null;
        // Course type 0 reads the cached mixed course info and type 1 the next-degree info; any
        // other type yields null and is filtered out by the caller.
        if (downloadInfo.courseType == 0) {
            CourseMixInfo mixInfo = CourseInfoMgr.queryMixCourseInfo(downloadInfo.courseId, downloadInfo.termId);
            if (mixInfo == null) {
                return null;
            }
            resultEntity = new StudyPlanCourseEntity();
            CourseInfo courseInfo = mixInfo.mCourseInfo;
            // If the mixed info has no course info, an entity with only default fields is still
            // returned.
            if (courseInfo != null) {
                resultEntity.courseId = courseInfo.mCourseId;
                // Falls back to the download's term id when the cached course info has an empty
                // one.
                resultEntity.termId = !TextUtils.isEmpty(courseInfo.mTermId) ? courseInfo.mTermId : downloadInfo.termId;
                resultEntity.payType = courseInfo.mPayType;
                resultEntity.courseName = courseInfo.mName;
                resultEntity.coverUrl = courseInfo.mCoverImgUrl;
                resultEntity.isCodingCourse = courseInfo.isCodingCourse;
                resultEntity.codingTaskUrl = courseInfo.codingTaskUrl;
                resultEntity.codingDetailUrl = courseInfo.codingDetailUrl;
            }
        } else if (downloadInfo.courseType == 1) {
            NextDegreeCourseInfo courseInfo = NextCourseInfoMgr.queryNextCourseInfo(downloadInfo.courseId, downloadInfo.termId);
            if (courseInfo == null) {
                return null;
            }
            resultEntity = new StudyPlanCourseEntity();
            resultEntity.courseId = courseInfo.courseId;
            resultEntity.courseName = courseInfo.courseName;
            resultEntity.coverUrl = courseInfo.cover_url;
            resultEntity.termId = courseInfo.termId;
            resultEntity.payType = courseInfo.payid;
            // Every next-degree download is shown as a coding course.
            resultEntity.isCodingCourse = true;
        }

        return resultEntity;
    }

    private void showRemoveConfirm(final StudyPlanCourseEntity item, final int position) {
        // The network is checked before the dialog is shown, so the user is not asked to confirm a
        // removal that cannot be sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Tips.showShortToast(R.string.net_work_error);
            return;
        }

        EduCustomizedDialog confirmDialog = DialogUtil.createDialog(context, "移出课程表",
                "是否移出课程表？移出后将不再收到上课提醒。您可在\"订单管理\"中将课程重新加入课程表",
                "否", "是", EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        // Reports the confirmation, asks the server to remove the course, then
                        // closes the dialog.
                        buildReportBuilder(item, position).submit("android_shield_confirm");
                        removeCourseFromPlan(item.courseId, item.termId, position);
                        dialog.dismiss();
                    }
                });
        confirmDialog.show();
    }

    void onItemClick(int position) {
        if (position >= entities.size()) {
            EduLog.i(TAG, "position > size");
            return;
        }

        StudyPlanBaseEntity entity = entities.get(position);
        // This local type is the entity's itemType and hides the list-type field; 0 opens a course
        // task, 1 a package page, and any other value does nothing.
        int type = entity.itemType;
        switch (type) {
            case 0:
                openCourseTask((StudyPlanCourseEntity) entity);
                break;
            case 1:
                openPkgPage((StudyPlanPkgEntity) entity);
                break;
        }
    }

    private void openCourseTask(StudyPlanCourseEntity itemDock) {
        CourseTaskExtraInfo extraInfo = new CourseTaskExtraInfo();
        extraInfo.courseId = itemDock.courseId;
        extraInfo.termId = itemDock.termId;
        extraInfo.isCodingCourse = itemDock.isCodingCourse;
        extraInfo.url = itemDock.codingTaskUrl; // the coding course task page opens this url
        CourseTaskActivity.jumpToCourseTaskActivity(extraInfo);
        Report.reportClick("personalcenter_coursecard_clk");
    }

    private void openPkgPage(StudyPlanPkgEntity dock) {
        // Rejects a missing entity, an empty pid, or a pid that StringUtil.parseLong turns into
        // its 0 default, showing an error toast instead of opening the page.
        if (dock == null || TextUtils.isEmpty(dock.pid) || StringUtil.parseLong(dock.pid, 0L) == 0L) {
            if (dock != null) {
                EduLog.i(TAG, "pid:" + dock.pid);
            }
            Tips.showShortToast("课程信息错误，请重试");
        } else {
            StudyPlanPkgActivity.start(context, StringUtil.parseLong(dock.pid, 0L));
        }

    }

    /**
     * Report parameters shared by the menu click and the confirmation.
     */
    private Report.CustomDataReportBuilder buildReportBuilder(StudyPlanCourseEntity itemDock, int position) {
        // deepscreen is the 1-based block of five items the position falls in: positions 0 to 4
        // give 1, position 7 gives 2. course_fee is "free" only when payType is 1.
        return Report.customDataBulider()
                .addParam("course_id", itemDock.courseId)
                .addParam("term_id", itemDock.termId)
                .addParam("course_fee", itemDock.payType == 1 ? "free" : "pay")
                .addParam("deepscreen", String.valueOf((position / 5) + 1))
                .addParam("uin", KernelUtil.getAssetAccountId());
    }

    private void removeCourseFromPlan(final String courseId, final String termId, final int position) {

        CourseOperateRequester.maskCourse(courseId, termId, new IEduListener() {
            @Override
            public void onComplete(int retCode, Object o) {
                // The list may have changed since the menu opened, so the course is looked up by
                // course id and term id instead of by position.
                for (int i = 0; i < entities.size(); i++) {
                    StudyPlanBaseEntity base = entities.get(i);
                    if (base instanceof StudyPlanCourseEntity
                            && TextUtils.equals(((StudyPlanCourseEntity) base).courseId, courseId)
                            && TextUtils.equals(((StudyPlanCourseEntity) base).termId, termId)) {
                        entities.remove(i);
                        break;
                    }
                }
                // The adapter and view are refreshed even when no matching course was found in the
                // list.
                adapter.notifyDataSetChanged();
                view.showListView(isEmpty());
                Tips.showShortToast("移出课程表成功");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On failure the list is left unchanged, so the course stays visible.
                Tips.showShortToast("移出课程表失败，请重试！");
            }
        });
    }

}
