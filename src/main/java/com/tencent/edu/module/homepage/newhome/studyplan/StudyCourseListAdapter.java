/*
 * Binds a mixed list of study-plan entries to a RecyclerView, picking a course, package or video
 * item view for each row from the entry's itemType and subType. A tap opens the matching page: the
 * course task page, the package page or the series detail. A tap on a course or package also
 * reports the tap and updates the apply status. A long press on a video, or on a course whose
 * itemType is 1, opens a one-button bottom menu and then a confirm dialog. After that, a server
 * request removes the entry, drops it from the entities list and redraws every row. displayMode
 * goes to the course and package views, and when it is 2 it also adds edge margins.
 */
package com.tencent.edu.module.homepage.newhome.studyplan;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.R;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.tiny.ITinyRequestListener;
import com.tencent.edu.common.utils.ClickTooFastProtectUtil;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.course.detail.widget.EduOneBtnBottomDialogWrapper;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanBaseItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanPkgEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanPkgItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanRequester;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanVideoEntity;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanVideoItemView;
import com.tencent.edu.module.homepage.newhome.studyplan.pkg.StudyPlanPkgActivity;
import com.tencent.edu.module.series.introduce.IntroduceRequest;
import com.tencent.edu.module.series.utils.SeriesRouteHelper;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.pbworkschedule.PBWorkSchedule;

import java.util.List;

