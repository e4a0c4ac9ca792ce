/*
 * Shows one course linked to a series album as a live, booking or normal course card, and sends
 * taps to the classroom, to enrolment or to a detail page. setData must run before any click,
 * because onClick reads relatedCourse, isLive, isApplied, scene and courseType, and setData fills
 * them. Click and exposure reports both go through SeriesVideoReport, with courseType as the type
 * label. Enrolment goes through the IntroducePresenter passed to the two-argument constructor, and
 * its callback restyles the action button in place.
 */
package com.tencent.edu.module.series.introduce;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NumberUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCommonDialog;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplyPresenter;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.getworkdetail.PbGetWorkDetail;

import org.jetbrains.annotations.NotNull;

/**
 * 课程专辑老师邀请上课入口（针对关联某堂课或者课程包）
 */
public class IntroduceTeacherInviteView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "IntroduceTeacherInviteView";
    /**
     * Course data from the last setData call; it is null until then, so every click path depends
     * on setData having run first.
     */
    private PbGetWorkDetail.RelatedCourse relatedCourse;
    private Context context;

    /**
     * related_type values matched in onClick: 1 opens course detail, 2 opens course package
     * detail, and any other value opens nothing after the click report.
     */
    private static final int RELATED_TYPE_COURSE = 1; //关联某堂课类型
    private static final int RELATED_TYPE_PACKAGE = 2;//关联课程包类型

    /**
     * course_status values checked in setData: 2 gives the live card, 3 the booking card, and
     * every other value, 1 included, the normal card.
     */
    private static final int STATUS_ONE = 1;//课程状态
    private static final int STATUS_TWO = 2;//课程状态，正在上课中
    private static final int STATUS_THREE = 3;//课程状态，预约中

    /**
     * apply_status values for booking courses; apply_status 1 also decides the paystatus sent in
     * the classroom link.
     */
    private static final int APPLY_STATUS_GO_TO_APPLY = 1;// 去报名
    private static final int APPLY_STATUS_APPLIED = 2;// 已报名
    // 课程类型，点击一次上报一次
    private String courseType;
    // 课程推荐课程，直播中，预约课程
    private RelativeLayout rlLiveCourse;
    private RelativeLayout rlNormalCourse;
    // 直播课，预约课程
    private TextView tvTeacherInvite;
    private GifImageViewExt ivLiving;
    private TextView tvLiveCourseName;
    private TextView tvCourseStatus;//直播进行时提示文字
    private TextView tvLiveNum;
    private Button btnAction;
    // 普通课程
    private ImageView ivCover;
    private TextView tvNormalCourseName;
    private TextView tvRecentApply;
    // 查看详情按钮，所有课程通用
    private Button btnGoDetail;
    // 是否是直播中课程
    private boolean isLive;
    private String scene;
    // 是否报名了
    private boolean isApplied;
    /**
     * Used only on the enrolment path of onClick, and set only by the two-argument constructor.
     */
    private IntroducePresenter presenter;

    /**
     * The only constructor that takes the presenter needed for enrolment clicks; the other two
     * inflate the same views without one.
     */
    public IntroduceTeacherInviteView(Context context, IntroducePresenter presenter) {
        super(context);
        initContext(context);
        this.presenter = presenter;
    }

    public IntroduceTeacherInviteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public IntroduceTeacherInviteView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Every constructor funnels through here, so all view fields are set once construction ends;
     * the stored context is used for strings, reports, login and enrolment.
     */
    private void initContext(Context context) {
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflates with this view as root and attaches the result, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_series_introduce_teacher_invite, this);
        rlLiveCourse = findViewById(R.id.rl_live_course);
        rlLiveCourse.setOnClickListener(this);
        rlNormalCourse = findViewById(R.id.rl_normal_course);
        rlNormalCourse.setOnClickListener(this);

        tvTeacherInvite = findViewById(R.id.tv_series_teacher_invite);
        ivLiving = findViewById(R.id.iv_living);
        // Loads the animated live marker once; setData only toggles its visibility.
        ivLiving.initGif(R.raw.cataloglist_living);
        tvLiveCourseName = findViewById(R.id.tv_live_course_name);
        tvCourseStatus = findViewById(R.id.tv_course_status);
        tvLiveNum = findViewById(R.id.tv_live_num);
        btnAction = findViewById(R.id.btn_action);
        btnAction.setOnClickListener(this);

        ivCover = findViewById(R.id.iv_cover);
        tvNormalCourseName = findViewById(R.id.tv_normal_course_name);
        tvRecentApply = findViewById(R.id.tv_recent_apply);

        btnGoDetail = findViewById(R.id.btn_go_detail);
        btnGoDetail.setOnClickListener(this);
    }

    //预约/已预约确认弹窗
    private void showCancelApplyDialog() {
        final EduCommonDialog commonDialog = DialogUtil.createFullyCommonDialog(context, R.layout.dialog_course_apply);
        commonDialog.setTitle(R.string.series_course_cancel_apply_tips);
        // 左边按钮
        View dialogLeftBtn = commonDialog.findViewById(R.id.dialog_left_btn);
        dialogLeftBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        // 右边按钮
        View dialogRightBtn = commonDialog.findViewById(R.id.dialog_right_btn);
        dialogRightBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();

    }

    /**
     * Course detail deep link built from cid, opened when related_type is 1.
     */
    @NotNull private String getCourseDetailUri() {
        return "tencentedu://openpage/coursedetail?CourseId=" + relatedCourse.cid.get();
    }

    /**
     * Course package deep link built from pkg_id, opened when related_type is 2.
     */
    private String getCoursePkgUri() {
        return "tencentedu://openpage/coursepackage?coursepkgId=" + relatedCourse.pkg_id.get();
    }

    /**
     * desc：数字转换为万为单位
     */
    public String covertToWanNum(int num) {

        // Passes the decimal string of num to NumberUtil.formatNum with the flag false; the
        // listener, booking and recent-apply counts all go through here.
        String numStr = "" + num;
        return NumberUtil.formatNum(numStr, Boolean.FALSE);
    }

    /**
     * desc：直播时间转换
     **/
    public String getLiveTimeFormat(String time) {
        // time is read as seconds and scaled to milliseconds, e.g. "120" becomes 120000; a
        // non-numeric string makes Long.parseLong throw NumberFormatException.
        return TimeUtil.covertLiveDateFormat(Long.parseLong(time) * 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_action:
                // The click report goes out before branching, so it fires even when the tap ends
                // with no action for an applied course or with a login prompt.
                SeriesVideoReport.reportRelateCourseClick(context, SeriesVideoReport.isSingleScene, scene, courseType, 1);
                //直播和预约课程的点击，进入教室
                if (isLive) {
                    //课程状态为直播中
                    StringBuilder builder = new StringBuilder();
                    // Classroom deep link built from the course's ids, live start and end times
                    // and pay type, with mute fixed to 1.
                    builder.append("tencentedu://openpage/classroom?");
                    builder.append("courseid=").append(relatedCourse.cid.get());
                    builder.append("&termid=").append(relatedCourse.term_id.get());
                    builder.append("&task_id=").append(relatedCourse.task_id.get());
                    builder.append("&abstract_id=").append(relatedCourse.room_id.get());
                    builder.append("&lesson_index=").append(relatedCourse.chapter_id.get());
                    builder.append("&agency_id=").append(relatedCourse.aid.get());
                    builder.append("&is_remind=").append(relatedCourse.is_remind.get());
                    builder.append("&term_bit_flag=").append(relatedCourse.term_bit_flg.get());
                    builder.append("&mute=").append(1);//是否默认开启静音，1=开启，0=关闭
                    builder.append("&task_name=").append(relatedCourse.title.get());//直播标题
                    builder.append("&bgtime=").append(relatedCourse.live_task_time.get());//直播开始时间
                    builder.append("&endtime=").append(relatedCourse.live_task_end_time.get());//直播结束时间
                    builder.append("&paytype=").append(relatedCourse.pay_type.get());//付费类型
                    // apply_status 1 maps to 5 and any other value, 2 included, maps to -1.
                    builder.append("&paystatus=").append(relatedCourse.apply_status.get() == 1 ? 5 : -1);//paystatus参数相当于是否报名
                    LogUtils.d(TAG, "class room uri: " + builder.toString());
                    LocalUri.jumpToEduUri(builder.toString());
                } else {
                    // For an already applied booking course, the tap does nothing beyond the click
                    // report.
                    if (isApplied) {//用户已报名，不做处理
                    } else {//用户还没有报名
                        // When loginHalfIntercept returns true, a login prompt is shown and no
                        // enrolment request is made; nothing here retries it after login.
                        if (LoginRouter.loginHalfIntercept(context, this.context.getString(R.string.login_guide_series_apply_course), LoginReportExtra.buildSeries(this.scene, 1))) {
                            return;
                        }
                        // Enrols with cid and term_id as strings; onResult is the only place that
                        // sets isApplied after setData.
                        presenter.applyCourse(context, "" + relatedCourse.cid.get(), "" + relatedCourse.term_id.get(), new CourseApplyPresenter.IApplyCallback() {
                            @Override
                            public void onResult() {
                                // Repeats the applied styling from setData, so the button looks
                                // the same as for a course loaded as already applied.
                                isApplied = true;
                                btnAction.setText(R.string.series_course_applied);
                                btnAction.setBackgroundResource(R.drawable.shape_series_attention_button_grey);
                                btnAction.setTextColor(Color.parseColor("#A1A5B2"));
                            }
                        });
                    }
                }
                break;
            // These three targets share one path: report a click, then open course or package
            // detail by related_type.
            case R.id.btn_go_detail://以下是跳转课程详情的点击，和课程包详情页相关的跳转
            case R.id.rl_live_course:
            case R.id.rl_normal_course:
                SeriesVideoReport.reportRelateCourseClick(context, SeriesVideoReport.isSingleScene, scene, courseType, 1);
                int relateType = relatedCourse.related_type.get();
                if (relateType == RELATED_TYPE_COURSE) {
                    LocalUri.jumpToEduUri(getCourseDetailUri());
                } else if (relateType == RELATED_TYPE_PACKAGE) {
                    LocalUri.jumpToEduUri(getCoursePkgUri());
                }
                break;
            default:
                break;
        }
    }

    public void setData(String scene, PbGetWorkDetail.RelatedCourse relatedCourses) {
        this.scene = scene;
        this.relatedCourse = relatedCourses;

        // The title goes on the live card view for every status; normal courses also set their own
        // title view below.
        tvLiveCourseName.setText(relatedCourse.title.get());

        //根据状态判断，是显示直播相关提示，还是普通课才程提示图文
        if (relatedCourse.course_status.get() == STATUS_TWO) {
            // isLive makes btn_action open the classroom instead of enrolling.
            courseType = "live";
            isLive = true;
            ivLiving.setVisibility(VISIBLE);
            tvLiveNum.setText(String.format("%s人在听", covertToWanNum(relatedCourse.live_num.get())));
            btnAction.setText(R.string.series_course_right_not_check);
            //"直播中"文字显示
            tvCourseStatus.setText(R.string.living);
            tvCourseStatus.setTextColor(Color.parseColor("#2080F7"));
            // 直播中课程不做曝光上报
            return;
        } else if (relatedCourse.course_status.get() == STATUS_THREE) {
            //课程预约类型
            courseType = "appointment";

            // The booking card has two button styles keyed on apply_status; any other value sets
            // none of the button, count or time views here and keeps courseType as appointment.
            if (relatedCourse.apply_status.get() == APPLY_STATUS_APPLIED) {
                courseType = "appointed";
                isApplied = true;
                btnAction.setText(R.string.series_course_applied);
                btnAction.setBackgroundResource(R.drawable.shape_series_attention_button_grey);
                btnAction.setTextColor(Color.parseColor("#A1A5B2"));
                ivLiving.setVisibility(GONE);
                //待开播,文字显示
                tvCourseStatus.setText(String.format("%s直播", getLiveTimeFormat("" + relatedCourse.live_task_time.get())));
                tvCourseStatus.setTextColor(Color.parseColor("#A1A5B2"));
                tvLiveNum.setText(String.format("%s人已预约", covertToWanNum(relatedCourse.apply_num.get())));
            } else if (relatedCourse.apply_status.get() == APPLY_STATUS_GO_TO_APPLY) {
                isApplied = false;
                btnAction.setText(R.string.series_go_to_apply);
                btnAction.setBackgroundResource(R.drawable.shape_series_right_now_button);
                ivLiving.setVisibility(GONE);
                tvLiveNum.setText(String.format("%s人已预约", covertToWanNum(relatedCourse.apply_num.get())));
                //待开播
                tvCourseStatus.setText(String.format("%s直播", getLiveTimeFormat("" + relatedCourse.live_task_time.get())));
                tvCourseStatus.setTextColor(Color.parseColor("#A1A5B2"));
            }
        } else {//普通课
            courseType = "normal";
            // Only the normal card switches which block is visible; the live and booking branches
            // leave both blocks' visibility unchanged.
            rlLiveCourse.setVisibility(GONE);
            rlNormalCourse.setVisibility(VISIBLE);
            tvTeacherInvite.setText(R.string.tv_teacher_recommend_course);
            String coverUrl = relatedCourse.cover_url.get();
            if (!coverUrl.startsWith("http")) {
                coverUrl = "https:" + coverUrl;
            }
            ImageLoaderProxy.displayImage(coverUrl, ivCover, ImageLoaderProxy.getRoundDisplayImageOptions());
            tvNormalCourseName.setText(relatedCourse.title.get());
            tvRecentApply.setText(String.format("%s人最近报名", covertToWanNum(relatedCourse.apply_num.get())));
        }
        //曝光上报
        SeriesVideoReport.reportRelateCourseExposure(context, SeriesVideoReport.isSingleScene, scene, courseType, 1);
    }
}
