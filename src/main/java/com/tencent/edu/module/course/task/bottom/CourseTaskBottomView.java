/*
 * Bottom toolbar for a course task page, with download, contact-teacher, feedback and remind
 * buttons and a comment bubble popup that sits above the feedback button. A caller hands over an
 * ICourseTaskView through init and then pushes course data through updateData, which works out
 * button visibility, the remind state and the contact icon. Whether the download button shows
 * depends on several flags held in fields: training course, regulatory permission and the last
 * enabled value. updateButton can only re-show download if setDownloadBtnEnabled stored true
 * earlier, so the order of calls matters. All clicks, including the popup's close button, go
 * through one onClick that switches on view id. init must run before a download click or
 * setBottomBarVisible, because both use mTaskView.
 */
package com.tencent.edu.module.course.task.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NewSessionIdGenerator;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.CourseCommentMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.CourseCancelRemindRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.ICourseTaskView;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.util.ConnectTeacherUtil;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.util.RemindUtils;
import com.tencent.edu.module.report.AutoReportMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseTaskBottomView extends FrameLayout implements View.OnClickListener, ICourseTaskBottomView {

    private static final String TAG = "CourseTask";
    private Button mConnectTeacherBtn;
    private Button mFeedbackBtn;
    private Button mRemindBtn;
    /**
     * Captured right after inflation so updateRemindButton can restore the original colors after
     * the masked state has replaced them with a fixed grey.
     */
    private ColorStateList mRemindDefaultTextColors;
    private View mDownloadBtn;
    private Context mHostContext;
    private ICourseTaskView mTaskView;
    // 课程信息
    private CourseInfo mCourseInfo;
    private TaskCourseInfo mTaskCourseInfo;
    /**
     * Set only by the last branch of setDownloadBtnEnabled and read by updateButton to show the
     * download button again; it starts false.
     */
    private boolean mDownloadEnabled;
    private PopupWindow mCommentPopup;
    private ConstraintLayout mCommentPopupView;
    private ImageView mCommentCloseBtn;
    /**
     * Starts true, so until isRegulatoryConfigCanDownload is called the regulatory branches show
     * the download button.
     */
    private boolean mRegulatoryDownloadAllowed = true;
    private boolean mTrainingCourse;
    /**
     * Set when a show is posted and never cleared in this class, so showPopupWindow displays the
     * bubble at most once per view instance, even after it is dismissed.
     */
    private boolean mPopupShowing = false;

    public CourseTaskBottomView(Context context) {
        this(context, null);
    }

    public CourseTaskBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * A nonzero wx show flag on the course always shows the button. Otherwise the remote config
     * key decides, and the button is hidden when the key is absent, because false is the default.
     */
    private void updateConnectTeacherVisibility() {
        if (hasWxMiniShow()) {
            mConnectTeacherBtn.setVisibility(VISIBLE);
            return;
        }

        boolean showConnectTeacher = ShiplyServerConfig.Companion.getInstance().getDelivery()
                .getBoolByKey("private_chat_open_enable", false);
        if (showConnectTeacher) {
            mConnectTeacherBtn.setVisibility(VISIBLE);
        } else {
            mConnectTeacherBtn.setVisibility(GONE);
        }
    }

    private void startDownload() {
        // The selected state means caching is disallowed (see setCacheEnable), so only a toast
        // appears.
        if (mDownloadBtn.isSelected()) {
            ToastUtil.shortToast(mHostContext, mHostContext.getString(R.string.course_not_allow_cache));
            return;
        }

        // An expired term stops here, before mTaskView.download and before any report is sent.
        if (mTaskCourseInfo != null && MiscUtils.isTermTimeExpired(mTaskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(getContext());
            return;
        }

        mTaskView.download();
        CourseTaskReport.report(getContext(), "click", "download");
        UserActionPathReport.addAction("download");
    }

    /**
     * Flag 1 opens the wx_mini_share_dialog route with the course id, mini program url and scene 2
     * as JSON args. Flag 2 also reports a click and adds page, module, position and agency id
     * before opening the qywx route. Other nonzero flags do nothing. Flag 0 or missing teacher
     * info falls through to ConnectTeacherUtil.
     */
    private void onConnectTeacherClick() {
        if (hasWxMiniShow()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("course_id", mCourseInfo.mCourseId);
                jsonObject.put("mini_program_url", mCourseInfo.mContractTeacherInfo.getMini_program_url());
                jsonObject.put("scene_id", 2);
                if (mCourseInfo.mContractTeacherInfo.getWx_show_flag() == 1) {
                    LocalUri.jumpToEduUri("tencentedu://openpage/flutter_dialog?"
                            + "route=wx_mini_share_dialog" + "&args=" + jsonObject.toString());
                } else if (mCourseInfo.mContractTeacherInfo.getWx_show_flag() == 2) {
                    reportContactTeacher(true);
                    ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mHostContext);
                    if (reportExtraInfo != null) {
                        jsonObject.put("urlPage", reportExtraInfo.getUrlPage());
                        jsonObject.put("urlModule", reportExtraInfo.getUrlModule());
                        jsonObject.put("urlPosition", reportExtraInfo.getUrlPosition());
                    }
                    jsonObject.put("agencyid", mCourseInfo.mAgencyId);
                    LocalUri.jumpToEduUri("tencentedu://openpage/flutter_dialog?"
                            + "route=qywx_mini_share_dialog" + "&args=" + jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ConnectTeacherUtil.connectTeacher(mHostContext, mCourseInfo, mTaskCourseInfo);
        }
    }

    private void onFeedbackClick() {
        // Without task info there is no course id to comment on, so the click is ignored.
        if (mTaskCourseInfo == null) {
            return;
        }
        UserActionPathReport.addAction("comment");
        LogUtils.d(TAG, "comment status=" + mTaskCourseInfo.commentStatus);
        // A new manager is created on each click; nothing is kept between clicks.
        CourseCommentMgr manager = new CourseCommentMgr();
        manager.onComment(mTaskCourseInfo.courseId);
        CourseTaskReport.reportCourseNormal("tasklist_more_commentclk", mTaskCourseInfo.courseId, mTaskCourseInfo.termId);
        CourseTaskReport.report(getContext(), "click", "comment");
    }


    /**
     * Runs once from the constructor. The popup is built here and reused for every later show.
     */
    private void initViews() {
        mHostContext = getContext();
        LayoutInflater.from(mHostContext).inflate(R.layout.layout_course_task_bottom, this);
        mDownloadBtn = findViewById(R.id.tool_bar_download);
        mDownloadBtn.setOnClickListener(this);

        mConnectTeacherBtn = findViewById(R.id.tool_bar_connect_teacher);
        mConnectTeacherBtn.setOnClickListener(this);

        mFeedbackBtn = findViewById(R.id.tool_bar_course_feedback);
        mFeedbackBtn.setOnClickListener(this);

        mRemindBtn = findViewById(R.id.tool_bar_course_remind);
        mRemindDefaultTextColors = mRemindBtn.getTextColors();
        mRemindBtn.setOnClickListener(this);

        // A null root means the layout params come from the PopupWindow, and the attachToRoot flag
        // has no effect.
        mCommentPopupView = (ConstraintLayout) LayoutInflater.from(mHostContext).inflate(R.layout.pop_course_task_comment, null, true);
        mCommentPopup = new PopupWindow(mCommentPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside touches are not delivered and the popup is not focusable, so only the close
        // button or hidePopupWindow removes it.
        mCommentPopup.setOutsideTouchable(false);
        mCommentPopup.setFocusable(false);
        mCommentPopup.setTouchable(true);
        mCommentCloseBtn = mCommentPopupView.findViewById(R.id.pop_course_task_comment_close);
        mCommentCloseBtn.setOnClickListener(this);
    }

    /**
     * True for any nonzero wx show flag; false when the course or its teacher info is missing.
     */
    private boolean hasWxMiniShow() {
        if (mCourseInfo != null && mCourseInfo.mContractTeacherInfo != null) {
            if (mCourseInfo.mContractTeacherInfo.getWx_show_flag() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports only for wx show flag 2: a click event when click is true, otherwise an exposure
     * event, both with the same custom data.
     */
    private void reportContactTeacher(boolean click) {
        if (mCourseInfo != null && mCourseInfo.mContractTeacherInfo != null) {
            if (mCourseInfo.mContractTeacherInfo.getWx_show_flag() == 2) {
                Map<String, String> customData = new HashMap<>();
                customData.put("uin", KernelUtil.getAssetAccountId());
                customData.put("platform", "3");
                customData.put("courseid", mCourseInfo.mCourseId);
                customData.put("agencyid", mCourseInfo.mAgencyId);
                ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mHostContext);
                if (reportExtraInfo != null) {
                    customData.put("url_page", reportExtraInfo.getUrlPage());
                    customData.put("url_module", reportExtraInfo.getUrlModule());
                    customData.put("url_position", reportExtraInfo.getUrlPosition());
                }

                if (click) {
                    SimpleBeaconReportUtil.reportClickEvent(mHostContext, "contact_teacher", "course-list",
                            null, null, customData);
                } else {
                    SimpleBeaconReportUtil.reportExposureEvent(mHostContext, "contact_teacher", "course-list",
                            null, null, customData);
                }
            }
        }
    }

    /**
     * Sets the session id, module and event code on the info returned for the host context and
     * sends it. Nothing is sent when no info exists.
     */
    private void reportCommentBubble(String eventCode) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(mHostContext);
        if (reportExtraInfo == null) {
            return;
        }
        Map<String, String> customData = new HashMap<>();
        customData.put("newsessionid", NewSessionIdGenerator.instance.get());
        reportExtraInfo.setCustomDatas(customData);
        reportExtraInfo.setModule("comment_bubble");
        reportExtraInfo.setEventCode(eventCode);
        Report.autoReportData(reportExtraInfo);
    }

    private void updateQidianIcon() {
        if (mCourseInfo != null) {
            // Only replaces the icon when isUseQidian is true; nothing here puts the layout's icon
            // back.
            if (mCourseInfo.isUseQidian()) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_detail_chat);
                // setCompoundDrawables uses the bounds as given, so the drawable must be sized to
                // 24dp first.
                drawable.setBounds(0, 0, PixelUtil.dp2px(24.0f), PixelUtil.dp2px(24.0f));
                mConnectTeacherBtn.setCompoundDrawables(null, drawable, null, null);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tool_bar_connect_teacher) {
            onConnectTeacherClick();
        } else if (id == R.id.tool_bar_course_feedback) {
            onFeedbackClick();
        } else if (id == R.id.tool_bar_course_remind) {
            // Reminding needs the term id, mask flag and current remind state from the task info.
            if (mTaskCourseInfo == null) {
                return;
            }

            RemindUtils.remind(mHostContext, mTaskCourseInfo.termId,
                    mTaskCourseInfo.mMaskFlag, mTaskCourseInfo.isRemind, new CourseCancelRemindRequester.IsCancelCourseListener() {
                        @Override
                        public void remindCourse(int errCode, int isRemind) {
                            // Only a zero error code updates the local state and redraws. On
                            // failure the button keeps its previous look.
                            if (errCode == 0) {
                                mTaskCourseInfo.isRemind = isRemind;
                                updateRemindButton();
                            }
                        }
                    });

        } else if (id == R.id.tool_bar_download) {
            startDownload();
        } else if (id == R.id.pop_course_task_comment_close) {
            mCommentPopup.dismiss();
            reportCommentBubble("click");
        }
    }

    /**
     * The drawable is sized from its own intrinsic bounds, unlike the fixed 24dp icon in
     * updateQidianIcon.
     */
    private void setRemindButton(@StringRes int textId, @DrawableRes int drwa) {
        mRemindBtn.setText(textId);
        Drawable drawable = getResources().getDrawable(drwa);
        mRemindBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    private void updateRemindButton() {
        if (mTaskCourseInfo == null) {
            return;
        }

        // Mask flag 1 dims the button and shows the close text and icon whatever isRemind holds.
        if (mTaskCourseInfo.mMaskFlag == 1) {
            mRemindBtn.setAlpha(0.5f);
            mRemindBtn.setTextColor(Color.parseColor("#d7d7d7"));
            setRemindButton(R.string.edu_course_remind_close, R.drawable.tool_bar_cancel_remind_ico);
        } else {
            mRemindBtn.setAlpha(1.0f);
            // Restores the colors captured in initViews after an earlier masked state.
            mRemindBtn.setTextColor(mRemindDefaultTextColors);
            if (mTaskCourseInfo.isRemind == 1) { // 是否已经开启提醒
                setRemindButton(R.string.edu_course_remind_close, R.drawable.tool_bar_cancel_remind_ico);
            } else {
                setRemindButton(R.string.edu_course_remind_open, R.drawable.tool_bar_resume_remind_ico);
            }
        }
    }

    public void init(ICourseTaskView taskView) {
        mTaskView = taskView;

    }

    /**
     * The value is applied now and also stored, so later checks for regulated courses in
     * setDownloadBtnEnabled and updateButton use it.
     */
    public void isRegulatoryConfigCanDownload(boolean regulatoryConfigCanDownload) {
        mDownloadBtn.setVisibility(regulatoryConfigCanDownload ? VISIBLE : GONE);
        mRegulatoryDownloadAllowed = regulatoryConfigCanDownload;
    }

    public void setBottomBarVisible(boolean visible) {
        // 全屏模式的时候，不应该展示下载按钮。
        if (visible && mTaskView.isFullScreen()) {
            LogUtils.w(TAG, "全屏模式，不应该展示下载按钮");
        } else {
            setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public void setCacheEnable(boolean enable) {
        // Inverted on purpose: disabling caching marks the button selected, which startDownload
        // checks.
        mDownloadBtn.setSelected(!enable);
    }

    /**
     * 是否可以展示下载按钮，是否有下载权限
     *
     * @param downloadEnabled true展示 false不展示
     */
    public void setDownloadBtnEnabled(boolean downloadEnabled) {
        // Precedence is training course, then the Js term flag, then regulated courses using the
        // regulatory flag, then the argument. Only the last case stores mDownloadEnabled.
        if (mTrainingCourse) {
            mDownloadBtn.setVisibility(View.GONE);
            return;
        }
        if (mTaskCourseInfo != null && CourseDetailUtil.isJsCourse(mTaskCourseInfo.mTermBitFlag)) {
            mDownloadBtn.setVisibility(View.GONE);
            return;
        }
        // 任社课程按照监管配置控制下载按钮
        if (mTaskCourseInfo != null && CourseDetailUtil.isRenSheCourse(mCourseInfo.mCourseBitFlag)) {
            if (mRegulatoryDownloadAllowed) {
                mDownloadBtn.setVisibility(View.VISIBLE);
            } else {
                mDownloadBtn.setVisibility(View.GONE);
            }

            return;
        }
        // Reached only for ordinary courses, so calls that stop at earlier branches leave the
        // stored value unchanged.
        this.mDownloadEnabled = downloadEnabled;
        mDownloadBtn.setVisibility(downloadEnabled ? VISIBLE : GONE);

    }

    @Override
    public void setDownloadViewEnable(boolean show) {
        // Delegates so the interface call follows the same precedence rules.
        setDownloadBtnEnabled(show);
    }

    public void showPopupWindow() {
        // Both the PopupWindow state and the posted flag are checked, because the show is deferred
        // and isShowing is still false until the posted block runs.
        if (!mCommentPopup.isShowing() && !mPopupShowing) {
            mPopupShowing = true;
            // Posting to the button waits until its size and window location are known after
            // layout.
            mFeedbackBtn.post(() -> {
                // Skips the show when the host activity is finishing or destroyed, so no popup
                // window is attached to it.
                if (mHostContext instanceof Activity && (((Activity) mHostContext).isFinishing() || ((Activity) mHostContext).isDestroyed())) {
                    return;
                }
                int[] location = new int[2];
                mFeedbackBtn.getLocationInWindow(location);
                // Measuring unconstrained gives the popup's natural size before it is shown.
                mCommentPopupView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                int width = mCommentPopupView.getMeasuredWidth();
                int height = mCommentPopupView.getMeasuredHeight();
                // x centers the popup over the button and y lifts it from below the anchor to just
                // above it. A 100×60 button with a 200×80 popup gives x = -100 + 50 = -50 and y =
                // -60 - 80 = -140.
                int x = -width / 2 + mFeedbackBtn.getWidth() / 2;
                int y = -mFeedbackBtn.getHeight() - height;
                mCommentPopup.showAsDropDown(mFeedbackBtn, x, y);
                reportCommentBubble("exposure");
            });
        }
    }

    public void hidePopupWindow() {
        if (mCommentPopup.isShowing()) {
            mCommentPopup.dismiss();
        }
    }

    @Override
    public void setIsTrainingCourse(boolean trainingCourse) {
        // Then passes false to setDownloadViewEnable. A training course is hidden by the first
        // branch. Otherwise the other branches apply, and for an ordinary course mDownloadEnabled
        // is reset to false and download is hidden.
        mTrainingCourse = trainingCourse;
        setDownloadViewEnable(false);
    }

    /**
     * 刷新按钮
     */
    public void updateButton() {
        // Does nothing until updateData has supplied both objects.
        if (mCourseInfo != null && mTaskCourseInfo != null) {
            // JS课程隐藏联系老师和下载按钮
            if (CourseDetailUtil.isJsCourse(mTaskCourseInfo.mTermBitFlag)) {
                mConnectTeacherBtn.setVisibility(GONE);
                mDownloadBtn.setVisibility(GONE);
            } else if (CourseDetailUtil.isRenSheCourse(mCourseInfo.mCourseBitFlag)) {
                mConnectTeacherBtn.setVisibility(GONE);
                if (mRegulatoryDownloadAllowed) {
                    mDownloadBtn.setVisibility(VISIBLE);
                } else {
                    mDownloadBtn.setVisibility(GONE);
                }

            } else {
                // Marks the course info as showing a consult entry; this flag is not read in this
                // class.
                mCourseInfo.setConsultVisible(true);
                // The contact-exposure flag on the course info limits the exposure report to once
                // per CourseInfo, and only for flag 2.
                if (!mCourseInfo.isContactExposure() &&
                        mCourseInfo.mContractTeacherInfo != null &&
                        mCourseInfo.mContractTeacherInfo.getWx_show_flag() == 2) {
                    mCourseInfo.setContactExposure(true);
                    reportContactTeacher(false);
                }
                updateConnectTeacherVisibility();
                // This branch can show download but never hides it; hiding is left to
                // setDownloadBtnEnabled.
                if (mDownloadEnabled) {
                    mDownloadBtn.setVisibility(VISIBLE);
                }
            }
        }

    }

    /**
     * Both objects are stored before the three refreshes, which read them from the fields.
     */
    public void updateData(CourseInfo mainInfo, TaskCourseInfo subInfo) {
        mCourseInfo = mainInfo;
        mTaskCourseInfo = subInfo;
        updateButton();
        updateRemindButton();
        updateQidianIcon();
    }

    /**
     * Updates the local remind state without a request and redraws; this does nothing without task
     * info.
     */
    public void updateIsRemind(int isRemind) {
        if (mTaskCourseInfo != null) {
            mTaskCourseInfo.isRemind = isRemind;
            updateRemindButton();
        }
    }
}
