/*
 * Drives the top area of a course task list: a cover with course title, progress ring and term
 * selector, plus banners for address, punishment, homework, certificate, employment and
 * contact-teacher. It swaps in a video player over the cover when a task is played. The host
 * activity calls init, then updateData, and feeds play requests through playVideo or playOnCover.
 * Player creation, full-screen switching, the sign-in delegate and the action-bar fade all share
 * fields such as playerView, currentTaskItem, fullScreen and signInPlaying. Every optional banner
 * adds a fixed height to getListOffsetHeight, which the host uses to offset its list below this
 * view; unInit undoes the event registrations made by init and initSignInDelegate.
 */
package com.tencent.edu.module.course.task.top;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.commonview.widget.circleProgresser.CircleProgresser;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.csc.config.DLNACscConfigMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.audiovideo.widget.ContractTeacherPresenter;
import com.tencent.edu.module.audiovideo.widget.ContractTeacherView;
import com.tencent.edu.module.campaign.bean.HookItemBean;
import com.tencent.edu.module.campaign.common.ResourceRequester;
import com.tencent.edu.module.certificate.CertificateDetailView;
import com.tencent.edu.module.course.common.CourseActionBar;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.common.data.RegulatoryConfigRequester;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.model.CourseCopyrightEntity;
import com.tencent.edu.module.course.detail.top.ICourseTaskItemHandle;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.CourseTaskActivity;
import com.tencent.edu.module.course.task.CourseTaskItemPresenter;
import com.tencent.edu.module.course.task.ICourseTaskView;
import com.tencent.edu.module.course.task.data.TaskListDataHandler;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.LessonInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.top.widget.CourseTaskCoverLayout;
import com.tencent.edu.module.course.task.top.widget.TaskAddressView;
import com.tencent.edu.module.course.task.util.CourseTaskReport;
import com.tencent.edu.module.course.task.widget.CourseTaskListView;
import com.tencent.edu.module.course.vodcompact.VodCompactUtils;
import com.tencent.edu.module.dlna.CheckRenderUtil;
import com.tencent.edu.module.dlna.IDLNAControlListener;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.personalcenter.PersonalCourseManageActivity;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.share.ShareSelector;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.vodplayer.widget.ICastScreenListener;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.vodplayer.widget.IPlayerActionListener;
import com.tencent.edu.module.vodplayer.widget.IScreenShotListener;
import com.tencent.edu.module.vodplayer.widget.MediaPlayerView;
import com.tencent.edu.module.vodplayer.widget.VodPlayerCommonView;
import com.tencent.edu.module.vodplayer.widget.directory.DirectoryCoursePresenter;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.edu.module.webinfopages.data.ImageHandlerThread;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class CourseTaskTopView extends LinearLayout implements ICourseTaskTopView, ICourseTaskItemHandle {

    /**
     * Heights in dp of the optional banners; getListOffsetHeight and changeTopCoverViewMargin
     * convert them with dp2px and add them to the list offset when the matching banner is visible.
     */
    public static final int DEFAULT_ADDRESS_TIP_HEIGHT_DP = 40;
    public static final int PUNISHMENT_TIP_HEIGHT_DP = 42;
    public static final int HOMEWORK_HEIGHT_DP = 62;
    public static final int CERTIFICATE_HEIGHT_DP = 45;
    public static final int EMPLOYMENT_HEIGHT_DP = 45;
    private static final String logTag = "CourseTask";
    private static final float BANNER_HEIGHT_DP = 44f;
    private ICourseTaskView courseTaskView;
    private Context context;
    // 左上角标题栏
    private CourseActionBar actionBar;
    private View actionBarContentView;
    private TextView titleView;
    private MoreMenuLayout moreMenu;
    private ImageButton dlnaButton;
    private ImageButton moreButton;
    /**
     * Stays true until playOnCover first gets a media packet; it decides whether an older player
     * is torn down through recoverDefaultCover and whether the one-time network prompt runs.
     */
    private boolean firstPlay = true;
    private VodPlayerCommonView playerView;
    // 封面布局
    private CourseTaskCoverLayout coverLayout;
    private String homeworkUrl;
    private String certTipText;

    // 进度
    private CircleProgresser progressView;
    /**
     * Handle returned by addProgressInfo in initViews; setProgress needs it to address that
     * progress entry.
     */
    private int progressValue;
    private View punishmentLayout;
    private TextView punishmentText;
    // 作业
    private View homeworkLayout;
    private TextView homeworkNewText;
    private TextView homeworkCountText;
    private boolean hasHomework;
    private TextView taskTitleText;  // 标题
    private TextView termSelectText;
    private TaskAddressView addressView;
    private LinearLayout taskNameLayout;
    /**
     * Measured height of the title/term row, read once after layout in setTaskProgressView; it
     * stays 0 until then, so earlier offset sums leave it out.
     */
    private int nameLayoutHeight;
    private CourseInfo courseInfo;
    private TaskCourseInfo taskCourseInfo;
    /**
     * Set by collapseTopCover when a video starts and cleared by resetCoverState.
     */
    public boolean topCoverHidden;
    /**
     * Cover height in px; getListOffsetHeight fills it from the screen width the first time it is
     * 0 or less.
     */
    private int coverHeight;
    private TaskItemInfo currentTaskItem;
    private CourseShare courseShare;
    private boolean defendRecord;
    private boolean fullScreen;
    /**
     * Set by the video-stopped event and cleared when a new player is built;
     * switchScreenViewOrientation uses it to leave full screen after playback ended.
     */
    private boolean videoStopped;
    /**
     * Cached portrait player height; setFullScreenLayout computes it on first use.
     */
    private int playerHeight;

    private DirectoryCoursePresenter directoryPresenter;
    private CertificateDetailView certificateView;
    // 就业权益
    private View employmentLayout;
    private TextView employmentText;
    private Button employmentButton;
    private ContractTeacherView contractTeacherView;
    private ContractTeacherPresenter contractTeacherPresenter;
    /**
     * Makes playVideo request pause-banner resources only once for this view.
     */
    private boolean pauseResourceFetched;
    private CourseSignInDelegate mSignInDelegate;
    private ImageView slideTipsView;

    private CourseTaskItemPresenter itemPresenter;
    /**
     * True while the sign-in dialog holds playback paused; onResume then does not resume the
     * player.
     */
    public boolean signInPlaying = false;
    private CourseCopyrightEntity copyright;
    private boolean downloadAllowed = true;
    /**
     * Handles the three items of the more menu: the menu is dismissed first, then the clicked id
     * picks course detail, feedback or share, each with its own report events.
     */
    private View.OnClickListener moreMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (moreMenu != null) {
                moreMenu.dismissMenu();
            }
            int id = v.getId();
            if (id == R.id.jump_to_detail) {
                CourseTaskReport.report(getContext(), "click", "see_coursedetail");
                // The playing video is torn down before the detail page opens, so the cover is
                // back if the user returns.
                recoverDefaultCover();
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = taskCourseInfo.courseId;
                extraInfo.termId = taskCourseInfo.termId;
                extraInfo.source = 20;
                // Coding courses pass their flag and detail url through the unusedFlag and
                // unusedText fields as they are named.
                if (taskCourseInfo.isCodingCourse) {
                    extraInfo.unusedFlag = taskCourseInfo.isCodingCourse;
                    extraInfo.unusedText = taskCourseInfo.mCodingDetailUrl;
                }
                CourseDetailActivity.startActivity(extraInfo);

            } else if (id == R.id.feedback_item) {
                // 投诉
                CourseTaskReport.report(getContext(), "click", "complaint");
                CourseTaskReport.reportCourseNormal("tasklist_more_suggest", taskCourseInfo.courseId, taskCourseInfo.termId);
                UserActionPathReport.addAction("feedback");
                CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(), MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl(), 1, false, true, false, false);
            } else if (id == R.id.share_item) {
                CourseTaskReport.report(getContext(), "click", "share");
                CourseTaskReport.reportCourseNormal("tasklist_more_shareclk", taskCourseInfo.courseId, taskCourseInfo.termId);
                shareCourse();
            }
        }
    };

    /**
     * Builds the view tree at once; init(Activity) must still be called before data or play
     * requests arrive, since it sets courseTaskView and the action bar.
     */
    public CourseTaskTopView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Inserts the view just before the player_banner_container child of the media frame, so the
     * banner, added later in child order, is drawn above it. If no such child exists the view is
     * not added.
     */
    private void addViewToMediaFrame(View view) {
        FrameLayout mediaFl = (FrameLayout) findViewById(R.id.media_view_fl);
        for (int i = 0; i < mediaFl.getChildCount(); i++) {
            if (mediaFl.getChildAt(i).getId() == R.id.player_banner_container) {
                mediaFl.addView(view, i);
                break;
            }
        }

    }

    /**
     * Fetches the course's category ids first and then the pause banner; on error it still asks
     * for a banner with an empty id list.
     */
    private void requestPauseResources() {
        if (courseInfo == null) {
            return;
        }
        CourseDetailRequester.asyncGetCourseDetail(courseInfo.mCourseId, new CourseDetailRequester.OnCategoryIdsCallback() {
            @Override
            public void onError(int errorCode, String message) {
                fetchVideoPauseResource(new ArrayList<Integer>());
            }

            @Override
            public void onSuccess(List<Integer> catIdList) {
                fetchVideoPauseResource(catIdList);
            }
        });
    }

    /**
     * Clears the collapsed flag, scrolls the host back to its list and drops any pending sign-in
     * task.
     */
    private void resetCoverState() {
        topCoverHidden = false;
        courseTaskView.scrollToListView();
        if (mSignInDelegate != null) {
            mSignInDelegate.removeTask();
        }
    }

    /**
     * Refreshes share info before sharing so the current task id and cover bitmap are used; each
     * share target then reports its own click event.
     */
    private void shareCourse() {
        updateShare();
        courseShare.share(coverLayout.getCoverBitmap());
        UserActionPathReport.addAction("share");
        courseShare.setClickListener(new CourseShare.ClickListener() {
            @Override
            public void click(ShareSelector.ShareEnum shareEnum) {
                if (shareEnum == ShareSelector.ShareEnum.QQ) {
                    CourseTaskReport.report(getContext(), "click", "share_to_qq");
                } else if (shareEnum == ShareSelector.ShareEnum.QZone) {
                    CourseTaskReport.report(getContext(), "click", "share_to_qqkj");
                } else if (shareEnum == ShareSelector.ShareEnum.Wx) {
                    CourseTaskReport.report(getContext(), "click", "share_to_wechat");
                } else if (shareEnum == ShareSelector.ShareEnum.Friends) {
                    CourseTaskReport.report(getContext(), "click", "share_to_pyq");
                }
            }
        });
    }

    private void dismissMoreMenuIfShowing() {
        if (moreMenu != null && moreMenu.isShowing()) {
            moreMenu.dismissMenu();
        }
    }

    /**
     * Called after a video starts: the action bar fades out and this view's top margin drops to 0
     * so the player sits at the top.
     */
    private void collapseTopCover() {
        topCoverHidden = true;

        doActionBarAnim(false);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.topMargin = 0;
        setLayoutParams(params);
    }

    private boolean isEmploymentViewVisible() {
        return employmentLayout != null && employmentLayout.getVisibility() == VISIBLE;
    }

    /**
     * The action bar starts fully transparent with a transparent title and is hidden;
     * doActionBarAnim later fades it in. Casting plays the current task through DLNA on the cover
     * with list positioning.
     */
    private void initActionBar() {
        actionBar = new CourseActionBar(context);
        titleView = actionBar.getTitleView();
        titleView.setText(MiscUtils.getString(R.string.tasklist));

        dlnaButton = actionBar.getDlnaButton();
        moreButton = actionBar.getMoreButton();

        dlnaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != courseInfo) {
                    CourseTaskReport.reportClickEvent(courseInfo.mCourseId, courseInfo.mTermId, "cast_screen");
                }
                CheckRenderUtil.checkCurrentRender(new IDLNAControlListener() {
                    @Override
                    public void onChangeDLNARender() {

                    }

                    @Override
                    public void onStopDLNARender() {

                    }

                    @Override
                    public void onPlayThroughDLNA() {
                        if (currentTaskItem != null) {
                            playOnCover(currentTaskItem, true, true);
                        }
                        LogUtils.d(logTag, "taskTopView playDLNA:%s", currentTaskItem);
                    }
                });
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });

        courseTaskView.setCourseTaskActionBar(actionBar);

        actionBarContentView = actionBar.getContentView();
        actionBarContentView.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        MiscUtils.setActionBarVisible(context, false); // 默认隐藏

        titleView.setTextColor(Color.argb(0, 0, 0, 0));
        actionBar.setBackBtnEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the study reward check returns true the back press ends here and the
                // activity stays open.
                if (isCloseStudyRewardDialog()) {
                    return;
                }
                courseTaskView.finishActivity();
            }
        });
    }

    /**
     * Inflates the address ViewStub only once; a ViewStub is replaced by its layout when inflated,
     * so a second findViewById of the stub would return null. The listener supplies course name,
     * id and term id, falling back to empty strings without task info.
     */
    private void initAddressTipView() {
        if (addressView == null) {
            ((ViewStub) findViewById(R.id.task_address_viewstub)).inflate();
            addressView = (TaskAddressView) findViewById(R.id.adressview);
            addressView.setOnAdressViewListener(new TaskAddressView.ITaskAddressViewListener() {
                @Override
                public String getCourseName() {
                    return taskCourseInfo != null ? taskCourseInfo.coursename : "";
                }

                @Override
                public String getProductId() {
                    return taskCourseInfo != null ? taskCourseInfo.courseId : "";
                }

                @Override
                public String getProductType() {
                    return "course";
                }

                @Override
                public String getProductAgencyId() {
                    return taskCourseInfo != null ? taskCourseInfo.termId : "";
                }

                @Override
                public void onAddressViewChanged(boolean isHasAddress) {
                    // 更新高度
                    courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());

                    CourseTaskReport.report(getContext(), "click", "address_notice");
                }
            });
            CourseTaskReport.report(getContext(), "exposure", "address_notice");
        }
    }

    /**
     * Lazily inflates the employment banner once; employmentLayout being non-null marks that the
     * stub is already gone.
     */
    private void initEmploymentView() {
        if (employmentLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.employment_right_viewstub)).inflate();

        employmentLayout = findViewById(R.id.employment_right_layout);

        employmentText = (TextView) findViewById(R.id.employment_right_layout_text);
        employmentButton = (Button) findViewById(R.id.employment_right_layout_button);
    }

    /**
     * Paired with the delEventObserver calls in unInit; the observers are fields, so the same
     * instances are removed.
     */
    private void registerEventObservers() {
        EventMgr.getInstance().addEventObserver("ev_video_stopped", videoStoppedObserver);
        EventMgr.getInstance().addEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
        EventMgr.getInstance().addEventObserver("ev_reset_course_task_cover", resetCoverObserver);
    }

    /**
     * Lazily inflates the homework banner once; a click needs both course objects to build the
     * homework page address with course, term and agency ids.
     */
    private void initHomeworkView() {
        if (homeworkLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.task_homework_viewStub)).inflate();
        homeworkLayout = findViewById(R.id.task_homework_layout);
        homeworkNewText = (TextView) findViewById(R.id.task_homework_new);
        homeworkCountText = (TextView) findViewById(R.id.task_homework_count);
        homeworkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (courseInfo == null || taskCourseInfo == null) {
                    LogUtils.e(logTag, "courseInfo or taskCourseInfo null");
                    return;
                }

                homeworkUrl = "https://m.edu.example/m-core/homeworkList.html?cid=" + taskCourseInfo.courseId +
                        "&tid=" + taskCourseInfo.termId + "&aid=" + courseInfo.mAgencyId;

                WebOpenUrlActivity.start(context, homeworkUrl);

                reportAssignmentEvent("click", "task_list", "assignment");
            }
        });
    }

    /**
     * Lazily inflates the punishment tip once; tapping it opens the personal course management
     * page.
     */
    private void initPunishmentView() {
        if (punishmentLayout != null) {
            return;
        }
        ((ViewStub) findViewById(R.id.course_task_punishment_tips_viewstub)).inflate();
        punishmentLayout = findViewById(R.id.course_task_punishment_tips_layout);
        punishmentText = (TextView) findViewById(R.id.course_task_punishment_tips_txt);
        punishmentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalCourseManageActivity.startPersonalCourseManageActivity(context);
            }
        });
    }

    /**
     * A delegate that already exists only gets the new term id. Otherwise one is built only for a
     * course that isRenSheCourse accepts and when both course objects are present; an empty term
     * id is sent as "0". Registering with EventCenter lets onPlayStateChange receive play-state
     * events.
     */
    private void initSignInDelegate() {
        if (mSignInDelegate != null && taskCourseInfo != null) {
            mSignInDelegate.updateTermId(taskCourseInfo.termId);
        }
        if (mSignInDelegate == null && courseInfo != null && taskCourseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag)) {
            EventCenter.getInstance().addObserver(this);
            mSignInDelegate = new CourseSignInDelegate(getContext(), new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    // The sign-in view goes into the player's media frame in full screen, and into
                    // this view's parent in portrait.
                    LogUtils.i("SignIn_initSignView", "addView and mIsFullScreen = %s", fullScreen);
                    if (fullScreen) {
                        addViewToMediaFrame(view);
                    } else {
                        if (getParent() instanceof ViewGroup) {
                            ((ViewGroup) getParent()).addView(view);
                        }
                    }
                    return null;
                }
            }, false, courseInfo.mCourseId, TextUtils.isEmpty(taskCourseInfo.termId) ? "0" : taskCourseInfo.termId);
            mSignInDelegate.setDialogIsShowing(new Function2<Boolean, Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isShowing, Boolean isResumePlay) {
                    signInPlaying = isShowing;
                    if (playerView != null) {
                        if (isShowing) {
                            dlnaButton.setEnabled(false);
                            dlnaButton.setAlpha(0.5f);
                            playerView.setShowPauseBanner(false);
                            playerView.pausePlayer(false);
                            playerView.showDlnaBtn(false);
                        } else if (isResumePlay) {
                            playerView.resumePlayer();
                            playerView.setShowPauseBanner(true);
                            playerView.showDlnaBtn(true);
                            dlnaButton.setEnabled(true);
                            dlnaButton.setAlpha(1f);
                        }
                    }
                    return null;
                }
            });
            mSignInDelegate.setMaskClick(new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (playerView != null) {
                        playerView.checkTouch();
                        playerView.getPlayerActionView().showPlayCtrlView();
                    }
                    return null;
                }
            });
            mSignInDelegate.setControlListener(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean isShow) {
                    if (isShow) {
                        showControlView();
                    } else {
                        hideControlView();
                    }
                    return null;
                }
            });
            // Orientation sensing is turned off during sign-in so the screen cannot rotate in the
            // middle of it.
            mSignInDelegate.setSignInProcessStatus(new Function1<Boolean, Unit>() {
                @Override
                public Unit invoke(Boolean signInIng) {
                    LogUtils.i("SignIn_initSignView", "mOrientationSensor signInIng = %s", signInIng);
                    if (playerView != null) {
                        if (signInIng) {
                            playerView.disableSensor();
                        } else {
                            playerView.enableSensor();
                        }
                    }
                    return null;
                }
            });
        } else {
            LogUtils.i("SignIn_initSignView", "not renshe");
        }
    }

    /**
     * Wraps the inflated layout in an inner vertical LinearLayout, which is this view's first
     * child until a player is added in front of it. The context is cast to BaseActivity for the
     * contact-teacher presenter, so this view must live in such an activity.
     */
    private void initViews() {
        context = getContext();
        setLayoutTransition(null);
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setOrientation(VERTICAL);
        this.addView(parentLayout);
        parentLayout.setBackgroundResource(R.drawable.course_task_top_teacher_background);

        LayoutInflater.from(context).inflate(R.layout.layout_course_task_top_view, parentLayout, true);
        coverLayout = (CourseTaskCoverLayout) findViewById(R.id.task_cover_layout);

        taskTitleText = (TextView) findViewById(R.id.task_title_txt);
        termSelectText = (TextView) findViewById(R.id.task_class_select_txt);
        taskNameLayout = (LinearLayout) findViewById(R.id.task_name_layout);

        termSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CourseTaskReport.reportCourseNormal("tasklist_termchangeclk", taskCourseInfo.courseId, taskCourseInfo.termId);
                courseTaskView.showTermSelector();
            }
        });

        progressView = (CircleProgresser) findViewById(R.id.task_progress);

        // Registers one progress entry with range 0 to 100 and starts it at 0; setTaskProgressView
        // later moves it.
        progressValue = progressView.addProgressInfo(Color.parseColor("#2196F3"), Color.parseColor("#0F1419"), Color.parseColor("#EDEFF1"),
                PixelUtil.dp2px(1), PixelUtil.dp2px(2), 0, 100, 2, PixelUtil.dp2px(1),
                PixelUtil.dp2px(1));
        progressView.setRadius(PixelUtil.dp2px(18));
        progressView.setProgress(progressValue, 0);
        progressView.setIsShowWording(true, "");

        contractTeacherView = (ContractTeacherView) findViewById(R.id.contract_teacher_layout);
        contractTeacherView.setPageName("course-list");
        contractTeacherView.setTaskPage();
        contractTeacherPresenter = new ContractTeacherPresenter((BaseActivity) context, 2);
        contractTeacherPresenter.setContractTeacherListener(new ContractTeacherPresenter.IContractTeacherListener() {
            @Override
            public void setInfo(ContractTeacherInfo mContractTeacherInfo) {
                if (courseInfo != null) {
                    // Contact-teacher exposure is reported at most once per course object: only
                    // when the show flag is 2, consulting is visible and the exposure mark is not
                    // yet set.
                    if (mContractTeacherInfo.getWx_show_flag() == 2 && courseInfo.isConsultVisible() && !courseInfo.isContactExposure()) {
                        courseInfo.setContactExposure(true);
                        reportContactTeacherExposure();
                    }
                    courseInfo.mContractTeacherInfo = mContractTeacherInfo;
                    courseTaskView.updateBottomView();
                }

                // The banner height changes the list offset only when the config switch is 1 and
                // setInfo reports that the view took the info.
                if (CSCMgr.getInstance().queryInt("misc", "contract_teacher") == 1 && contractTeacherView.setInfo(mContractTeacherInfo)) {
                    courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
                }

            }

            @Override
            public void show(boolean showNearTeacherInfo, boolean isShowPayView) {
                contractTeacherView.showDialog(isShowPayView, "course-list");
            }
        });
        contractTeacherView.setContractTeacherPresenter(contractTeacherPresenter);
        this.setBackgroundResource(R.drawable.course_task_top_background);
    }

    /**
     * A course counts as punished only when the level is exactly 1 and payment succeeded; the
     * height sums and setPunishmentTipView use this check.
     */
    private boolean isPunished() {
        return taskCourseInfo != null && taskCourseInfo.mPunishmentLevel == 1 && taskCourseInfo.isPaySuccessed();
    }

    /**
     * Needs both course objects; the menu and its three item listeners are built on first use and
     * reused afterwards.
     */
    private void showMoreMenu() {
        if (null == courseInfo || null == taskCourseInfo) {
            return;
        }

        CourseTaskReport.report(getContext(), "click", "settings");
        CourseTaskReport.reportCourseNormal("tasklist_moreclk", taskCourseInfo.courseId, taskCourseInfo.termId);

        if (moreMenu == null) {
            View menuView = View.inflate(context, R.layout.layout_coursetask_menu, null);
            moreMenu = new MoreMenuLayout();
            moreMenu.init(context, menuView, moreButton);
            menuView.findViewById(R.id.feedback_item).setOnClickListener(moreMenuClickListener);
            menuView.findViewById(R.id.jump_to_detail).setOnClickListener(moreMenuClickListener);
            menuView.findViewById(R.id.share_item).setOnClickListener(moreMenuClickListener);
        }
        moreMenu.popup();
    }

    /**
     * Below JELLY_BEAN setBackground does not exist, so the older setBackgroundDrawable is used
     * there.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setViewBackground(final View view, Drawable drawable) {
        if (view == null || drawable == null) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * In portrait the player height is screen width divided by 1.7777778, e.g. 1080 px wide gives
     * 607 px; full screen fills both dimensions. The host root view is hidden in full screen.
     */
    private void setFullScreenLayout(boolean mIsInFullScreen) {
        fullScreen = mIsInFullScreen;
        courseTaskView.setRootViewVisible(!mIsInFullScreen);

        if (playerView == null) {
            return;
        }

        LayoutParams params = (LayoutParams) playerView.getLayoutParams();
        if (!mIsInFullScreen) {
            if (playerHeight <= 0) {
                playerHeight = (int) (DeviceInfo.getScreenWidth(context) / 1.7777778F);
            }
            params.height = playerHeight;
        } else {
            params.height = LayoutParams.MATCH_PARENT;
            params.width = LayoutParams.MATCH_PARENT;
        }
        playerView.setLayoutParams(params);
        playerView.switchScreenOrientation(mIsInFullScreen);
    }

    private void openEmploymentUrl(String url) {
        WebOpenUrlActivity.start(context, url, true);
    }


    /**
     * The tip view is detached from any earlier parent before being added again, since a view can
     * have only one parent. Portrait margin is half the cover plus 90 px; full screen uses half
     * the shorter screen side plus 120 px, e.g. 1080 by 2340 gives 660. It starts GONE and is
     * shown during seek drags.
     */
    private void setSlideTipsLayout(boolean mIsInFullScreen) {
        if (slideTipsView != null) {
            if (slideTipsView.getParent() instanceof ViewGroup) {
                ((ViewGroup) slideTipsView.getParent()).removeView(slideTipsView);
            }
        }

        if (slideTipsView == null) {
            slideTipsView = new ImageView(getContext());
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.width = PixelUtil.dp2px(261);
        params.height = PixelUtil.dp2px(BANNER_HEIGHT_DP);
        params.topMargin = coverHeight / 2 + 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (mIsInFullScreen) {
            params.topMargin = Math.min(DeviceInfo.getScreenHeight(context), DeviceInfo.getScreenWidth(context)) / 2 + 120;
        }
        slideTipsView.setLayoutParams(params);
        slideTipsView.setBackgroundResource(R.drawable.slide_tips_icon);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).addView(slideTipsView);
        }
        slideTipsView.setVisibility(GONE);
    }

    /**
     * Shared state of animateChangeTopcoverViewPos: a cancel flag, the current target margin, and
     * whether a step loop is running.
     */
    private boolean topCoverMoveCancelled = false;
    private int targetTopMargin = 0;
    private boolean topCoverAnimIdle = true;

    /**
     * A smaller current margin snaps straight to the target. Otherwise a loop every 5 ms moves the
     * margin by v + step, with v growing by step each tick; with step 9 px the moves are 18, 27,
     * 36 px, clamped at the target. A call during a running loop only changes the target.
     */
    public void animateChangeTopcoverViewPos(final int topMargin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params.topMargin < topMargin) {
            params.topMargin = topMargin;
            setLayoutParams(params);
            return;
        }

        final int step = PixelUtil.dp2px(3);
        topCoverMoveCancelled = false;
        targetTopMargin = topMargin;
        if (!topCoverAnimIdle) {
            return;
        }
        Runnable mListRunnable = new Runnable() {
            int v = 0; // 加速

            @Override
            public void run() {
                v += step; // 每次增加一个步长
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams(); // 获取布局参数
                // The loop ends when cancelled or at the target, and marks itself idle so a later
                // call can start a new loop.
                if (topCoverMoveCancelled || layoutParams.topMargin == targetTopMargin) {
                    topCoverAnimIdle = true;
                    return;
                }
                if (layoutParams.topMargin > targetTopMargin) {
                    layoutParams.topMargin -= (v + step);
                    if (layoutParams.topMargin < targetTopMargin) {
                        layoutParams.topMargin = targetTopMargin;
                    }
                } else {
                    layoutParams.topMargin += (v + step);
                    if (layoutParams.topMargin > targetTopMargin) {
                        layoutParams.topMargin = targetTopMargin;
                    }
                }
                setLayoutParams(layoutParams); // 设置布局参数
                postDelayed(this, 5); // 延迟5ms
            }
        };
        topCoverAnimIdle = false;
        postDelayed(mListRunnable, 5);
    }

    /**
     * Cancels a running animation and sums the banner heights shown under the cover, without the
     * cover itself. A jump larger than that sum, in either direction, is animated; a smaller one
     * is set at once.
     */
    public void changeTopCoverViewMargin(final int topMargin) {
        topCoverMoveCancelled = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();

        int allHeight = nameLayoutHeight;
        if (hasAddressTip()) {
            allHeight += PixelUtil.dp2px(DEFAULT_ADDRESS_TIP_HEIGHT_DP);
        }
        if (isPunished()) {
            allHeight += PixelUtil.dp2px(PUNISHMENT_TIP_HEIGHT_DP);
        }
        if (hasHomework) {
            LogUtils.i(logTag, "SSSSSSSSSSSSSSSSSSS");
            allHeight += PixelUtil.dp2px(HOMEWORK_HEIGHT_DP);
        }
        if (contractTeacherView != null && contractTeacherView.getVisibility() == View.VISIBLE) {
            allHeight += PixelUtil.dp2px(BANNER_HEIGHT_DP);
        }
        // E.g. a sum of 300 px with margin 900 and target 0 differs by 900, so it animates; target
        // 700 differs by 200 and is set directly.
        if (params.topMargin - topMargin > allHeight || topMargin - params.topMargin > allHeight) {
            animateChangeTopcoverViewPos(topMargin);
            return;
        }

        params.topMargin = topMargin;
        setLayoutParams(params);
    }

    /**
     * Stores the direction and posts a loop every 20 ms that moves the background, title and icon
     * alpha by 20 toward 255 or 0; a full fade from 0 takes 13 steps. The loop reads actionBarShow
     * each tick, so a later call reverses it.
     */
    public void doActionBarAnim(boolean isShow) {
        actionBarShow = isShow;
        MiscUtils.setActionBarVisible(context, isShow);
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (actionBarShow) {
                    if (titleView.getVisibility() == View.GONE) {
                        titleView.setVisibility(View.VISIBLE);
                    }
                    if (actionBarAlpha == 255) {
                        return;
                    }
                    actionBarAlpha += actionBarAnimStep;
                    if (actionBarAlpha > 255) {
                        actionBarAlpha = 255;
                    }
                } else {
                    // At alpha 0 the title is hidden and the loop stops; at 255 it stops after
                    // making the title visible.
                    if (actionBarAlpha == 0) {
                        titleView.setVisibility(View.GONE);
                        return;
                    }
                    actionBarAlpha -= actionBarAnimStep;
                    if (actionBarAlpha < 0) {
                        actionBarAlpha = 0;
                    }
                }

                // 设置当前的透明度
                actionBarContentView.setBackgroundDrawable(new ColorDrawable(Color.argb(actionBarAlpha, 255, 255, 255)));
                titleView.setTextColor(Color.argb(actionBarAlpha, 0, 0, 0));
                // Icons switch to the dark set once alpha passes 200, i.e. from 220 in steps of
                // 20, when the white background is mostly opaque.
                actionBar.getBackBtn().setImageResource((actionBarAlpha > 200) ? R.drawable.icon_back_black : R.drawable.icon_back_white_shadow);
                moreButton.setImageResource((actionBarAlpha > 200) ? R.drawable.icon_more_black : R.drawable.icon_more_white);

                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(this, 20);
            }
        }, 20);
    }

    /**
     * Agency and course ids are parsed as integers for the request. On success the first returned
     * item is tagged with the course id and shown; on error the banner gets null.
     */
    public void fetchVideoPauseResource(List<Integer> catIdList) {
        if (courseInfo == null) {
            return;
        }
        ResourceRequester.requestVideoBannerResource("course-list", Integer.parseInt(courseInfo.mAgencyId),
                Integer.parseInt(courseInfo.mCourseId), catIdList, new ResourceRequester.OnResponseListener() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        setVideoPauseBanner(null);
                    }

                    @Override
                    public void onSuccess(List<HookItemBean> list) {
                        HookItemBean itemBean = list.get(0);
                        itemBean.setCourseId(courseInfo.mCourseId);
                        setVideoPauseBanner(itemBean);
                    }
                });
    }

    /**
     * Before layout the measured height is 0, so a 56 dp value is used instead.
     */
    public int getActionBarHeight() {
        int height = 0;
        if (actionBarContentView != null) {
            height = actionBarContentView.getMeasuredHeight();
        }

        if (height <= 0) {
            height = PixelUtil.dp2px(56);
        }
        return height;
    }

    /**
     * Gives the player an intent that reopens the task list for this course and term.
     * FLAG_CANCEL_CURRENT replaces an earlier pending intent with the same request code;
     * FLAG_IMMUTABLE stops other apps from changing it.
     */
    public PendingIntent getBackToCoursePendingIntent() {
        Intent intent = new Intent(context, CourseTaskActivity.class);
        intent.putExtra("is_bcak_to_class", true);
        intent.putExtra("courseid", taskCourseInfo.courseId);
        intent.putExtra("termid", taskCourseInfo.termId);
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Sums the cover height and every visible banner's fixed height. E.g. cover 607 px, name row
     * 150 px and homework 62 dp at density 3 (186 px) give 943 px. It also stores the cover
     * fallback into coverHeight.
     */
    public int getListOffsetHeight() {
        int height = coverHeight; // 视频
        if (height <= 0) {
            height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777778F);
        }
        coverHeight = height;

        height += nameLayoutHeight;

        if (hasAddressTip()) { // 收件地址
            height += PixelUtil.dp2px(DEFAULT_ADDRESS_TIP_HEIGHT_DP);
        }

        if (isPunished()) { // 惩罚机制tip
            height += PixelUtil.dp2px(PUNISHMENT_TIP_HEIGHT_DP);
        }

        if (hasHomework) {
            LogUtils.i(logTag, "add homework height");
            height += PixelUtil.dp2px(HOMEWORK_HEIGHT_DP);
        }

        if (certificateView != null && certificateView.isDisplay()) {
            height += PixelUtil.dp2px(CERTIFICATE_HEIGHT_DP);
        }

        if (isEmploymentViewVisible()) {// 就业权益
            height += PixelUtil.dp2px(EMPLOYMENT_HEIGHT_DP);
        }

        if (contractTeacherView != null && contractTeacherView.getVisibility() == VISIBLE) {
            height += PixelUtil.dp2px(BANNER_HEIGHT_DP);
        }
        LogUtils.i(logTag, "listViewTopOffset:" + height);
        return height;
    }

    public boolean hasAddressTip() {
        return addressView != null && addressView.getVisibility() == View.VISIBLE;
    }

    public void hideControlView() {
        if (playerView != null) {
            playerView.hideControlView();
        }
    }

    public void hideSpeedOptLayout(MotionEvent event) {
        if (playerView != null) {
            playerView.hideSpeedOptLayoutIfOutside(event);
        }
    }

    /**
     * Returns false when already at the target margin; otherwise it animates toward it and fades
     * the action bar in, returning true.
     */
    public boolean hideTopCoverView(int topMargin) {
        topCoverMoveCancelled = false;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        if (params.topMargin == topMargin) {
            return false;
        }

        animateChangeTopcoverViewPos(topMargin);
        doActionBarAnim(true);
        return true;
    }

    /**
     * The activity must implement ICourseTaskView; the action bar and event observers need it, so
     * this call comes before updateData.
     */
    public void init(Activity activity) {
        courseTaskView = ((ICourseTaskView) activity);
        itemPresenter = new CourseTaskItemPresenter(activity, this);
        initActionBar();
        registerEventObservers();
    }

    public boolean isActionBarShow() {
        return actionBarShow;
    }

    public boolean isCloseStudyRewardDialog() {
        return StudyRewardMgr.showStudyRewardTipDialogIfNeed((Activity) context, playerView);
    }

    public void onPause() {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.onActivityPause();
        }
    }

    /**
     * Received through EventCenter after initSignInDelegate registers this view. When the current
     * task starts running and the delegate says sign-in is due, playback pauses, casting is
     * disabled and signInPlaying is set.
     */
    @com.tencent.edu.module.vodplayer.event.EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState playerState, String taskId, String courseId) {
        if (playerState == PlayerState.State_Running &&
                taskId != null && currentTaskItem != null && taskId.equals(currentTaskItem.taskId) && mSignInDelegate != null) {
            if (mSignInDelegate.checkSignIn(taskId)) {
                playerView.setShowPauseBanner(false);
                playerView.pausePlayer(false);
                playerView.showDlnaBtn(false);
                dlnaButton.setAlpha(0.5f);
                dlnaButton.setEnabled(false);
                hideControlView();
                signInPlaying = true;
            }
        }
    }

    public void onResume() {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE && !signInPlaying) {
            playerView.onActivityResume();
        }
    }

    public void playOnCover(TaskItemInfo itemInfo, boolean isDlanPlay, boolean isTaskLocate) {
        if (null == itemInfo || null == taskCourseInfo) {
            return;
        }
        if (!NetworkUtil.isNetworkAvailable() && !CourseDownloadManager.getInstance().isTaskDownloaded(itemInfo.taskId)) {
            Tips.showToast(R.string.fullscreen_nonetworkconnected);
            return;
        }

        if (MiscUtils.isTermTimeExpired(itemInfo.taskCourseInfo.termendtime)) {
            MiscUtils.showTermExpiredTips(getContext());
            return;
        }

        // recoverDefaultCover also clears currentTaskItem and playerView, so the following check
        // only finds a player on first play.
        if (!firstPlay) {
            recoverDefaultCover();
        }

        if (playerView != null) {
            removeView(playerView);
            playerView.unInit();
        }

        videoStopped = false;
        playerView = new VodPlayerCommonView(context);
        playerView.setCopyright(copyright);
        playerView.setDefendRecord(defendRecord);
        playerView.setPendingIntent(getBackToCoursePendingIntent());
        LinearLayout.LayoutParams params;
        if (fullScreen) {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.height = (int) (DeviceInfo.getScreenWidth(context) / 1.7777778F);

        }
        playerView.setLayoutParams(params);
        addView(playerView, 0);

        setSlideTipsLayout(fullScreen);

        coverLayout.setVisibility(View.GONE);

        playerView.setVisibility(View.VISIBLE);
        currentTaskItem = itemInfo;
        updateDlnaButtonVisibility();

        if (!downloadAllowed) {
            playerView.setForbidDownload();
        }

        if (currentTaskItem != null && mSignInDelegate != null) {
            mSignInDelegate.setTaskId(itemInfo.taskId);
            mSignInDelegate.setCourseType(itemPresenter.getTaskType());
        }

        // Courses flagged by isJsCourse hide the landscape course list in the player.
        if (CourseDetailUtil.isJsCourse(taskCourseInfo.mTermBitFlag)) {
            playerView.setHideLandCourse();
        }

        playerView.setDisplayPresenter(directoryPresenter);
        playerView.setPlayerActionListener(new IPlayerActionListener() {
            @Override
            public void onBackPressed() {
                // 返回按钮
                switchScreenOrientation(false);
            }

            @Override
            public void onControlViewStateChanged(boolean isShowing) {
                // In portrait the action bar follows the player's controls; in full screen it
                // stays as is.
                if (!fullScreen) {
                    setActionBarVisible(isShowing);
                }
            }

            @Override
            public void onDefinitionChange(DefinitionInfo definitionInfo) {
                // 清晰度调整
            }

            @Override
            public void onMediaSelected(String s) {
                // 标清、高清、超清选择
            }
        });

        playerView.setOrientationChangeListener(new IOrientationChangeListener() {
            @Override
            public void onScreenOrientation(boolean landscape) {
                // 全屏、半屏切换
                if (courseTaskView.isListViewLoadComplete()) {
                    switchScreenOrientation(landscape);
                }
            }
        });

        playerView.setProgressSlideActionListener(new MediaPlayerView.ProgressSlideActionListener() {

            @Override
            public void onProgressSlideActionBegin() {
                // For courses isRenSheCourse accepts, the slide tip shows while the progress is
                // dragged and hides when the drag ends; the seek bar listener below does the same.
                if (courseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag)) {
                    slideTipsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressSlideActionEnd() {
                if (courseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag)) {
                    slideTipsView.setVisibility(View.GONE);
                }
            }
        });

        playerView.setSeekBarChangeListener(new MediaPlayerView.SeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch() {
                if (courseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag)) {
                    slideTipsView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch() {
                if (courseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag)) {
                    slideTipsView.setVisibility(View.GONE);
                }
            }
        });

        playerView.setScreenShotListener(new IScreenShotListener() {
            @Override
            public void onScreenShotClick(Bitmap bitmap) {
                // 截屏事件
                ImageHandlerThread.saveBitmapImageWithPermission(bitmap, new ImageHandlerThread.OnStorageListener() {
                    @Override
                    public void onFinish(boolean success, String imagePath) {
                        if (success) {
                            ImageHandlerThread.notifyGallery(imagePath);
                        }
                        Tips.showShortToast(success ? R.string.share_save_success : R.string.share_save_failed);
                    }
                });
                if (null != courseInfo) {
                    CourseTaskReport.reportClickEvent(courseInfo.mCourseId, courseInfo.mTermId, "screenshot");
                }
            }
        });

        playerView.setCastScreenListener(new ICastScreenListener() {
            @Override
            public void onCastScreenClick() {
                if (null != courseInfo) {
                    CourseTaskReport.reportClickEvent(courseInfo.mCourseId, courseInfo.mTermId, "cast_screen");
                }
            }
        });

        // A null packet means nothing is played: the cover is not collapsed and firstPlay stays as
        // it was, though the player view is already added.
        MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(itemInfo);
        if (mediaInfoPacket != null) {
            mediaInfoPacket.mTrace = "CourseDetailActivity";
            // The new player uses the speed ratio currently set on the shared media player.
            mediaInfoPacket.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
            if (isDlanPlay) {
                playerView.playDLNA(mediaInfoPacket);
            } else {
                playerView.play(mediaInfoPacket);
            }

            if (mediaInfoPacket.lastWatchPos > 0) {
                playerView.showLastPlayTipsView();
            }

            // 播放视频的时候切换UI
            switchScreenOrientation(fullScreen);
            playerView.switchScreenOrientation(fullScreen);

            if (firstPlay) {
                // 仅第一次的时候进行网络连接检测
                UtilPrompt.checkNetWork(context, new UtilPrompt.CheckNetworkCallback() {
                });
            }
            firstPlay = false;

            collapseTopCover();

            // Only plays started from the list scroll the list to the task.
            if (isTaskLocate && courseTaskView != null) {
                courseTaskView.locateTaskSelection(itemInfo);
            }
        }
        // A certificate tip received before the player existed is shown on each new player.
        if (!TextUtils.isEmpty(certTipText)) {
            playerView.showCertTipsView(certTipText);
        }
    }

    public void playOnCoverWithoutLocateItem(TaskItemInfo itemInfo, boolean isDlanPlay) {
        playOnCover(itemInfo, isDlanPlay, false);
    }

    /**
     * Pause-banner resources are requested once per view; each play resets signInPlaying, and
     * regulatory settings are reloaded for the new player.
     */
    @Override
    public void playVideo(TaskItemInfo itemInfo, int lessonIndex) {
        playOnCover(itemInfo, false, true);
        loadRegulatoryConfig();
        if (!pauseResourceFetched) {
            pauseResourceFetched = true;
            requestPauseResources();
        }
        signInPlaying = false;
    }

    @Override
    public void recoverDefaultCover() {
        if (playerView != null) {
            LogUtils.d(logTag, "recoverDefaultCover");
            coverLayout.setVisibility(View.VISIBLE);
            setActionBarVisible(true);
            playerView.setVisibility(View.GONE);
            removeView(playerView);

            playerView.unInit();
            playerView = null;
            currentTaskItem = null;
        }
    }

    public void setActionBarVisible(boolean isVisible) {
        if (isVisible) {
            MiscUtils.setActionBarVisible(context, true);
            moreButton.setVisibility(View.VISIBLE);
            actionBar.getBackBtn().setVisibility(View.VISIBLE);
            // Showing the bar reruns the DLNA rules rather than forcing the button visible.
            updateDlnaButtonVisibility();
        } else {
            MiscUtils.setActionBarVisible(context, false);
            moreButton.setVisibility(View.GONE);
            dlnaButton.setVisibility(View.GONE);
            actionBar.getBackBtn().setVisibility(View.GONE);
        }
    }

    /**
     * Showing inflates the tip on first use; hiding does nothing if it was never inflated.
     */
    public void setAddressTipVisible(boolean isShow) {
        if (isShow) {
            initAddressTipView();
            addressView.showAdress(true);
        } else if (addressView != null) {
            addressView.showAdress(false);
        }
    }

    @Override
    public void setCertificateView(boolean isDis, int signType, int issueTime, int duration, int certType) {
        if (certificateView == null) {
            certificateView = new CertificateDetailView(this);
        }
        // issueTime arrives in seconds and is multiplied by 1000L so the millisecond value is
        // computed as a long; 1700000000 times 1000 would overflow an int.
        certificateView.updateDisplay(isDis, signType, issueTime * 1000L, duration, certType);
        courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
    }

    @Override
    public void setCopyright(CourseCopyrightEntity copyright) {
        if (playerView != null) {
            playerView.setCopyright(copyright);
        } else {
            this.copyright = copyright;
        }
    }

    /**
     * With no player the value is kept and the DLNA button updated, since recording protection
     * hides it.
     */
    public void setDefendRecord(boolean defendRecord) {
        if (playerView != null) {
            playerView.setDefendRecord(defendRecord);
        } else {
            this.defendRecord = defendRecord;
            updateDlnaButtonVisibility();
        }
    }

    public void setDisplayPresenter(DirectoryCoursePresenter presenter) {
        directoryPresenter = presenter;
    }

    /**
     * Hiding only hides an inflated banner. Showing inflates it, reports exposure, updates the
     * list offset and binds a click that opens the url and reports the click with the same text.
     */
    @Override
    public void setEmploymentRightsPartView(boolean isHide, final String employmentInfo, final String rightText, final String url) {
        if (isHide) {
            if (employmentLayout != null) {
                employmentLayout.setVisibility(GONE);
            }
            return;
        }
        initEmploymentView();
        employmentLayout.setVisibility(VISIBLE);

        reportEmploymentExposure("exposure", "task_list", employmentInfo);

        courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());

        employmentText.setText(employmentInfo);

        employmentButton.setText(rightText);

        employmentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openEmploymentUrl(url);
                reportEmploymentExposure("click", "task_list", employmentInfo);
            }
        });
    }

    /**
     * The flag is kept for later players as well as applied to the current one.
     */
    @Override
    public void setForbidCache() {
        downloadAllowed = false;
        if (playerView != null) {
            playerView.setForbidDownload();
        }
    }

    /**
     * The tag is shown in square brackets. The list offset is recomputed whether the banner shows
     * or hides, since hasHomework changes the sum.
     */
    @Override
    public void setHomeworkView(boolean isShow, String classTag, int wrongCount, String homeworkCount) {
        hasHomework = isShow;
        if (hasHomework) {
            initHomeworkView();
            homeworkLayout.setVisibility(VISIBLE);
            homeworkNewText.setText("[" + classTag + "]");
            homeworkCountText.setText(homeworkCount);
            reportAssignmentEvent("exposure", "task_list", "assignment");
        } else {
            if (homeworkLayout != null) {
                homeworkLayout.setVisibility(GONE);
            }
        }
        courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
    }

    /**
     * Uses the server tip text when it is not empty and a default text otherwise; the list offset
     * is recomputed only when the tip is shown.
     */
    @Override
    public void setPunishmentTipView() {
        if (null == taskCourseInfo) {
            return;
        }
        if (isPunished()) {
            initPunishmentView();
            punishmentLayout.setVisibility(VISIBLE);
            String punishmentTips = "因教学质量问题，可在订单页申请退款";
            if (!TextUtils.isEmpty(taskCourseInfo.mPunishmentTips)) {
                punishmentTips = taskCourseInfo.mPunishmentTips;
            }
            punishmentText.setText(punishmentTips);
            courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
        } else {
            if (punishmentLayout != null) {
                punishmentLayout.setVisibility(GONE);
            }
        }

    }

    /**
     * Runs only while the term selector is visible. Any term other than currentTermId with stream
     * state 1 switches the selector to the red-point background.
     */
    @Override
    public void setRedPointView(String currentTermId) {
        if (termSelectText.getVisibility() != View.VISIBLE) {
            return;
        }

        // 设置标题栏中课程切换按钮,红点
        boolean showRedPoint = false;
        if (courseInfo != null) {
            for (CourseInfo.TermInfo termInfo : courseInfo.mTermInfos) {
                if (!termInfo.mTermId.equals(currentTermId)) {
                    if (termInfo.mStreamState == 1) {
                        showRedPoint = true;
                        break;
                    }
                }
            }
        }

        if (showRedPoint) {
            setViewBackground(termSelectText, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect_redpoint));
        } else {
            setViewBackground(termSelectText, context.getResources().getDrawable(R.drawable.btn_taskactivity_termselect));
        }
    }

    /**
     * Needs taskCourseInfo and courseInfo to be set; updateData sets both before calling it.
     * myprogress is divided by 100 and rounded up, e.g. 4550 gives 46 on the 0 to 100 ring.
     */
    public void setTaskProgressView() {
        // 设置标题栏，并显示切换本班本节课的按钮
        taskTitleText.setText(taskCourseInfo.coursename);

        // 设置进度
        int mCurrentTaskProgress = (int) Math.ceil(taskCourseInfo.myprogress / 100.0);
        progressView.setProgress(progressValue, mCurrentTaskProgress);
        progressView.invalidate();

        // 收货地址
        updateAddressView();

        // 获取有权限的班级
        int validskCount = 0;
        // Counts terms with pay status 5; a count of 0 is treated as 1, so the selector shows only
        // with two or more such terms.
        for (int i = 0; i < courseInfo.mTermInfos.length; i++) {
            CourseInfo.TermInfo termInfo = courseInfo.mTermInfos[i];
            if (termInfo.mPayStatus == 5) {
                validskCount++;
            }
        }

        if (validskCount == 0) {
            validskCount = 1;
        }

        // 设置班级选择按钮的显示
        if (validskCount > 1) {
            termSelectText.setText(taskCourseInfo.termname);
            termSelectText.setVisibility(VISIBLE);
        } else {
            termSelectText.setVisibility(View.GONE);
        }

        // Posted so the row is measured after layout; its height is stored once and then added to
        // the list offset.
        taskNameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (nameLayoutHeight == 0) {
                    nameLayoutHeight = taskNameLayout.getMeasuredHeight();
                }
                courseTaskView.updateListViewTopOffsetHeight(getListOffsetHeight());
            }
        });
    }

    @Override
    public void setVideoPauseBanner(HookItemBean hookItemBean) {
        if (playerView != null) {
            playerView.initVideoPauseBannerView("course-list", hookItemBean);
        }
    }

    /**
     * top is minus the cover height, e.g. -600; an offset of -650 fades the bar in and returns
     * true, -500 fades it out. Returns true only when it starts showing the bar.
     */
    public boolean showActionBarAnim(int verticalOffset) {

        boolean retValue = false;
        int top = -coverLayout.getMeasuredHeight();
        if (!isActionBarShow() && verticalOffset < top) {
            doActionBarAnim(true);
            retValue = true;
        } else if (isActionBarShow() && verticalOffset > top) {
            doActionBarAnim(false);
        }
        return retValue;
    }

    /**
     * The tip text is stored so later players show it too; the current player, if any, shows it
     * now.
     */
    @Override
    public void showCertificateTip(String tip, String action_index, String create_time) {
        certTipText = tip;
        CourseTaskReport.report(getContext(), "exposure", "cheer_word", null, null, null, action_index, create_time);
        if (playerView != null) {
            playerView.showCertTipsView(certTipText);
            LogUtils.d(logTag, "showCertificateTip : " + certTipText);
        }
    }

    public void showContractTeacherDialog() {
        if (contractTeacherPresenter != null) {
            contractTeacherPresenter.fetchData(true, 2);
        }
    }

    public void showControlView() {
        if (playerView != null) {
            playerView.showControlView();
        }
    }

    /**
     * Forwards a screen-mode request to the host, the player and the sign-in delegate, then lets
     * the delegate check sign-in for the current task.
     */
    public void switchScreenOrientation(boolean mIsInFullScreen) {
        if (courseTaskView != null) {
            courseTaskView.switchOrientation(mIsInFullScreen);
        }
        if (playerView != null) {
            playerView.setInFullScreen(mIsInFullScreen);
        }
        if (mSignInDelegate != null) {
            mSignInDelegate.setFullScreen(mIsInFullScreen);
        }

        if (mSignInDelegate != null && currentTaskItem != null) {
            mSignInDelegate.checkAndToSignIn(currentTaskItem.taskId);
        }
    }

    /**
     * Rebuilds this view's layout for the given mode: action bar, player size, menu, system UI,
     * sign-in placement and slide tip position. Entering full screen after the video stopped
     * switches straight back to portrait.
     */
    public void switchScreenViewOrientation(boolean mIsInFullScreen) {
        EduLog.i("Orientation", "mIsFullScreen:" + fullScreen + ",fullScreen:" + mIsInFullScreen);
        fullScreen = mIsInFullScreen;
        if (playerView != null) {
            playerView.setInFullScreen(mIsInFullScreen);
        }

        setActionBarVisible(!fullScreen);
        setFullScreenLayout(fullScreen);
        dismissMoreMenuIfShowing();

        MiscUtils.showOrHideSystemUI(fullScreen, (Activity) context, false);

        if (videoStopped && fullScreen) {
            switchScreenOrientation(false);
        }

        if (mSignInDelegate != null) {
            mSignInDelegate.setFullScreen(fullScreen);
        }
        setSlideTipsLayout(fullScreen);

        adjustActionBarMargin(fullScreen);
    }

    /**
     * Only on leaving full screen: the grandparent of the action bar content is taken to sit in an
     * ActionBarOverlayLayout, and its margins are reset to 0.
     */
    private void adjustActionBarMargin(boolean isFullScreen) {
        if (!isFullScreen && actionBar != null) {
            ViewParent viewParent = actionBar.getContentView().getParent();
            if (viewParent == null) {
                return;
            }
            viewParent = viewParent.getParent();
            if (viewParent == null) {
                return;
            }
            ActionBarOverlayLayout.LayoutParams actionBarOverlayLayoutParams = (ActionBarOverlayLayout.LayoutParams) ((View) viewParent).getLayoutParams();
            actionBarOverlayLayoutParams.setMargins(0, 0, 0, 0);
        }
    }

    /**
     * Returns true when it took the back action by leaving full screen.
     */
    public boolean switchToPortraitIfNeed() {
        if (isFullScreen() && playerView != null) {
            switchScreenOrientation(false);
            return true;
        }

        return false;
    }

    /**
     * Removes the observers added by init and initSignInDelegate and releases the player,
     * presenter, cover and delegate. The speed ratio reset is skipped when the activity was opened
     * with from equal to detail.
     */
    public void unInit() {
        if (playerView != null && playerView.getVisibility() == View.VISIBLE) {
            playerView.unInit();
        }

        EventMgr.getInstance().delEventObserver("ev_video_stopped", videoStoppedObserver);
        EventMgr.getInstance().delEventObserver("ev_coursedetail_address_update", addressUpdateObserver);
        EventMgr.getInstance().delEventObserver("ev_reset_course_task_cover", resetCoverObserver);

        itemPresenter.uninit();

        if (coverLayout != null) {
            coverLayout.destory();
        }
        if (!"detail".equals(((Activity) context).getIntent().getStringExtra("from"))) {
            EduMediaPlayer.getInstance().resetSpeedRatioTypeIfNeed(null);
        }

        if (mSignInDelegate != null) {
            mSignInDelegate.unInit();
        }
        EventCenter.getInstance().delObserver(this);
    }

    /**
     * Without task info nothing changes. A stored address with id above 0 hides the tip; a course
     * that needs an address but has none shows the tip in ADD mode; otherwise the tip is hidden.
     */
    public void updateAddressView() {
        if (taskCourseInfo != null) {
            if (taskCourseInfo.isHasAddress) {
                if (taskCourseInfo.mTermAddress != null && taskCourseInfo.mTermAddress.addressId > 0) {
                    setAddressTipVisible(false);
                    return;
                }
                setAddressTipVisible(true);

                if (addressView != null) {
                    addressView.setAddressMode(TaskAddressView.TipMode.ADD);
                }
            } else {
                setAddressTipVisible(false);
            }
        }
    }

    public void updateCoverImageBlur() {
        coverLayout.updateCoverImageBlur(taskCourseInfo.coverurl);
    }

    /**
     * Task info is set first because the presenter update and the later steps read it; title,
     * progress, cover, share and sign-in then use both objects.
     */
    public void updateData(CourseInfo courseInfo, TaskCourseInfo taskCourseInfo) {
        updateTaskCourseInfo(taskCourseInfo);
        this.courseInfo = courseInfo;

        updateTitle();
        setTaskProgressView();

        updateCoverImageBlur();

        updateShare();

        initSignInDelegate();
    }

    /**
     * The share object is made once and reused. The share info takes the current task id, or an
     * empty string when none plays, and this view plus the list view.
     */
    public void updateShare() {
        if (courseShare == null) {
            courseShare = new CourseShare((Activity) context, true);
        }
        courseShare.setShareUIType(ShareSelector.ShareUIType.SHARE_LINK);
        CourseTaskListView courseTaskListView = (CourseTaskListView) ((Activity) context).findViewById(R.id.course_task_list);
        courseShare.updateShareInfo(CourseShare.ShareInfo.fromCourseInfo(courseInfo,
                taskCourseInfo.termId,
                currentTaskItem == null ? "" : currentTaskItem.taskId, null,
                new View[]{this, courseTaskListView}));

        // When the list changes task while a video plays, the sign-in delegate follows the new
        // task id.
        courseTaskListView.setChangeListener(taskId -> {
            if (currentTaskItem != null && mSignInDelegate != null) {
                mSignInDelegate.setTaskId(taskId);
            }
        });
    }

    @Override
    public void updateTaskCourseInfo(TaskCourseInfo taskCourseInfo) {
        this.taskCourseInfo = taskCourseInfo;
        contractTeacherPresenter.updateData(taskCourseInfo.courseId, taskCourseInfo.termId, taskCourseInfo.agencyId);
    }

    /**
     * Looks only at the first lesson of the chapter. Offline it picks the task at netIndex, online
     * the first task; netIndex must be within the task list or nothing changes.
     */
    @Override
    public void updateTopCoverView(ChapterInfo chapter, int netIndex) {
        if (chapter == null) {
            return;
        }

        if (chapter.getLessonInfoListSize() == 0) {
            LogUtils.i(logTag, "no current task");
            return;
        }

        LessonInfo mLessonInfo = chapter.getLessonInfo(0); // 节索引为0

        if (mLessonInfo == null || mLessonInfo.tasklist.isEmpty()) {
            LogUtils.e(logTag, "no task");
            return;
        }

        if (netIndex < 0 || netIndex >= mLessonInfo.tasklist.size()) {
            LogUtils.e(logTag, "no current task :" + netIndex);
            return;
        }


        if (!NetworkUtil.isNetworkAvailable()) {
            updateTopCoverView(mLessonInfo.tasklist.get(netIndex));
        } else {
            updateTopCoverView(mLessonInfo.tasklist.get(0));
        }
    }

    /**
     * Refreshes the DLNA button only while the more button is visible, i.e. while the action bar
     * shows.
     */
    @Override
    public void updateTopCoverView(TaskItemInfo taskItemInfo) {
        coverLayout.setCoverView(taskItemInfo, taskCourseInfo);
        currentTaskItem = taskItemInfo;

        if (moreButton.getVisibility() == VISIBLE) {
            updateDlnaButtonVisibility();
        }
    }

    /**
     * Checks run in order: config switch off, no task info, no network, recording protection; each
     * hides the button. Past those it shows only when isQCloud accepts the current task's packet
     * and Wi-Fi or a hotspot is on.
     */
    private void updateDlnaButtonVisibility() {
        if(!DLNACscConfigMgr.getInstance().getEnableDLNA()){
            dlnaButton.setVisibility(GONE);
            LogUtils.d(logTag, "dlnaButtonGone csc disable");
            return;
        }
        if (taskCourseInfo == null) {
            dlnaButton.setVisibility(GONE);
            LogUtils.d(logTag, "dlnaButtonGone taskInfo null");
            return;
        }

        int networkType = NetworkUtil.getNetworkType();
        if (NetworkUtil.isStateNone(networkType)) {
            dlnaButton.setVisibility(GONE);
            LogUtils.d(logTag, "dlnaButtonGone network none");
            return;
        }

        if (defendRecord) {
            dlnaButton.setVisibility(GONE);
            return;
        }

        MediaInfoPacket mediaInfoPacket = TaskListDataHandler.transVideoInfo(currentTaskItem);
        boolean wifiAvailable = NetworkUtil.isWifiConnected() || NetworkUtil.isWifiApOpen(context);
        if (VodCompactUtils.isQCloud(mediaInfoPacket) && wifiAvailable) {
            dlnaButton.setVisibility(VISIBLE);
        } else {
            LogUtils.d(logTag, "dlnaButtonGone tvk or not wifi, wifi:%s", wifiAvailable);
            dlnaButton.setVisibility(GONE);
        }
    }

    /**
     * Runs only for courses isRenSheCourse accepts while a player exists. The download flag goes
     * to the host first; the player is checked again because it may be gone when the answer
     * arrives.
     */
    private void loadRegulatoryConfig() {
        if (courseInfo != null && CourseDetailUtil.isRenSheCourse(courseInfo.mCourseBitFlag) && playerView != null) {

            RegulatoryConfigRequester.getRegulatoryConfig(courseInfo.mCourseId, new RegulatoryConfigRequester.RegulatoryConfigCallback() {
                @Override
                public void onError(int errorCoe, String errorMsg) {
                }

                @Override
                public void onSuccess(boolean isContinueUse, boolean isDownload, boolean isMoveForward) {
                    courseTaskView.isRegulatoryConfigCanDownload(isDownload);
                    if (playerView == null) {
                        return;
                    }
                    playerView.setEnableAdjustSpeed(isContinueUse);
                    playerView.showDownloadBtn(isDownload);
                    playerView.setShowDownLoadBtn(isDownload);
                    playerView.setEnableFastForward(isMoveForward);
                }
            });
        }
    }

    private void updateTitle() {
        if (courseInfo != null && !TextUtils.isEmpty(courseInfo.mName)) {
            titleView.setText(courseInfo.mName);
        }
    }

    /**
     * Builds the exposure record from account, course and agency ids, adding page fields when
     * report extra info exists.
     */
    private void reportContactTeacherExposure() {
        Map<String, String> customMap = new HashMap<String, String>();
        customMap.put("uin", KernelUtil.getAssetAccountId());
        customMap.put("platform", "3");
        customMap.put("courseid", courseInfo.mCourseId);
        customMap.put("agencyid", courseInfo.mAgencyId);

        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo != null) {
            customMap.put("url_page", reportExtraInfo.getUrlPage());
            customMap.put("url_module", reportExtraInfo.getUrlModule());
            customMap.put("url_position", reportExtraInfo.getUrlPosition());
        }
        SimpleBeaconReportUtil.reportExposureEvent(context, "contact_teacher", "course-list", null, null, customMap);
    }

    /**
     * Sends nothing without report extra info. The module stays view_right when the text starts
     * with the button head string; otherwise the resume text gives get_right and the detail text
     * gives review_right.
     */
    private void reportEmploymentExposure(String code, String page, String employmentInfo) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        Map<String, String> customDatas = reportExtraInfo.getCustomDatas();
        String module = "view_right";

        if (!employmentInfo.startsWith(getResources().getString(R.string.employment_right_layout_button_text_head))) {
            if (TextUtils.equals(employmentInfo, getResources().getString(R.string.employment_right_layout_text_goto_resume))) {
                module = "get_right";
            } else if (TextUtils.equals(employmentInfo, getResources().getString(R.string.employment_right_layout_text_goto_right_detail))) {
                module = "review_right";
            }
        }

        reportExtraInfo.setCustomDatas(customDatas);
        reportExtraInfo.setEventCode(code);
        reportExtraInfo.setPage(page);
        reportExtraInfo.setModule(module);
        Report.autoReportData(reportExtraInfo);
    }

    private void reportAssignmentEvent(String code, String page, String module) {
        ReportExtraInfo reportExtraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (reportExtraInfo == null) {
            return;
        }
        reportExtraInfo.setEventCode(code);
        reportExtraInfo.setPage(page);
        reportExtraInfo.setModule(module);
        Report.autoReportData(reportExtraInfo);
    }

    /**
     * Step and current alpha of the action-bar fade, and the direction the running fade moves
     * toward.
     */
    private int actionBarAnimStep = 20;
    private int actionBarAlpha = 0;
    private boolean actionBarShow = true;
    /**
     * After a video stops, full screen is left, the stopped flag set, and the cover restored 100
     * ms later on the UI thread.
     */
    private EventObserver videoStoppedObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if (key.equals("ev_video_stopped")) {
                switchToPortraitIfNeed();
                videoStopped = true;
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        recoverDefaultCover();
                    }

                }, 100);
            }
        }
    };
    /**
     * Stores an incoming address on the task info, confirms with a toast when its id is above 0,
     * then refreshes the address tip.
     */
    private EventObserver addressUpdateObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if ("ev_coursedetail_address_update".equals(key) && obj instanceof CourseInfo.UserAddressInfo) {
                taskCourseInfo.mTermAddress = (CourseInfo.UserAddressInfo) obj;
                if (taskCourseInfo.mTermAddress.addressId > 0) {
                    Tips.showShortToast("收件地址已提交");
                }
                updateAddressView();
            }
        }
    };
    /**
     * Resets the collapse state and scrolls the list before tearing down the player.
     */
    private EventObserver resetCoverObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object obj) {
            if (key.equals("ev_reset_course_task_cover")) {
                resetCoverState();
                recoverDefaultCover();
            }
        }
    };

    /**
     * Same setup as the one-argument constructor, used when the view is created from a layout with
     * attributes.
     */
    public CourseTaskTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
}