public class StudyCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "StudyCourseListAdapter";
    /**
     * Serves both as the entity itemType value for videos and as the view type for video rows.
     * Course rows use view type 0 and package rows use 1, written as literals.
     */
    private static final int TYPE_VIDEO = 2;
    private static final int MARGIN_DP = 16;
    private Context context;
    /**
     * The caller's list is kept by reference, so a successful removal changes the caller's list
     * too.
     */
    private List<StudyPlanBaseEntity> entities;
    private int displayMode;
    private StudyPlanRequester requester;

    public StudyCourseListAdapter(Context context, List<StudyPlanBaseEntity> entities, int displayMode) {
        this.context = context;
        this.entities = entities;
        this.displayMode = displayMode;
        requester = new StudyPlanRequester();
    }

    /**
     * Maps entity fields onto the task extra info: desc becomes termId, isBit becomes the coding
     * flag, remark becomes the url and isFinished becomes the speed flag.
     */
    private void openCourseTask(final StudyPlanCourseEntity entity, int pos) {
        CourseTaskExtraInfo courseTaskInfo = new CourseTaskExtraInfo();
        courseTaskInfo.courseId = entity.courseId;
        courseTaskInfo.termId = entity.desc;
        courseTaskInfo.isCodingCourse = entity.isBit;
        courseTaskInfo.url = entity.remark;
        courseTaskInfo.isSpeedCourse = entity.isFinished;
        courseTaskInfo.impressionId = entity.impressionId;
        CourseTaskActivity.jumpToCourseTaskActivity(courseTaskInfo);

        Report.reportClick("personalcenter_coursecard_clk");
        StudyPlanReport.reportEvent(context, "click", entity, pos);

        // Sends the course and term ids with package id "0", the mirror of openPkgDetail, which
        // sends "0" for both course id and term id.
        updateApplyStatus(entity.courseId, entity.desc, "0");
    }

    /**
     * The package id must parse to a non-zero long. A parse failure falls back to 0, so "abc"
     * and "0" both end in the error toast. Opening a package sends cid and tid as "0".
     */
    private void openPkgDetail(final StudyPlanPkgEntity entity) {
        if (entity != null && !TextUtils.isEmpty(entity.pid) && StringUtil.parseLong(entity.pid, 0) != 0) {
            StudyPlanPkgActivity.start(context, StringUtil.parseLong(entity.pid, 0));
            updateApplyStatus("0", "0", entity.pid);
        } else {
            if (entity != null) {
                // A null entity skips the log and goes straight to the toast.
                EduLog.i(TAG, "pid:" + entity.pid);
            }
            Tips.showShortToast("课程信息错误，请重试");
        }
    }

    private void openVideoDetail(final StudyPlanVideoEntity entity, int pos) {
        // The scene is derived from the entity's workType, and the impression id travels with the
        // jump.
        SeriesRouteHelper.jumpToSeriesDetail(entity.workId, -1,
                SeriesRouteHelper.getSeriesSceneByWorkType(entity.workType), "personalcenter", "video_tab_video", entity.impressionId);

        StudyPlanReport.reportVideoItemClick(entity, pos);
    }

    private View createSpacerView(Context context) {
        View view = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PixelUtil.dp2px(13), ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Returns null for any position outside 0..size-1; with 3 entries, both -1 and 3 give null.
     */
    public StudyPlanBaseEntity getItem(int position) {
        if (position < 0 || position >= entities.size()) {
            return null;
        }
        return entities.get(position);
    }

    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    /**
     * The video check comes first, so itemType 2 with subType 1 still gives view type 2. Other
     * rows give 1 only for subType 1; subType 0, any other subType or a missing entity gives 0,
     * the course view.
     */
    @Override
    public int getItemViewType(int position) {
        StudyPlanBaseEntity entity = getItem(position);
        if (null == entity) {
            return 0;
        }
        if (entity.itemType == TYPE_VIDEO) {
            return TYPE_VIDEO;
        } else if (entity.subType == 0) {
            return 0;
        } else if (entity.subType == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Uses the same order of checks as getItemViewType. The casts rely on each entity's class
     * matching its type fields. A non-video row whose subType is neither 0 nor 1 does nothing
     * here, although it is drawn with the course view.
     */
    void onItemClick(int pos) {
        if (pos >= entities.size()) {
            EduLog.i(TAG, "position > size");
            return;
        }
        StudyPlanBaseEntity entity = entities.get(pos);
        if (entity.itemType == TYPE_VIDEO) {
            openVideoDetail((StudyPlanVideoEntity) entity, pos);
        } else if (entity.subType == 0) {
            openCourseTask((StudyPlanCourseEntity) entity, pos);
        } else if (entity.subType == 1) {
            openPkgDetail((StudyPlanPkgEntity) entity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, final int position) {
        ItemViewHolder holder = (ItemViewHolder) holder1;

        StudyPlanBaseEntity entity = getItem(position);
        if (null != entity) {
            holder.contentView.setView(entity);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every row passes the same TAG key and a 500 ms window to
                    // ClickTooFastProtectUtil, so a rapid repeat tap is dropped before dispatch.
                    if (ClickTooFastProtectUtil.isClickTooFast(TAG, 500)) {
                        return;
                    }
                    StudyCourseListAdapter.this.onItemClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    StudyCourseListAdapter.this.onItemLongClick(position);
                    // Returning true consumes the long press, so no click is delivered after it.
                    return true;
                }
            });
        }
        // Runs even when getItem returned null, so margins are still adjusted for that row.
        adjustMargins(holder1, position);
    }

    private void confirmRemoveCourse(final StudyPlanCourseEntity courseEntity, final int pos) {
        // Without a network the confirm dialog never opens; only a toast is shown.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Tips.showShortToast(R.string.net_work_error);
            return;
        }
        DialogUtil.createDialog(context, "移出课程表", "是否移出课程表？", "否", "是", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnEnum) {
                // The confirm report is built from the row position captured when the menu was
                // opened.
                buildCourseReport(courseEntity, pos).submit("android_shield_confirm");
                maskCourse(courseEntity.courseId, courseEntity.desc, courseEntity.feeType, courseEntity);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * On success, the row of this entity is removed if the list still holds it. Then the whole list
     * redraws and the personal center is told to refresh with FALSE. feeType 1 reports kind 0 and
     * feeType 2 reports kind 2; other fee types report nothing. On error, only a toast is shown
     * and the list stays as it was.
     */
    private void maskCourse(final String courseId, String termId, final int feeType, final StudyPlanBaseEntity entity) {
        CourseOperateRequester.maskCourse(courseId, termId, new IEduListener() {
            @Override
            public void onComplete(int type, Object data) {
                // remove works by object identity or equality, so if the entity has already left
                // the list nothing changes, yet the list still redraws and the refresh event still
                // fires.
                entities.remove(entity);
                notifyDataSetChanged();
                EventMgr.getInstance().notify("ev_refresh_personal_center", Boolean.FALSE);
                if (feeType == 1) {
                    StudyPlanReport.reportRemoveVideoClick(0, courseId, -1);
                } else if (feeType == 2) {
                    StudyPlanReport.reportRemoveVideoClick(2, courseId, -1);
                }
                Tips.showShortToast("移出课程表成功");
            }

            @Override
            public void onError(int type, String msg) {
                Tips.showShortToast("移出课程表失败，请重试！");
            }
        });
    }

    /**
     * Follows the same path as course removal, but sends no report before the request and removes
     * by workId and authorId.
     */
    private void confirmRemoveVideo(final StudyPlanVideoEntity videoEntity, final int pos) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            Tips.showShortToast(R.string.net_work_error);
            return;
        }
        DialogUtil.createDialog(context, "移出课程表", "是否移出课程表？", "否", "是", EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnEnum) {
                deleteVideoSchedule(videoEntity.workId, videoEntity.authorId, videoEntity.workType, videoEntity);
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * On success the list update and refresh event are the same as in maskCourse. The report uses
     * kind 1 and carries the workType. On failure only a toast appears.
     */
    private void deleteVideoSchedule(final String workId, String authorId, final int workType, final StudyPlanBaseEntity entity) {
        IntroduceRequest.deleteWorkSchedule(workId, authorId, new ITinyRequestListener<PBWorkSchedule.DelWorkScheduleRsp>() {
            @Override
            public void onFailure(int reason, String msg) {
                Tips.showShortToast("移出课程表失败，请重试！");
            }

            @Override
            public void onSuccess(PBWorkSchedule.DelWorkScheduleRsp rsp) {
                entities.remove(entity);
                notifyDataSetChanged();
                EventMgr.getInstance().notify("ev_refresh_personal_center", Boolean.FALSE);
                StudyPlanReport.reportRemoveVideoClick(1, workId, workType);
                Tips.showShortToast("移出课程表成功");
            }
        });
    }

    /**
     * deepscreen groups rows in fives: positions 0 to 4 give 1, 5 to 9 give 2, so position 7 gives
     * 7/5+1 = 2. course_fee is "free" only for feeType 1, and anything else is "pay". The builder
     * is returned unsent, and each caller submits it under its own event name.
     */
    private Report.CustomDataReportBuilder buildCourseReport(final StudyPlanCourseEntity entity, final int position) {
        return Report.customDataBulider()
                .addParam("course_id", entity.courseId)
                .addParam("term_id", entity.desc)
                .addParam("course_fee", entity.feeType == 1 ? "free" : "pay")
                .addParam("deepscreen", String.valueOf(position / 5 + 1))
                .addParam("uin", KernelUtil.getAssetAccountId());
    }

    /**
     * displayMode为2时调整Item的左右Margin，第一个Item左侧和最后一个Item右侧留出Margin
     */
    private void adjustMargins(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (displayMode != 2) {
            return;
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Holders are recycled, so both margins are cleared on every bind. Otherwise a holder
        // last used for the first or final row would keep its margin.
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        if (position == 0) {
            // With a single row, position 0 is also the last row, but the else-if means only the
            // left margin is set.
            layoutParams.leftMargin = PixelUtil.dp2px(16);
        } else if (position == getItemCount() - 1) {
            layoutParams.rightMargin = PixelUtil.dp2px(16);
        }
        // The modified params are set again so the new margins take effect on this layout pass.
        holder.itemView.setLayoutParams(layoutParams);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder = null;
        // View type 1 builds a package view and TYPE_VIDEO a video view, which does not take
        // displayMode. View type 0 and any unknown value build a course view, so holder is never
        // returned null.
        switch (viewType) {
            case 1: {
                StudyPlanPkgItemView itemView = new StudyPlanPkgItemView(parent, displayMode);
                holder = new ItemViewHolder(itemView);
                break;
            }
            case TYPE_VIDEO: {
                StudyPlanVideoItemView itemView = new StudyPlanVideoItemView(parent);
                holder = new ItemViewHolder(itemView);
                break;
            }

            case 0:
            default: {
                StudyPlanCourseItemView itemView = new StudyPlanCourseItemView(parent, displayMode);
                holder = new ItemViewHolder(itemView);
                break;
            }
        }

        return holder;
    }

    void showCourseMenu(final StudyPlanCourseEntity courseEntity, final int pos) {
        final EduOneBtnBottomDialogWrapper dialog = new EduOneBtnBottomDialogWrapper(context);
        TextView tv = dialog.getTextView();
        tv.setText("移出课程表");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu tap is reported first; the bottom sheet then closes before the confirm
                // dialog opens.
                buildCourseReport(courseEntity, pos).submit("android_opmenu_shield_clk");
                dialog.close();
                confirmRemoveCourse(courseEntity, pos);
            }
        });
        dialog.show();
    }

    /**
     * Only an upper bound is checked here. A course menu needs itemType 1 as well as subType 0, so
     * packages and course rows with another itemType get no menu.
     */
    void onItemLongClick(int pos) {
        if (pos >= entities.size()) {
            return;
        }
        StudyPlanBaseEntity entity = entities.get(pos);
        if (entity.itemType == TYPE_VIDEO) {
            showVideoMenu((StudyPlanVideoEntity) entity, pos);
        } else if (entity.itemType == 1 && entity.subType == 0) {
            showCourseMenu((StudyPlanCourseEntity) entity, pos);
        }
    }

    /**
     * Unlike the course menu, a tap here sends no report before the confirm dialog opens.
     */
    void showVideoMenu(final StudyPlanVideoEntity videoEntity, final int pos) {
        final EduOneBtnBottomDialogWrapper dialog = new EduOneBtnBottomDialogWrapper(context);
        TextView tv = dialog.getTextView();
        tv.setText("移出课程表");
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.close();
                confirmRemoveVideo(videoEntity, pos);
            }
        });
        dialog.show();
    }

    /**
     * Errors are only logged. On success the refresh event is posted with a null payload, while
     * the removal paths send Boolean.FALSE.
     */
    void updateApplyStatus(final String cid, final String tid, String pid) {
        requester.updateUsrApplyStatus(cid, tid, pid, new Callback<Long>() {

            @Override
            public void onError(int i, String s) {
                EduLog.e(TAG, "updateUsrApplyStatus.errorCode:" + i);
            }

            @Override
            public void onSucc(Long retnum) {
                EduLog.e(TAG, "updateUsrApplyStatus.retcode:" + retnum);
                EventMgr.getInstance().notify("ev_refresh_personal_center", null);
            }
        });
    }

    /**
     * The holder's itemView is the item view's getView(), and contentView keeps the wrapper so
     * that onBindViewHolder can call setView on it.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(StudyPlanBaseItemView view) {
            super(view.getView());
            contentView = view;
        }

        StudyPlanBaseItemView contentView;
    }
}
