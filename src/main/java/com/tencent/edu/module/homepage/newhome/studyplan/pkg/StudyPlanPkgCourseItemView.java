/*
 * Binds one course entry of a package schedule to a view whose child ids it looks up once; that
 * view is either a row in StudyPlanPkgListAdapter or the recent-course block inside the package
 * header. setView fills the index, cover and name, then picks exactly one status display by
 * priority: live now, live today, next live, last studied, start studying, or none. Each status
 * method sets the visibility of liveLayout, playIcon and tipsTxt and the index color, so a
 * recycled row drops its previous state. Every bind reports an exposure and sets a click listener
 * that opens the course task page and reports a click.
 */
package com.tencent.edu.module.homepage.newhome.studyplan.pkg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskExtraInfo;
import com.tencent.edu.module.homepage.newhome.studyplan.fragment.StudyPlanCourseEntity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class StudyPlanPkgCourseItemView {

    /**
     * Taken from the item view in init. reportEvent casts it to Activity to read the launching
     * intent, so the item must be inflated with an Activity context.
     */
    private Context context;
    private View itemView;
    private ImageView coverImg;
    private TextView indexTxt;
    private LinearLayout liveLayout;
    private ImageView liveIcon;
    private GifImageViewExt livingGif;
    private TextView liveTipsTxt;
    private TextView courseNameTxt;
    private ImageView playIcon;
    private TextView tipsTxt;
    /**
     * pkgId and recent are overwritten on every setView, so reports from the click listener use
     * the latest binding. recent selects the report module "recent" rather than "all_course".
     */
    private long pkgId;
    private boolean recent;
    private DisplayImageOptions imageOptions;

    public StudyPlanPkgCourseItemView(View view) {
        this.itemView = view;
        init();
        // Built once per item, with default_cover as the image resource and 3dp converted to
        // pixels.
        imageOptions = BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_cover,
                PixelUtil.dp2px(3.0F));
    }

    /**
     * Copies from the entity only the six ids and types the course task page is given.
     */
    private void jumpToCourse(final StudyPlanCourseEntity entity) {
        CourseTaskExtraInfo courseTaskExtraInfo = new CourseTaskExtraInfo();
        courseTaskExtraInfo.courseId = entity.courseId;
        courseTaskExtraInfo.termId = entity.termId;
        courseTaskExtraInfo.taskId = entity.taskId;
        courseTaskExtraInfo.taskType = entity.taskType;
        courseTaskExtraInfo.lessonId = entity.lessonId;
        courseTaskExtraInfo.courseType = entity.courseType;
        CourseTaskActivity.jumpToCourseTaskActivity(courseTaskExtraInfo);
    }

    /**
     * Used when no status applies: hides the live block, play icon and tips, and resets the index
     * to gray.
     */
    private void resetStatus() {
        liveLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);
        indexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    /**
     * Sends an auto-report for page coursepackage_plan carrying the course id, the package id and
     * the hosting activity's url_page and url_module extras. If no base report info exists for the
     * context, nothing is sent.
     */
    private void reportEvent(StudyPlanCourseEntity entity, String eventCode) {
        if (entity == null) {
            return;
        }
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode(eventCode);
        reportExtraInfo.setPage("coursepackage_plan");
        reportExtraInfo.setUin(KernelUtil.getAssetAccountId());
        reportExtraInfo.setModule(recent ? "recent" : "all_course");
        Map<String, String> customData = reportExtraInfo.getCustomDatas();
        if (customData == null) {
            customData = new HashMap<>();
        }
        customData.put("visitor_id", DevicePrivacyInfo.getInstance().getQIMEI());
        customData.put("platform", "3");
        customData.put("courseid", entity.courseId);
        customData.put("coursepackageid", String.valueOf(pkgId));
        // getStringExtra returns null for an absent extra, and that null is put into the map as
        // is.
        Intent intent = ((Activity) context).getIntent();
        customData.put("url_page", intent.getStringExtra("url_page"));
        customData.put("url_module", intent.getStringExtra("url_module"));
        reportExtraInfo.setCustomDatas(customData);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * lastValid is the entity's studyTips text, shown after the last-studied prefix in gray.
     */
    private void showLastStudy(String lastValid) {
        liveLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.VISIBLE);
        tipsTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
        tipsTxt.setText("上次学到：" + lastValid);
        indexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    /**
     * Live now: shows the animated living gif in place of the static icon and colors the live text
     * and index blue.
     */
    private void showLiving() {
        liveLayout.setVisibility(View.VISIBLE);
        liveIcon.setVisibility(View.GONE);
        livingGif.setVisibility(View.VISIBLE);
        livingGif.initGif(R.raw.cataloglist_living);
        liveTipsTxt.setVisibility(View.VISIBLE);
        liveTipsTxt.setText("直播中");
        liveTipsTxt.setTextColor(Color.parseColor("#009EEF"));
        playIcon.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);
        indexTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    private void showNextLive(long liveTime) {
        liveLayout.setVisibility(View.VISIBLE);
        liveIcon.setVisibility(View.VISIBLE);
        liveIcon.setImageResource(R.drawable.icon_studyplan_live_gray);
        livingGif.setVisibility(View.GONE);
        liveTipsTxt.setVisibility(View.VISIBLE);
        String tips;
        // When isDayForOne with 1 holds, the tomorrow wording is shown with only HH:mm; any other
        // liveTime is shown as MM-dd HH:mm.
        if (DateUtil.isDayForOne(liveTime, 1)) {
            tips = "下次直播：明天" + DateUtil.formatTime(liveTime, "HH:mm");
        } else {
            tips = "下次直播：" + DateUtil.formatTime(liveTime, "MM-dd HH:mm");
        }
        liveTipsTxt.setText(tips);
        liveTipsTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
        playIcon.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);
        indexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    /**
     * Shows studyTips after the start-study prefix in gray, with the live block and play icon
     * hidden.
     */
    private void showStartStudy(int startDay, String startTime) {
        liveLayout.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        tipsTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
        tipsTxt.setVisibility(View.VISIBLE);
        tipsTxt.setText("开始学习：" + startTime);
        indexTxt.setTextColor(Color.parseColor("#ffA0A0A0"));
    }

    /**
     * Live today: blue static icon, with the live time formatted as HH:mm inside the today text,
     * and a blue index.
     */
    private void showTodayLive(long liveTime) {
        liveLayout.setVisibility(View.VISIBLE);
        liveIcon.setVisibility(View.VISIBLE);
        liveIcon.setImageResource(R.drawable.icon_studyplan_live_blue);
        livingGif.setVisibility(View.GONE);
        liveTipsTxt.setVisibility(View.VISIBLE);
        liveTipsTxt.setText("今日" + DateUtil.formatTime(liveTime, "HH:mm") + "有直播");
        liveTipsTxt.setTextColor(Color.parseColor("#009EEF"));
        playIcon.setVisibility(View.GONE);
        tipsTxt.setVisibility(View.GONE);
        indexTxt.setTextColor(Color.parseColor("#009EEF"));
    }

    public View getView() {
        return itemView;
    }

    /**
     * Public, but the constructor already calls it. Because children are looked up under itemView,
     * a header layout that reuses these ids can be bound too, as StudyPlanPkgView does.
     */
    public void init() {
        context = itemView.getContext();
        coverImg = (ImageView) itemView.findViewById(R.id.item_study_plan_course_imgv);
        indexTxt = (TextView) itemView.findViewById(R.id.item_study_plan_package_index_txt);
        liveLayout = (LinearLayout) itemView.findViewById(R.id.item_study_plan_package_live_layout);
        liveIcon = (ImageView) itemView.findViewById(R.id.item_study_plan_package_live_imgv);
        livingGif = (GifImageViewExt) itemView.findViewById(R.id.item_study_plan_package_living);
        liveTipsTxt = (TextView) itemView.findViewById(R.id.item_study_plan_package_live_tips_txt);
        courseNameTxt = (TextView) itemView.findViewById(R.id.item_study_plan_course_name_txt);
        playIcon = (ImageView) itemView.findViewById(R.id.item_study_plan_course_play_imgv);
        tipsTxt = (TextView) itemView.findViewById(R.id.item_study_plan_course_tips_txt);
    }

    public void setView(final StudyPlanCourseEntity entity, long pkgId, boolean recent) {
        this.pkgId = pkgId;
        this.recent = recent;

        // Formats courseIndex with the device default locale; index 3 gives the prefix followed by
        // 3.
        indexTxt.setText(String.format(Locale.getDefault(), "课程%d", entity.courseIndex));
        ImageLoaderProxy.displayImage(entity.coverUrl, coverImg, imageOptions);
        courseNameTxt.setText(entity.courseName);

        // 播放状态
        if (entity.liveState == 1) {
            showLiving();
        } else if (entity.liveDayState == 2) { // 当天直播
            showTodayLive(entity.liveTime);
        } else if (entity.nextLiveState == 1 && entity.liveTime > 0) { //下次直播
            showNextLive(entity.liveTime);
        } else if (entity.lastStudyState > 0) { // 上次学到
            showLastStudy(entity.studyTips);
        } else if (!TextUtils.isEmpty(entity.studyTips)) { // 开始学习
            showStartStudy(entity.startDay, entity.studyTips);
        } else {
            resetStatus();
        }

        // A new listener is set on each bind, so a recycled row opens the course it currently
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToCourse(entity);
                reportEvent(entity, "click");
            }
        });

        // Exposure is reported on every bind, so a row scrolled back into view in the list is
        // reported again.
        reportEvent(entity, "exposure"); // 上报事件
    }

}
