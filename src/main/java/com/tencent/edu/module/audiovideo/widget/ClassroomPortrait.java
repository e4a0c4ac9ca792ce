/*
 * Builds and drives the portrait screen of a live classroom for the ClassroomActivity that owns
 * it. setLivePresenter must run before initPortraitLayout, because the chat list takes its adapter
 * from the presenter. initPortraitLayout inflates the layout and wires the player bar, the top
 * institution bar, the chat input and the emoticon panel, then inflates the chat and bottom-bar
 * stub. setRequestInfo starts the network fetches (course detail, current lesson, industry ids and
 * then campaign), and their callbacks fill courseInfo, taskCourseInfo and the campaign area.
 * Pushes from the activity and mode switches (roll call, forbid mode, apply dialog) toggle views.
 * Shared flags such as selfOnTalk, bottomBarAutoShow and faceSelected decide what
 * resetPortraitInputZone restores.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.edu.R;
import com.tencent.edu.common.base.light.HorizontalItemDecoration;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.flutter.channel.FEBroadcastChannel;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;
import com.tencent.edu.module.audiovideo.connect.controller.BubbleEventReport;
import com.tencent.edu.module.audiovideo.connect.controller.ConnectCardPresenter;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectUtil;
import com.tencent.edu.module.audiovideo.connect.model.EnterRoomPushInfo;
import com.tencent.edu.module.audiovideo.connect.ui.EnterRoomTipsView;
import com.tencent.edu.module.audiovideo.connect.ui.OnlineMembersView;
import com.tencent.edu.module.audiovideo.connect.ui.QuickCommentView;
import com.tencent.edu.module.audiovideo.entity.ContractTeacherInfo;
import com.tencent.edu.module.audiovideo.marketing.pop.MarketConnectView;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.report.EduRecruitReport;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.topbar.InstInfoBean;
import com.tencent.edu.module.audiovideo.topbar.TopInstCoverView;
import com.tencent.edu.module.audiovideo.videolink.view.StudentRollCallLayout;
import com.tencent.edu.module.audiovideo.videolink.view.landscape.VideoBottomLandscapeLayout;
import com.tencent.edu.module.audiovideo.videolink.view.portrait.VideoBottomPortraitLayout;
import com.tencent.edu.module.campaign.LivePageCampaignPresenter;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.CourseCancelRemindRequester;
import com.tencent.edu.module.course.detail.top.MutePromptsView;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.course.task.entity.TaskCourseInfo;
import com.tencent.edu.module.course.task.util.ConnectTeacherUtil;
import com.tencent.edu.module.course.task.util.RemindUtils;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.exercisecard.PortraitAnswerSheetLayout;
import com.tencent.edu.module.homepage.newhome.mine.MineItemDataMgr;
import com.tencent.edu.module.report.CommonMonitor;
import com.tencent.edu.module.utils.InputMethodMgr;
import com.tencent.edu.module.webinfopages.CommonWebViewActivity;
import com.tencent.pblivebubblepush.PbLiveBubblePush;
import com.tencent.pblivelastevent.PbLiveLastEvent;
import com.tencent.rdelivery.RDelivery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no views until initPortraitLayout has run, and most public methods dereference views found
 * there, so they assume that call has completed.
 */
public class ClassroomPortrait {
    private static final String TAG = ClassroomPortrait.class.getSimpleName();

    /**
     * Delay between showing the player bar and hideBarHandler fading it out again: 10 * 1000 ms,
     * which is ten seconds.
     */
    private static final long HIDE_BAR_DELAY_MS = 10 * 1000L;
    private static final String PLACEHOLDER_IMAGE_URL =
            "https://img.iplaysoft.com/wp-content/uploads/2019/free-images/free_stock_photo_2x.jpg!0x0.webp";
    protected LivePageCampaignPresenter campaignPresenter;
    protected OnlineMembersView onlineMembersView;
    protected TextView peopleNumberTv;
    protected VideoBottomLandscapeLayout recruitVideoBottomLayout;
    protected View oldLayoutView;
    protected ViewGroup portraitRootView;
    protected XPanelContainer chatMsgContainer;
    protected TextView studyRoomPeopleNumberTv;
    private View bottomBarView;
    protected View inputBarView;
    protected ChatListView chatListView;
    protected EditText inputEditText;
    private View applyDialogView;
    private TextView applyBtn;
    protected NoticeView noticeView;
    protected BubbleView bubbleView;
    protected EnterRoomTipsView enterRoomTipsView;
    protected ClassroomActivity activity;
    protected View chatBottomView;
    protected StudentRollCallLayout studentRollCallLayout;
    protected ClassroomTeacherInfoLayout teacherInfoLayout;
    public MarketConnectView marketConnectView;
    public FrameLayout pipGlRootView;
    protected QuickCommentView quickCommentView;
    private RelativeLayout portraitContainer;
    private FrameLayout portraitVideoContainer;
    private FrameLayout pipVideoContainer;
    protected ViewGroup studentRollCallContainer;
    private ViewGroup myselfFullscreenContainer;
    private ContractTeacherView contractTeacherView;
    private View moreRedDot;
    private FrameLayout topInstLayout;
    private ImageView instProfileImage;
    private Button instConsultBtn;
    private ImageButton consultBtn;
    private ImageButton videoCommentBtn;
    private Button commentBtn;
    private ImageButton commentIconBtn;
    private ImageButton changeNameBtn;
    private ImageButton videoMoreBtn;
    private ImageButton flowerBtn;
    private ImageButton teacherBtn;
    ImageButton welfareBtn;
    private ImageButton likeBtn;
    private ImageButton backBtn;
    private ImageButton shareBtn;
    private TextView instText1;
    private TextView instText2;
    private ImageView instAuthIcon;
    private Button sendBtn;
    private ImageButton faceBtn;
    private TextView forbidTipsView;
    private SystemEmoticonPanel emoticonPanel;
    private TextView disablePromptView;
    private PortraitAnswerSheetLayout answerSheetLayout;

    protected QuickCommentView inputQuickCommentView;
    /**
     * Becomes true once the user has chosen to hide the online-members view; updateOnlineMembers
     * then keeps it hidden even when new counts arrive.
     */
    private boolean onlineMembersHidden;
    private ImageButton topMoreBtn;
    private WrapperHeaderViewListAdapter headerAdapter;
    private ImageView screenshotBtn;
    private VideoBottomPortraitLayout videoBottomLayout;
    /**
     * Last value passed to setRollCallShow. resetPortraitInputZone reads it to decide whether the
     * video bottom bar or the normal bottom bar comes back.
     */
    private boolean selfOnTalk;
    /**
     * Starts true and is cleared by setNotifyTipsLayoutVisibility; resetPortraitInputZone checks
     * it when the input zone closes.
     */
    private boolean notifyTipsVisible = true;
    /**
     * Cleared while showApplyDialog has made the bottom bar INVISIBLE, so closing the input zone
     * does not bring the bar back over the dialog; hideApplyDialog sets it again.
     */
    private boolean bottomBarAutoShow = true;
    /**
     * Toggled by the face button and cleared whenever input returns to the keyboard or the input
     * zone is reset.
     */
    private boolean faceSelected = false;
    /**
     * Read only by triggerCommentIfNeed, which does nothing while this is false.
     */
    private boolean triggerCommentPending = false;
    private VideoBottomPortraitLayout rollCallBottomLayout;
    protected LivePresenter livePresenter;
    private TopInstCoverView topInstCoverView;
    /**
     * When true, addTeacherInfoToChatList returns before it touches the teacher layout.
     */
    private boolean teacherInfoDisabled = false;
    private MutePromptsView mutePromptsView;
    /**
     * Fades for the player bar and the screenshot button. Both views share the same two objects,
     * and initAnimations gives them a 300 ms duration and visibility listeners.
     */
    private Animation fadeInAnim = new AlphaAnimation(0f, 1f);
    private Animation fadeOutAnim = new AlphaAnimation(1f, 0.0f);
    private View playerBottomBar;
    private ContractTeacherPresenter contractTeacherPresenter;
    protected RequestInfo requestInfo;
    private CourseInfo courseInfo;
    protected TaskCourseInfo taskCourseInfo;
    private MoreActionLayout moreActionLayout;
    private VideoMoreActionLayout videoMoreActionLayout;
    /**
     * Kept as an instance because fetchCourseInfo calls its non-static cached fetch.
     */
    private CourseDetailRequester courseDetailRequester = new CourseDetailRequester();
    /**
     * Set while the comment input is open so that enter-room pushes are ignored.
     * resetPortraitInputZone clears it, but the tips view stays GONE until the next push arrives.
     */
    private boolean enterRoomTipsDisabled = false;

    /**
     * Stores only the owning activity; no view exists until initPortraitLayout is called.
     */
    public ClassroomPortrait(ClassroomActivity activity) {
        this.activity = activity;
    }

    /**
     * Visibility is switched at the edges of each fade: the fade-in makes the views visible as it
     * starts so the fade can be seen, and the fade-out hides them only when it ends. A view
     * animation does not change visibility by itself, so without these listeners a faded-out bar
     * would reappear at full alpha once the animation finished.
     */
    private void initAnimations() {
        fadeInAnim.setDuration(300);
        fadeOutAnim.setDuration(300);
        fadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setBottomBarShown(true);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setBottomBarShown(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The flag means shown rather than animated. True makes the player bar and screenshot button
     * visible and tells the activity the full-screen state is true; false hides both and reports
     * false.
     */
    private void setBottomBarShown(boolean isAnimation) {
        if (isAnimation) {
            activity.onFullScreenChanged(true);
            playerBottomBar.setVisibility(View.VISIBLE);
            screenshotBtn.setVisibility(View.VISIBLE);
        } else {
            activity.onFullScreenChanged(false);
            playerBottomBar.setVisibility(View.GONE);
            screenshotBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Needs applyDialogView to be found first, as initPortraitViews does just before calling this;
     * the apply button's clicks go to the activity.
     */
    private void initApplyDialog() {
        applyBtn = applyDialogView.findViewById(R.id.btn_apply);
        applyBtn.setOnClickListener(activity);
    }

    /**
     * The campaign area lives under layout_campaign in the portrait root. Its bottom margin is
     * later lifted by openCommentInput and restored by resetRightPendantView.
     */
    private void initCampaignPresenter() {
        campaignPresenter = new LivePageCampaignPresenter(activity);
        campaignPresenter.setRootView(portraitRootView.findViewById(R.id.layout_campaign));
    }

    /**
     * Order matters here. The empty header row is added before setAdapter, so the list wraps the
     * presenter's adapter in a HeaderViewListAdapter, which replaceAdapterWithWrapper then casts
     * and wraps again. The header is added as not selectable and only pads the top of the chat.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initChatList() {
        View view = new View(activity);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        chatListView.setDividerHeight(PixelUtil.dp2px(8.0F));
        chatListView.addHeaderView(view, null, false);
        chatListView.setAdapter(livePresenter.chatAdapter);
        livePresenter.chatAdapter.setListView(chatListView);
        // Normal transcript mode follows the newest message as rows arrive only while the list
        // is already at the bottom.
        chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);

        replaceAdapterWithWrapper();
        // PauseOnScrollListener pauses Universal Image Loader work while the list scrolls or
        // flings, and forwards every scroll event to the inner listener below.
        chatListView.setOnScrollListener(
                new PauseOnScrollListener(ImageLoader.getInstance(), true, true, new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // The jump-to-bottom view shows when more than six rows lie below the
                        // visible window. Example: 30 rows with the first visible at 10 and 8
                        // visible leaves 30 - 18 = 12 below, so it shows; with the first visible
                        // at 18 the gap is 4, so it hides.
                        if (totalItemCount - (firstVisibleItem + visibleItemCount) > 6) {
                            chatBottomView.setVisibility(View.VISIBLE);
                        } else {
                            chatBottomView.setVisibility(View.GONE);
                        }
                    }
                }));
        // Returning false keeps normal scrolling and item clicks working. Lifting a finger
        // anywhere in the chat closes the input zone.
        chatListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 点击聊天区域
                    EduAVActionReport.clickReport("courseplay_vertical_textarea", activity.getRequestInfo());
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetPortraitInputZone();
                }
                return false;
            }
        });
    }

    /**
     * Panel ids used throughout: 0 means no panel, 1 is the soft keyboard and 2 is the emoticon
     * panel.
     */
    private void initChatPanel() {
        chatMsgContainer = portraitRootView.findViewById(R.id.chat_msg_container);
        chatMsgContainer.setOnPanelChangeListener(new XPanelContainer.PanelCallback() {
            @Override
            public View onCreatePanel(int panelId) {
                // Only panel 2 is built here, on its first request, and its build time is logged;
                // any other id gets null, so the container creates nothing for it.
                if (panelId == 2) {
                    long startTime = System.currentTimeMillis();
                    emoticonPanel = new SystemEmoticonPanel(activity, emoticonCallback);
                    long endTime = System.currentTimeMillis();
                    LogUtils.d("MsgEmoPanel", "MsgEmoPanel create time:" + (endTime - startTime));
                    return emoticonPanel;
                }
                return null;
            }

            @Override
            public void onPanelChanged(int lastPanelId, int newPanelId) {
                // Closing every panel returns the input zone and the right-side pendants to their
                // resting layout. Opening panel 2 registers inputLayoutListener so the input bar
                // is lifted by the panel height once it is measured. Panel 1 drops that lift
                // because the keyboard takes over.
                if (newPanelId == 0) {
                    resetPortraitInputZone();
                    resetRightPendantView();
                } else if (newPanelId == 2) {
                    emoticonPanel.getViewTreeObserver().addOnGlobalLayoutListener(inputLayoutListener);
                } else if (newPanelId == 1) {
                    // 软键盘模式，关闭自定义面板
                    resetInputBarMargin();
                }
            }
        });
        // The container is bound to the edit text, so initInputBar must have created inputEditText
        // before this runs.
        chatMsgContainer.bindInputer(inputEditText);
        disablePromptView = chatMsgContainer.findViewById(R.id.disable_prompt);
    }

    /**
     * Finds the top bar controls and the institution views. Its consult button uses type 24, which
     * bindConsultClick reports as the top consult.
     */
    private void initTopInstBar() {
        backBtn = (ImageButton) portraitRootView.findViewById(R.id.classroom_action_back_btn);
        backBtn.setOnClickListener(activity);
        shareBtn = (ImageButton) portraitRootView.findViewById(R.id.classroom_action_share);
        shareBtn.setOnClickListener(activity);
        topMoreBtn = (ImageButton) portraitRootView.findViewById(R.id.classroom_action_top_more);
        topMoreBtn.setOnClickListener(activity);
        topInstLayout = (FrameLayout) portraitRootView.findViewById(R.id.classroom_top_inst);
        instProfileImage = (ImageView) portraitRootView.findViewById(R.id.classroom_inst_profile);
        instConsultBtn = (Button) portraitRootView.findViewById(R.id.classroom_inst_consult);
        instAuthIcon = (ImageView) portraitRootView.findViewById(R.id.classroom_inst_auth_ic_small);
        instText1 = (TextView) portraitRootView.findViewById(R.id.classroom_inst_text1);
        instText2 = (TextView) portraitRootView.findViewById(R.id.classroom_inst_text2);
        topInstCoverView = (TopInstCoverView) portraitRootView.findViewById(R.id.classroom_top_inst_cover);
        bindConsultClick(instConsultBtn, 24);
    }

    /**
     * Creates the menu and its four listeners once and reuses them, but refreshes the remind row
     * on every call from taskCourseInfo and from whether the activity does not need the apply
     * dialog.
     */
    private void initMoreActionLayout() {
        if (moreActionLayout == null) {
            moreActionLayout = new MoreActionLayout();
            moreActionLayout.init(activity, portraitRootView);
            moreActionLayout.setOnJumpToDetailListener(detailClickListener);
            moreActionLayout.setOnChatClickListener(chatClickListener);
            moreActionLayout.setOnRemindClickListener(remindClickListener);
            moreActionLayout.setOnComplainClickListener(complainClickListener);
        }
        moreActionLayout.updateRemindMe(taskCourseInfo, !activity.needShowApplyDialog());
    }

    /**
     * Created once, the first time self goes on talk in a non-js course, so that moreClickListener
     * has a menu to pop up.
     */
    private void initVideoMoreActionLayout() {
        if (videoMoreActionLayout == null) {
            videoMoreActionLayout = new VideoMoreActionLayout();
            videoMoreActionLayout.init(activity, portraitRootView);
            videoMoreActionLayout.setOnShopItemClickListener(activity);
            videoMoreActionLayout.setOnFlowItemClickListener(activity);
            videoMoreActionLayout.setOnLikeItemClickListener(activity);
        }
    }

    /**
     * 对标准的header view listener adapter进行一下简单包装.
     */
    private void replaceAdapterWithWrapper() {
        // The cast holds only because a header view was added before setAdapter. The wrapper is
        // written straight into the AbsListView mAdapter field by reflection, because setAdapter
        // would wrap it in yet another header adapter. If the field lookup or the write fails, the
        // stack trace is printed and the list keeps the plain header adapter, while headerAdapter
        // is still assigned for setAdapterRequestInfo.
        HeaderViewListAdapter hadapter = (HeaderViewListAdapter) chatListView.getAdapter();
        headerAdapter = new WrapperHeaderViewListAdapter(hadapter, CommonMonitor.Module.CLASSROOM);
        try {
            Field field = AbsListView.class.getDeclaredField("mAdapter");
            field.setAccessible(true);
            field.set(chatListView, headerAdapter);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Derived from requestInfo.termBitFlag; false while requestInfo is null, so every js-only
     * branch is skipped before setRequestInfo has run.
     */
    private boolean isJsCourse() {
        return requestInfo != null && CourseDetailUtil.isJsCourse(requestInfo.termBitFlag);
    }

    /**
     * On success the contract-teacher presenter is paused until onResume unpauses it, and both red
     * dots are cleared. hideMoreRedDot needs moreActionLayout, which exists here because this is
     * reached only from that menu.
     */
    private void startPrivateChat() {
        boolean bOk = ConnectTeacherUtil.connectTeacher(activity, courseInfo, taskCourseInfo);
        if (bOk) {
            contractTeacherPresenter.setPaused(true);
            hideMoreRedDot();
            EduAVActionReport.reportClick(activity, "message", true, null);
        } else {
            ToastUtil.showToast(R.string.open_private_chat_fail);
        }
    }

    /**
     * 调用添加\取消提醒函数
     */
    private void toggleRemind() {
        // Needs requestInfo and taskCourseInfo, though remindClickListener checks only
        // taskCourseInfo. The callback acts only on errCode 0: it stores the new state, notifies
        // ev_is_remind_changed, and broadcasts courseRemindStateChanged with courseId, termId and
        // isRemind to the Flutter side before it reports and shows a toast.
        RemindUtils.remind(activity, requestInfo.termId, taskCourseInfo.mMaskFlag, taskCourseInfo.isRemind, new CourseCancelRemindRequester.IsCancelCourseListener() {
            @Override
            public void remindCourse(int errCode, int isRemind) {
                if (errCode == 0) {
                    taskCourseInfo.isRemind = isRemind;
                    EventMgr.getInstance().notify("ev_is_remind_changed", isRemind);
                    // 通知课程提醒状态变更
                    Map map = new HashMap();
                    map.put("courseId", requestInfo.courseId);
                    map.put("termId", requestInfo.termId);
                    map.put("isRemind", isRemind);
                    FEBroadcastChannel.broadcastEventWithInfo("courseRemindStateChanged", map);
                    EduAVActionReport.reportClick(activity, "remind-set", true, isRemind == 1 ? "cancel" : "open");
                    // A returned isRemind of 1 is reported as cancel and shows the close toast;
                    // any other value is reported as open.
                    if (isRemind == 1) {
                        ToastUtil.showToast(R.string.set_remind_close);
                    } else {
                        ToastUtil.showToast(R.string.set_remind_open);
                    }
                }
            }
        });
    }

    /**
     * Reports an exposure for each consult button that is visible; the last argument is true for
     * the top button and false for the bottom one.
     */
    private void reportConsultVisibility() {
        if (instConsultBtn.getVisibility() == View.VISIBLE) {
            EduAVActionReport.reportConsult(activity, true, requestInfo, true);
        }

        if (consultBtn.getVisibility() == View.VISIBLE) {
            EduAVActionReport.reportConsult(activity, true, requestInfo, false);
        }
    }

    // 拉取课程的行业id，再请求活动信息
    private void fetchIndustryAndCampaign() {
        // Every path after this guard ends in requestCampaign, with an empty industry list when
        // the request fails or the result has no industry1.
        if (requestInfo == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("course_id", requestInfo.courseId);
        param.put("scene_id", "1");
        HttpModel.getCourseDetail(param, new JsonDataObserver() {
            @Override
            public void onError(int errorCode, @NotNull String errorMessage) {
                super.onError(errorCode, errorMessage);
                LogUtils.d(TAG, "code:" + errorCode + ",msg:" + errorMessage);
                requestCampaign(new ArrayList<Integer>());
            }

            @Override
            public void onSuccessWithResult(@NotNull JsonObject resultJson) {
                super.onSuccessWithResult(resultJson);
                if (!resultJson.has("industry1")) {
                    requestCampaign(new ArrayList<Integer>());
                    return;
                }

                // The list holds the three industry levels in order, industry1 to industry3, for
                // example [12, 340, 5601].
                List<Integer> industryInfo = new ArrayList<>();
                industryInfo.add(resultJson.get("industry1").getAsInt());
                industryInfo.add(resultJson.get("industry2").getAsInt());
                industryInfo.add(resultJson.get("industry3").getAsInt());

                requestCampaign(industryInfo);
            }
        });
    }

    /**
     * requestInfo must be non-null here. js courses use page livecourse_js with content type
     * jisuban, and other courses use livecourse with normal.
     */
    private void requestCampaign(List<Integer> industryInfo) {
        campaignPresenter.setPage(isJsCourse() ? "livecourse_js" : "livecourse");
        campaignPresenter.setContentType(isJsCourse() ? "jisuban" : "normal");
        campaignPresenter.requestCampaignInfo(requestInfo.agencyId, requestInfo.courseId, industryInfo);
    }

    // 输入栏恢复初始的底部边距
    private void resetInputBarMargin() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputBarView.getLayoutParams();
        // Writes and relayouts only when a margin is set, so repeated calls with the margin
        // already at 0 do no layout work.
        if (lp.bottomMargin != 0) {
            lp.bottomMargin = 0;
            inputBarView.setLayoutParams(lp);
            inputBarView.requestLayout();
        }
    }

    /**
     * consultType 24 marks the top-bar consult and 25 the bottom-bar one, and the report's last
     * argument is true only for 24. A click does nothing until requestInfo with a non-empty termId
     * is present.
     */
    private void bindConsultClick(View consultView, final int consultType) {
        consultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestInfo != null && !TextUtils.isEmpty(requestInfo.termId)) {
                    // termId is parsed as the bubble id for the event report. A non-numeric termId
                    // is only logged, and the contact request below still runs.
                    try {
                        Long bubbleId = Long.parseLong(requestInfo.termId);
                        BubbleEventReport.reportEvent(bubbleId, 3, "");
                    } catch (Exception e) {
                        LogUtils.e(TAG, "mPortraitActionConsultListener parse termId err: " + e.getMessage());
                    }
                    LiveConnectUtil.reqContactAndShow(requestInfo.courseId, requestInfo.agencyId,
                            2,
                            consultType,
                            "", true, requestInfo.termId);
                    EduAVActionReport.reportConsult(activity, false, requestInfo, consultType == 24);
                }
            }
        });
    }

    /**
     * A null requestInfo leaves whatever info the adapter already holds.
     */
    private void setAdapterRequestInfo(RequestInfo requestInfo) {
        if (requestInfo != null) {
            headerAdapter.setRequestInfo(requestInfo);
        }
    }

    /**
     * Snapshot of the bottom bar constraints, taken each time roll-call mode is entered and
     * applied again when it is left.
     */
    private ConstraintSet originalConstraints;
    /**
     * Built once from the bar on first entry and then reused; updateBottomConstraintLayout
     * refreshes its contents afterwards.
     */
    private ConstraintSet rollCallConstraints;

    /**
     * With true, the current bar layout is saved and the roll-call layout is applied, which chains
     * consult, change-name and the comment icon side by side. With false, the saved layout is
     * restored if one was ever taken. Each true call saves the bar as it stands at that moment.
     */
    private void applyRollCallConstraints(boolean setRollCallConstraints) {
        if (setRollCallConstraints) {
            originalConstraints = new ConstraintSet();
            originalConstraints.clone((ConstraintLayout) bottomBarView);
            if (rollCallConstraints == null) {
                rollCallConstraints = new ConstraintSet();
                rollCallConstraints.clone((ConstraintLayout) bottomBarView);

                rollCallConstraints.connect(consultBtn.getId(), ConstraintSet.END,
                        changeNameBtn.getId(), ConstraintSet.START);

                rollCallConstraints.connect(changeNameBtn.getId(),
                        ConstraintSet.START, consultBtn.getId(), ConstraintSet.END);

                rollCallConstraints.connect(changeNameBtn.getId(),
                        ConstraintSet.END, commentIconBtn.getId(), ConstraintSet.START);


                // Welfare visibility is read only when the cached set is first built. If welfare
                // is visible, flower follows the roll-call layout and welfare sits between teacher
                // and flower. Otherwise flower loses its start link and pins its end to
                // classroom_action_right_view.
                if (welfareBtn.getVisibility() == View.VISIBLE) {
                    rollCallConstraints.connect(flowerBtn.getId(), ConstraintSet.START, rollCallBottomLayout.getId(), ConstraintSet.END);
                    rollCallConstraints.connect(teacherBtn.getId(), ConstraintSet.END,
                            welfareBtn.getId(), ConstraintSet.START);
                    rollCallConstraints.connect(welfareBtn.getId(), ConstraintSet.START,
                            flowerBtn.getId(), ConstraintSet.END);
                } else {
                    rollCallConstraints.clear(flowerBtn.getId(), ConstraintSet.START);
                    rollCallConstraints.connect(flowerBtn.getId(), ConstraintSet.END,
                            R.id.classroom_action_right_view, ConstraintSet.END);
                }
            }
            rollCallConstraints.applyTo((ConstraintLayout) bottomBarView);
        } else {
            if (originalConstraints != null) {
                originalConstraints.applyTo((ConstraintLayout) bottomBarView);
            }
        }
    }

    /**
     * On devices accepted by the large-screen check in DeviceInfo, the card moves to the top-right
     * corner with a bottom margin of 120 raw pixels. This overrides the dp-based margin that
     * updateCardBottom has just set in onConnectPushCome.
     */
    private void adjustCardForLargeScreen() {
        if (DeviceInfo.isLargeScreenOPPOPhone(activity)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) marketConnectView.getLayoutParams();
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            params.topMargin = 0;
            params.bottomMargin = 120;
            marketConnectView.setLayoutParams(params);
        }
    }

    /**
     * Non-js courses swap whole bars. While self is on talk, the video bottom bar and its more and
     * comment buttons show and the normal bar is gone; otherwise the reverse. The more menu is
     * created first so that the more button has something to open.
     */
    private void switchOldBottomBar(boolean selfOnTalk) {
        if (selfOnTalk) {
            initVideoMoreActionLayout();
        }

        videoBottomLayout.setVisibility(selfOnTalk ? View.VISIBLE : View.GONE);
        bottomBarView.setVisibility(selfOnTalk ? View.GONE : View.VISIBLE);
        videoMoreBtn.setVisibility(selfOnTalk ? View.VISIBLE : View.GONE);
        videoCommentBtn.setVisibility(selfOnTalk ? View.VISIBLE : View.GONE);
    }

    private void scheduleHideBar() {
        // Removing the pending message first restarts the countdown, so the bar always gets the
        // full ten seconds from its most recent showing.
        hideBarHandler.removeMessages(0);
        hideBarHandler.sendEmptyMessageDelayed(0, HIDE_BAR_DELAY_MS);
    }

    /**
     * Does nothing when the activity refuses comments or the input bar is missing. Otherwise it
     * hides the bars and the connect card and lifts the floating views by 100 dp, then opens the
     * keyboard. Example: a float_lottery_margin_bottom of 400 px on a 3x screen gives 400 - 300 =
     * 100 px.
     */
    private void openCommentInput() {
        if (!activity.canSendComment()) {
            return;
        }
        if (inputBarView != null) {
            bottomBarView.setVisibility(View.GONE);
            videoBottomLayout.setVisibility(View.GONE);
            marketConnectView.setVisibility(View.GONE);
            livePresenter.updateFloatViewMargin((int) activity.getResources().getDimension(R.dimen.float_lottery_margin_bottom)
                    - PixelUtil.dp2px(100.0F));
            campaignPresenter.updateBottomMargin((int) activity.getResources().getDimension(R.dimen.float_live_operation_margin_bottom)
                    - PixelUtil.dp2px(100.0F));
            // Entering input suppresses enter-room tips until resetPortraitInputZone clears the
            // flag.
            disableEnterRoomTips();
            inputEditText.requestFocus();
            inputBarView.setVisibility(View.VISIBLE);
            // 聊天列表让出输入栏的高度
            inputBarView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
                    lp.bottomMargin = inputBarView.getHeight();
                    chatListView.setLayoutParams(lp);
                    // The bar reads a height of 0 before it is measured, so the listener stays
                    // registered until a non-zero margin has been applied, and then removes
                    // itself.
                    if (lp.bottomMargin != 0) {
                        inputBarView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
            // Panel 1 is the keyboard. The bar margin is reset because an earlier emoticon panel
            // may have lifted it.
            chatMsgContainer.showExternalPanel(1);
            resetInputBarMargin();
            EduAVActionReport.clickReport("courseplay_vertical_inputbox", activity.getRequestInfo());
        }
    }

    /**
     * Handles the delayed message 0 from scheduleHideBar. It fades the player bar out only if the
     * bar is still visible, so a bar that is already hidden is left alone.
     */
    private Handler hideBarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (playerBottomBar.getVisibility() == View.VISIBLE) {
                updatePortraitBarVisibility(false, true);
            }
        }
    };
    private boolean portraitBarEnabled = true;
    /**
     * Shared by the normal comment button, the comment icon and the video comment button.
     */
    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击评论按钮
            EduAVActionReport.report(activity, "chat", true, null);
            openCommentInput();
        }
    };
    /**
     * Registered when the emoticon panel opens. It sets the input bar's bottom margin to the panel
     * height, so a 260 px panel lifts the bar 260 px. Like the chat-list listener, it removes
     * itself only after it has applied a non-zero height.
     */
    private ViewTreeObserver.OnGlobalLayoutListener inputLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputBarView.getLayoutParams();
            lp.bottomMargin = emoticonPanel.getHeight();
            inputBarView.setLayoutParams(lp);
            if (lp.bottomMargin != 0) {
                emoticonPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    };
    /**
     * The page report is sent even before courseInfo has loaded, but navigation needs courseInfo.
     * The extra info carries the course id, source 20 and fromLive; coding courses also pass their
     * flag and detail URL. After the detail screen starts, the menu closes and ev_live_pause is
     * notified.
     */
    private View.OnClickListener detailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EduAVActionReport.reportPageV2(activity, "click_course", "more", requestInfo, null);
            if (courseInfo == null) {
                return;
            }
            EduAVActionReport.reportClick(activity, "see_coursedetail", true, null);
            CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
            extraInfo.courseId = courseInfo.mCourseId;
            extraInfo.source = 20;
            extraInfo.fromLive = true;
            if (courseInfo.isCodingCourse) {
                extraInfo.unusedFlag = courseInfo.isCodingCourse;
                extraInfo.unusedText = courseInfo.codingDetailUrl;
            }

            CourseDetailActivity.startActivity(extraInfo);
            moreActionLayout.dismissMenu();

            EventMgr.getInstance().notify("ev_live_pause", null);
        }
    };
    /**
     * Needs both courseInfo and taskCourseInfo. Without them the user gets the failure toast and
     * the menu stays open.
     */
    private View.OnClickListener chatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EduAVActionReport.reportPageV2(activity, "click_im", "more", requestInfo, null);
            if (courseInfo == null || taskCourseInfo == null) {
                ToastUtil.showToast(R.string.open_private_chat_fail);
                LogUtils.w(TAG, "mCourseInfo == null");
            } else {
                startPrivateChat();
                moreActionLayout.dismissMenu();
            }
        }
    };
    /**
     * Opens the enterprise feedback URL in a web view started from whichever activity AppRunTime
     * reports as current, then closes the menu.
     */
    private View.OnClickListener complainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EduAVActionReport.reportPageV2(activity, "click_report", "more", requestInfo, null);
            // 跳转到投诉界面
            LogUtils.i(TAG, "jump to complain page");
            String complainUrl =
                    MineItemDataMgr.getInstance().getEnterpriseFeedBackEntity().getUrl();
            CommonWebViewActivity.start(AppRunTime.getInstance().getCurrentActivity(),
                    complainUrl, 1, false, true, false, false);
            moreActionLayout.dismissMenu();
        }
    };
    /**
     * Without a loaded taskCourseInfo the remind state is unknown, so the user gets the failure
     * toast and the menu stays open.
     */
    private View.OnClickListener remindClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EduAVActionReport.reportPageV2(activity, "click_notification", "more", requestInfo, null);
            if (taskCourseInfo == null) {
                ToastUtil.showToast(R.string.set_remind_fail);
                LogUtils.w(TAG, "mTaskCourseInfo == null");
            } else {
                toggleRemind();
                moreActionLayout.dismissMenu();
            }
        }
    };
    /**
     * videoMoreActionLayout is created in switchOldBottomBar before this button is made visible.
     */
    private final View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            videoMoreActionLayout.popup();
        }
    };

    private SystemEmoticonPanel.CallBack emoticonCallback = new SystemEmoticonPanel.CallBack() {
        @Override
        public void delete() {
            // A cursor at 0 has nothing before it to delete. getOffsetBefore steps back one
            // character as TextUtils counts it: a cursor at 5 in hello gives 4, and index 4 to 5
            // is removed. Any exception from the edit is only printed.
            if (inputEditText.getSelectionStart() == 0) {
                return;
            }

            try {
                Editable ed = inputEditText.getText();
                int start = inputEditText.getSelectionStart();
                int end = TextUtils.getOffsetBefore(inputEditText.getText(), start);
                if (start == end) {
                    return;
                }
                ed.delete(Math.min(start, end), Math.max(start, end));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void send(EmoticonInfo emoticonInfo) {
            // A system emoticon replaces the current selection with its text form, or is inserted
            // at the cursor when start equals end. A missing or reversed selection is ignored.
            if (emoticonInfo instanceof SystemEmoticonInfo) // 处理系统表情面板的
            {
                final int start = inputEditText.getSelectionStart();
                final int end = inputEditText.getSelectionEnd();
                if ((start < 0) || (end < 0) || (end < start)) {
                    return;
                }
                CharSequence content = MsgTextUtils.getSysEmotcationString(((SystemEmoticonInfo) emoticonInfo).code);
                inputEditText.getEditableText().replace(start, end, content);
            } else if (emoticonInfo instanceof SystemAndEmojiEmoticonInfo) // 系统表情&&emoji表情共用的
            {
                SystemAndEmojiEmoticonInfo sysinfo = (SystemAndEmojiEmoticonInfo) emoticonInfo;
                final int start = inputEditText.getSelectionStart();
                final int end = inputEditText.getSelectionEnd();
                final int nType = sysinfo.type;
                final int nId = sysinfo.code;
                if ((start < 0) || (end < 0) || (end < start)) {
                    return;
                }

                // Type 2 with id -1 is the emoji panel's delete key and inserts nothing. Type 1
                // maps to system emoticon text and any other type to emoji text; focus is then put
                // back on the field.
                if ((2 == nType) && (-1 == nId))  //emoji表情面板的删除
                {
                    return;
                }

                String emoji;
                if (1 == nType) {
                    emoji = MsgTextUtils.getSysEmotcationString(nId);
                } else {
                    emoji = MsgTextUtils.getEmojiString(nId);
                }

                inputEditText.getEditableText().replace(start, end, emoji);
                inputEditText.requestFocus();
            }
        }

        @Override
        public void onHidePopup(EmoticonInfo emoticonInfo) {

        }

        @Override
        public boolean onLongClick(EmoticonInfo emoticonInfo) {
            return false;
        }

        @Override
        public void onShowPopup(EmoticonInfo emoticonInfo, EmoticonInfo emoticonInfo1, Drawable drawable) {

        }

        @Override
        public void send() {

        }
    };

    /**
     * Course and term ids are read from the requestInfo field, which setRequestInfo assigns before
     * it calls this. The result replaces taskCourseInfo with the current task id, progress, remind
     * flag, mask flag and latest task id, with start set to 0. Remind toggling and setPayStatus
     * depend on it.
     */
    private void fetchTaskInfo(RequestInfo requestInfo) {
        String courseId = this.requestInfo.courseId;
        String termId = this.requestInfo.termId;

        CourseDetailRequester.fetchCurrentLessonWithCache("ClassRoom", false, courseId, termId,
                new CourseDetailRequester.IFetchCurrentLessonListener(courseId, termId, "ClassRoom") {
                    @Override
                    public void onDataCome(ChapterInfo chapterInfo, int nClassNotice,
                                           long lTaskId, int nProgress, int nIsRemind, int nMaskFlag, int termCount, long mLatestTaskId) {
                        TaskCourseInfo taskCourseInfo = new TaskCourseInfo();
                        taskCourseInfo.start = 0;
                        taskCourseInfo.curtaskid = lTaskId;
                        taskCourseInfo.myprogress = nProgress;
                        taskCourseInfo.isRemind = nIsRemind;
                        taskCourseInfo.mMaskFlag = nMaskFlag;
                        taskCourseInfo.mLatestTaskId = mLatestTaskId;
                        ClassroomPortrait.this.taskCourseInfo = taskCourseInfo;
                    }
                });
    }

    /**
     * moreActionLayout must already exist when this is called.
     */
    private void hideMoreRedDot() {
        moreActionLayout.hideRedDot();
        moreRedDot.setVisibility(View.GONE);
    }

    /**
     * Copies the market course title, cover URL and description into the teacher info layout.
     */
    public void AddMarketCourseInfo(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
        teacherInfoLayout.setClassTitle(marketCourseInfo.courseName);
        teacherInfoLayout.setClassImage(marketCourseInfo.courseCoverUrl);
        teacherInfoLayout.setClassMarketDescription(marketCourseInfo.marketDes);
    }

    /**
     * Needs bottomBarView and videoBottomLayout found first, since buttons come from both bars.
     * The comment icon, video comment and video more buttons start GONE and appear only through
     * the roll-call switches. Flower, teacher, welfare, change-name and like send their clicks to
     * the activity.
     */
    protected void initBottomBar() {
        consultBtn = bottomBarView.findViewById(R.id.classroom_action_consult);
        bindConsultClick(consultBtn, 25);
        moreRedDot = bottomBarView.findViewById(R.id.classroom_action_more_reddot);
        commentBtn = bottomBarView.findViewById(R.id.classroom_action_comment);
        commentBtn.setOnClickListener(commentClickListener);
        // This roll-call layout sits inside the normal bar and is the one setRollCallShow toggles
        // for js courses.
        rollCallBottomLayout =
                (VideoBottomPortraitLayout) bottomBarView.findViewById(R.id.video_bottom_bar_portrait_layout);

        commentIconBtn = bottomBarView.findViewById(R.id.classroom_action_comment_ibtn);

        commentIconBtn.setVisibility(View.GONE);
        commentIconBtn.setOnClickListener(commentClickListener);

        videoCommentBtn = videoBottomLayout.findViewById(R.id.classroom_video_comment_ibtn);
        videoCommentBtn.setVisibility(View.GONE);
        videoCommentBtn.setOnClickListener(commentClickListener);

        videoMoreBtn = videoBottomLayout.findViewById(R.id.classroom_video_more);
        videoMoreBtn.setVisibility(View.GONE);
        videoMoreBtn.setOnClickListener(moreClickListener);

        flowerBtn = bottomBarView.findViewById(R.id.classroom_action_flower);
        flowerBtn.setOnClickListener(activity);

        teacherBtn = bottomBarView.findViewById(R.id.classroom_action_teacher);
        teacherBtn.setOnClickListener(activity);

        welfareBtn = bottomBarView.findViewById(R.id.classroom_action_welfare);
        welfareBtn.setOnClickListener(activity);

        changeNameBtn = bottomBarView.findViewById(R.id.classroom_action_change_name);
        changeNameBtn.setOnClickListener(activity);

        likeBtn = bottomBarView.findViewById(R.id.classroom_action_like);
        likeBtn.setOnClickListener(activity);
    }

    protected void initOldLayout() {
        LogUtils.i(TAG, "初始化旧界面");
        // Runs once per inflated root, because after inflate the stub leaves the hierarchy and the
        // lookup would no longer find it.
        oldLayoutView = ((ViewStub) chatMsgContainer.findViewById(R.id.classroom_old_stup)).inflate();
        initPortraitViews(oldLayoutView);
    }

    protected void initInputBar() {
        // Found under the portrait root, so initPortraitLayout must already have inflated it.
        inputBarView = portraitRootView.findViewById(R.id.layout_classroom_inputbar);
        // 禁言模式提示
        forbidTipsView = inputBarView.findViewById(R.id.forbid_mode_tips_view);
        inputQuickCommentView = inputBarView.findViewById(R.id.id_input_quick);
        inputQuickCommentView.addItemDecoration(new HorizontalItemDecoration(activity, 16, 12, 16));
        inputQuickCommentView.setVisibility(View.GONE);
        sendBtn = inputBarView.findViewById(R.id.send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // 表情按钮
        faceBtn = inputBarView.findViewById(R.id.face_btn);
        faceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection flag flips on each press, while the icon is always put back to the
                // default drawable.
                if (faceSelected) {
                    faceSelected = false;
                } else {
                    faceSelected = true;
                }

                // 恢复表情按钮的初始图标
                faceBtn.setImageDrawable(
                        AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable));

                long startTime = System.currentTimeMillis();
                LogUtils.i("MsgEmoPanel", "mPortraitChatMsgContainer.getCurrentPanel()=" + chatMsgContainer.getCurrentPanel());
                // When panel 2 is already open, the button switches back to the keyboard and drops
                // the lift. Otherwise the keyboard is hidden first so that the keyboard and the
                // emoticon panel never share the screen.
                if (chatMsgContainer.getCurrentPanel() == 2) {
                    // 表情面板已开
                    chatMsgContainer.showExternalPanel(1);
                    // 转换为键盘输入
                    resetInputBarMargin();
                    long endTime = System.currentTimeMillis();
                    LogUtils.d("MsgEmoPanel", "switch to soft input panel time:" + (endTime - startTime));
                } else {
                    // 键盘有没有打开，都需要先隐藏键盘
                    InputMethodMgr.forceToHideSoftInput(inputEditText, activity);
                    // 打开表情面板
                    chatMsgContainer.showExternalPanel(2);
                    long endTime = System.currentTimeMillis();
                    LogUtils.d("MsgEmoPanel", "switch to emo panel time:" + (endTime - startTime));
                }

                EduAVActionReport.clickReport("courseplay_vertical_emotion", activity.getRequestInfo());
            }
        });
        // 输入框
        inputEditText = (EditText) inputBarView.findViewById(R.id.input_text);
        inputEditText.setEditableFactory(MsgTextBuilder.editableFactory2);
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field while the emoticon panel is selected returns to keyboard input
                // and drops the panel's lift.
                if (faceSelected) {
                    faceSelected = false;
                    faceBtn.setImageDrawable(
                            AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable));
                    resetInputBarMargin();
                }
            }
        });

        // 上报点击输入框
        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 点击输入框
                    EduAVActionReport.clickReport("courseplay_vertical_inputbox", activity.getRequestInfo());
                }
                return false;
            }
        });

        // 输入框获取焦点处理
        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus while panel 2 is not showing clears a stale selection left
                    // from an earlier panel switch.
                    if (faceSelected && (chatMsgContainer.getCurrentPanel() != 2)) {
                        faceSelected = false;
                        faceBtn.setImageDrawable(
                                AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable));
                    }
                }
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is consumed; other actions return false so that the
                // default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Finds and wires the views of the inflated stub. The order matters, because initChatList and
     * initBottomBar need views found earlier in this method.
     */
    protected void initPortraitViews(View rootView) {
        noticeView = (NoticeView) rootView.findViewById(R.id.id_live_introduce);
        noticeView.setVisibility(View.GONE);

        bubbleView = (BubbleView) rootView.findViewById(R.id.id_live_bubble);
        bubbleView.setDirection(true);
        bubbleView.setVisibility(View.GONE);
        // Bubble taps go to LiveConnectUtil together with both presenters, and only once
        // requestInfo is set.
        bubbleView.setOnBubbleClick(bubbleItem -> {
            if (bubbleItem != null && requestInfo != null) {
                LiveConnectUtil.onBubbleClick(contractTeacherPresenter, livePresenter, requestInfo, true, bubbleItem);
            }
        });

        marketConnectView = (MarketConnectView) rootView.findViewById(R.id.id_portrait_connect_card);

        // The card shares the delay handler and connect events of the activity's card presenter,
        // when there is one, and is told it is in portrait orientation.
        if (activity != null) {
            if (activity.getCardPresenter() != null) {
                final ConnectCardPresenter cardPresenter = activity.getCardPresenter();
                marketConnectView.setDelayHandler(cardPresenter.getDelayHandler());
                marketConnectView.setOrientation(true);
                marketConnectView.setOnConnectEvent(cardPresenter.getConnectCardEvent());
            }
        }
        marketConnectView.setVisibility(View.GONE);

        quickCommentView = (QuickCommentView) rootView.findViewById(R.id.id_portrait_quick_comment);
        quickCommentView.addItemDecoration(new HorizontalItemDecoration(activity, 16, 12, 16));
        quickCommentView.setVisibility(View.GONE);

        enterRoomTipsView = (EnterRoomTipsView) rootView.findViewById(R.id.id_live_enter_tips);
        enterRoomTipsView.setVisibility(View.VISIBLE);
        enterRoomTipsView.initViewPosition();

        // The teacher info layout also owns the roll-call layout, its container and the
        // picture-in-picture GL root that the activity fills later.
        teacherInfoLayout = (ClassroomTeacherInfoLayout) rootView.findViewById(R.id.pip_teach_info_layout);
        studentRollCallLayout = teacherInfoLayout.getStudentRollCallLayout();
        studentRollCallContainer = teacherInfoLayout.getStudentRollCallContainer();
        pipGlRootView = teacherInfoLayout.getPIPGLRootView();
        teacherInfoLayout.getDefaultLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetPortraitInputZone();
            }
        });

        contractTeacherView = (ContractTeacherView) rootView.findViewById(R.id.contract_teacher_layout);
        contractTeacherView.setPageName("livecourse_vertical_play");
        // Found before initChatList because the list's scroll listener toggles this view.
        chatBottomView = rootView.findViewById(R.id.id_live_chat_bottom);
        chatBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (chatListView != null) {
                    chatListView.scrollToBottom();
                }
            }
        });

        chatListView = (ChatListView) rootView.findViewById(R.id.chatmsg_listview);
        initChatList();

        // Both bars are found here because initBottomBar looks up buttons inside each of them.
        bottomBarView = rootView.findViewById(R.id.layout_classroom_portrait_bottombar);
        videoBottomLayout = (VideoBottomPortraitLayout) rootView.findViewById(R.id.layout_classroom_portrait_video_bottom_bar);
        initBottomBar();

        applyDialogView = rootView.findViewById(R.id.layout_dialog_apply);
        initApplyDialog();
    }

    /**
     * Hides the tips and blocks further enter-room pushes until resetPortraitInputZone clears the
     * flag.
     */
    protected void disableEnterRoomTips() {
        LogUtils.d(TAG, "onInputLayoutVisible disable enter room tips");
        enterRoomTipsDisabled = true;
        enterRoomTipsView.setVisibility(View.GONE);
    }

    protected void sendMessage() {
        // When the presenter rejects the message, the text stays in the field so the user can
        // retry.
        boolean result = livePresenter.sendMsg(inputEditText);
        if (result) {
            inputEditText.getEditableText().clear(); // 一定要清除了
            inputEditText.setText("");
            scrollChatToBottom();
        }
    }

    void setLivePresenter(LivePresenter livePresenter) {
        this.livePresenter = livePresenter;
    }

    public void addMarketCourseLayout() {
        teacherInfoLayout.pullMarketView();
    }

    /**
     * Marks the layout as having teacher info before it shows, so showClassAndTeacherInfo reads a
     * true teacher flag along with the current market flag.
     */
    public void addTeacherInfoToChatList(ClassroomUtils.TeacherInfo teacherInfo) {
        if (teacherInfoDisabled || teacherInfo == null || chatListView == null) {
            LogUtils.d(TAG, "addTeacherInfoToChatList: fail ");
            return;
        }
        setIfHasTeacherInfo(true);
        teacherInfoLayout.setTitle(teacherInfo.teacherName);
        teacherInfoLayout.setDescription(teacherInfo.introduce);
        teacherInfoLayout.setImage(teacherInfo.coverUrl);
        teacherInfoLayout.showClassAndTeacherInfo(teacherInfoLayout.getIfHasTeacherInfo(), teacherInfoLayout.getIfHasClassMarket());
    }

    /**
     * Only js courses get the change-name button, and it is left alone when it is already visible.
     */
    void showMoreButtonIfNeeded() {
        if (changeNameBtn.getVisibility() != View.VISIBLE && isJsCourse()) {
            changeNameBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The more menu is created lazily on first use. Opening it clears the bar's red dot, but the
     * menu's own dot state is still read to decide the message_red exposure.
     */
    protected void showMoreMenu() {
        initMoreActionLayout();
        moreActionLayout.popup();
        EduAVActionReport.reportPageV2(activity, "exposure", "more", requestInfo, null);
        moreRedDot.setVisibility(View.GONE);
        EduAVActionReport.reportClick(activity, "settings", true, null);
        EduAVActionReport.reportExposure(activity, "see_coursedetail", true, null);
        if (moreActionLayout.isRedDotShow()) {
            EduAVActionReport.reportExposure(activity, "message_red", true, null);
        }
    }

    public void dismissVideoMorePopWindow() {
        if (videoMoreActionLayout != null && videoMoreActionLayout.isShowing()) {
            videoMoreActionLayout.dismissPopWindow();
        }
    }

    protected void scrollChatToBottom() {
        // The count includes the header row, so with no messages it is 1 and the list scrolls to
        // position 0.
        chatListView.smoothScrollToPosition(chatListView.getAdapter().getCount() - 1);
    }

    public void fetchCourseInfo() {
        // Stores whatever courseInfo the callback delivers and passes it to the activity without
        // checking errCode. The listeners' null checks on courseInfo cover the failed case.
        courseDetailRequester.fetchCourseDetailInfoWithCache(requestInfo.courseId, false,
                "ClassRoom", new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int errCode, String errorMsg, CourseInfo courseInfo) {
                        ClassroomPortrait.this.courseInfo = courseInfo;
                        activity.updateCourseInfo(courseInfo);
                    }
                });
    }

    /**
     * Hides the chat, shows the disabled prompt and disables the comment, teacher and flower
     * buttons.
     */
    public void forbidPortraitClassroomInteraction() {
        chatListView.setVisibility(View.GONE);
        disablePromptView.setVisibility(View.VISIBLE);
        commentBtn.setEnabled(false);
        teacherBtn.setEnabled(false);
        flowerBtn.setEnabled(false);
    }

    public boolean getIfHasClassMarket() {
        return teacherInfoLayout.getIfHasClassMarket();
    }

    @Nullable
    public QuickCommentView getInputQuickCommentView() {
        return inputQuickCommentView;
    }

    /**
     * Reports whether the mute prompt is visible rather than returning the view.
     */
    public boolean getMutePromptsView() {
        return mutePromptsView.getVisibility() == View.VISIBLE;
    }

    public RelativeLayout getPortraitContainer() {
        return portraitContainer;
    }

    public ViewGroup getPortraitMyselfVideoFullscreenContainer() {
        return this.myselfFullscreenContainer;
    }

    public ViewGroup getPortraitPipVideoContainer() {
        return this.pipVideoContainer;
    }

    public ViewGroup getPortraitStudentRollCallContainer() {
        return this.studentRollCallContainer;
    }

    public ViewGroup getPortraitVideoContainer() {
        return this.portraitVideoContainer;
    }

    @Nullable
    public QuickCommentView getQuickCommentView() {
        return quickCommentView;
    }

    public VideoBottomLandscapeLayout getRecruitVideoBottomLayout() {
        return this.recruitVideoBottomLayout;
    }

    /**
     * Reads the activity's request info rather than the field, so the result can differ from
     * requestInfo before setRequestInfo has run.
     */
    public RequestInfo getRequestInfo() {
        if (null != activity) {
            return activity.getRequestInfo();
        }
        return null;
    }

    public StudentRollCallLayout getStudentRollCallLayout() {
        return studentRollCallLayout;
    }

    public VideoBottomPortraitLayout getVideoBottomLayout() {
        // js courses use the roll-call layout inside the normal bar; other courses use the
        // separate video bottom bar.
        if (isJsCourse()) {
            return rollCallBottomLayout;
        } else {
            return videoBottomLayout;
        }
    }

    /**
     * 隐藏竖屏聊天输入框的软键盘
     */
    public void handleEditFocus() {
        if (inputEditText == null) {
            return;
        }
        InputMethodMgr.forceToHideSoftInput(inputEditText, activity);
    }

    public void hideApplyDialog() {
        // INVISIBLE, unlike GONE, marks a bar hidden by showApplyDialog, so only that case brings
        // the bar back and re-enables auto show.
        if (applyDialogView != null && applyDialogView.getVisibility() == View.VISIBLE) {
            applyDialogView.setVisibility(View.GONE);
        }

        if (bottomBarView != null && bottomBarView.getVisibility() == View.INVISIBLE) {
            bottomBarView.setVisibility(View.VISIBLE);
            bottomBarAutoShow = true;
        }
    }

    public void hideMoreBtn() {
        topMoreBtn.setVisibility(View.GONE);
    }

    /**
     * 使用 xml inflate 直播竖屏布局
     */
    public View initPortraitLayout() {
        // Inflated with no parent; the activity attaches the returned view.
        portraitRootView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.layout_classroom_portrait, null);
        portraitContainer = (RelativeLayout) portraitRootView.findViewById(R.id.classroom_portrait_container);
        // 视频容器
        portraitVideoContainer = (FrameLayout) portraitRootView.findViewById(R.id.classroom_video_container_portrait);
        pipVideoContainer = (FrameLayout) portraitRootView.findViewById(R.id.classroom_pip_video_container_portrait);
        myselfFullscreenContainer = (ViewGroup) portraitRootView.findViewById(R.id.myself_pip_container);
        // 播放控制按钮条
        playerBottomBar = portraitContainer.findViewById(R.id.layout_classroom_player_bottombar);
        playerBottomBar.findViewById(R.id.classroom_action_fullscreen) // 全屏按钮
                .setOnClickListener(activity);

        screenshotBtn = portraitContainer.findViewById(R.id.iv_screenshot);
        screenshotBtn.setOnClickListener(activity);

        // 观看人数
        peopleNumberTv = (TextView) playerBottomBar.findViewById(R.id.classroom_people_number);
        onlineMembersView = (OnlineMembersView) playerBottomBar.findViewById(R.id.id_live_online_member);
        onlineMembersView.setVisibility(View.GONE);

        // 自习室在线人数显示
        studyRoomPeopleNumberTv = (TextView) portraitContainer.findViewById(R.id.study_room_people_number);
        // Kept hidden until setRequestInfo knows whether this is a self-study room.
        showStudyOnlineNumberTv(false);

        mutePromptsView = (MutePromptsView) portraitContainer.findViewById(R.id.live_muter_view);

        // Order matters: the input bar must exist before the chat panel binds its edit text, and
        // the chat panel must exist before the stub inside it is inflated.
        initCampaignPresenter();
        initAnimations();
        initTopInstBar();
        initInputBar();
        initChatPanel();
        initOldLayout();

        return portraitRootView;
    }

    public boolean isInputLayoutVisible() {
        return inputBarView != null && inputBarView.getVisibility() == View.VISIBLE;
    }

    public boolean isSelfOnTalk() {
        return selfOnTalk;
    }

    public boolean isSelfStudyRoom() {
        return requestInfo != null && CourseDetailUtil.isSelfStudyRoom(requestInfo.termBitFlag);
    }

    /**
     * Ignored until initPortraitViews has found the bubble view.
     */
    public void onBubblePushCome(PbLiveBubblePush.PushInfo info) {
        LogUtils.d(TAG, "onBubblePushCome");
        if (bubbleView != null) {
            bubbleView.onPush(info);
        }
    }

    /**
     * The card is shown before its data arrive. Its bottom margin follows whether the quick
     * comments are showing, and the large-screen adjustment runs last so that it wins.
     */
    public void onConnectPushCome(@NonNull PbLiveLastEvent.LiveEventInfo info) {
        LogUtils.d(TAG, "onConnectPushCome portrait");
        if (marketConnectView != null) {
            marketConnectView.setVisibility(View.VISIBLE);
            if (activity != null && activity.getQuickCommentMgr() != null) {
                updateCardBottom(activity.getQuickCommentMgr().isShowing());
            }
            marketConnectView.setData(info, requestInfo);
            adjustCardForLargeScreen();
        }
    }

    /**
     * Dropped while the comment input is open.
     */
    public void onEnterRoomPushCome(EnterRoomPushInfo info) {
        if (info == null) {
            return;
        }
        LogUtils.d(TAG, "onEnterRoomPushCome disableEnter?= " + enterRoomTipsDisabled);
        if (enterRoomTipsView != null && !enterRoomTipsDisabled) {
            enterRoomTipsView.setVisibility(View.VISIBLE);
            enterRoomTipsView.onPush(info);
        }
    }

    /**
     * Shows the bubble with the current request info. Non-js courses also play 16 likes on the
     * like view: the first taps the heart and the rest call click.
     */
    public void onLiveIntroduceDismiss() {
        bubbleView.setRequestInfo(requestInfo);
        bubbleView.setVisibility(View.VISIBLE);
        EduAVActionReport.reportBubbleExposure(activity, requestInfo, 0);
        final BubbleViewLike bubbleViewLike = (BubbleViewLike) portraitRootView.findViewById(R.id.bubbleview);
        if (bubbleViewLike != null) {
            if (!isJsCourse()) {
                // 依次播放点赞动画
                for (int index = 0; index < 16; index++) {
                    final int heartIndex = index;
                    Runnable delayedRunnbale = () -> {
                        if (bubbleViewLike != null) { // 防空
                            if (heartIndex == 0) {
                                bubbleViewLike.clickHeart(); // 第一个必须点爱心
                            } else {
                                bubbleViewLike.click();
                            }
                        }
                    };

                    // Each tap is delayed by its index times 200 ms, so the first plays at 0 ms
                    // and the sixteenth at 3000 ms.
                    bubbleViewLike.postDelayed(delayedRunnbale, (index) * 200);
                }
            }
        }
    }

    /**
     * Clearing the handler stops a pending hide message from touching the views after release.
     */
    public void onRelease() {
        if (bubbleView != null) {
            bubbleView.dispose();
        }
        if (marketConnectView != null) {
            marketConnectView.dispose();
        }
        if (hideBarHandler != null) {
            hideBarHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Unpauses the presenter that startPrivateChat paused when the private chat opened.
     */
    public void onResume() {
        if (contractTeacherPresenter != null) {
            contractTeacherPresenter.setPaused(false);
        }
    }

    /**
     * Returns the input zone to rest. It drops the chat list's margin, closes all panels, hides
     * the keyboard and the input bar, and lets enter-room tips arrive again.
     */
    public void resetPortraitInputZone() {
        LogUtils.d(TAG, "resetPortraitInputZone");
        faceSelected = false;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chatListView.getLayoutParams();
        lp.bottomMargin = 0;
        chatListView.setLayoutParams(lp);
        chatMsgContainer.hideAllPanel();

        faceBtn.setImageDrawable(
                AppRunTime.getInstance().getApplication().getResources().getDrawable(R.drawable.face_choose_drawable));
        InputMethodMgr.forceToHideSoftInput(inputEditText, activity);
        inputBarView.setVisibility(View.GONE);
        enterRoomTipsDisabled = false;
        // The bar comes back only if the apply dialog has not suppressed it. The video bottom bar
        // returns only for non-js courses while self is on talk.
        if (bottomBarAutoShow) {
            if (selfOnTalk && !isJsCourse()) {
                videoBottomLayout.setVisibility(View.VISIBLE);
            } else {
                bottomBarView.setVisibility(View.VISIBLE);
            }
        }

        if (notifyTipsVisible) {
            teacherInfoLayout.getVisibility();
        }
    }

    /**
     * Undoes the 100 dp lift of openCommentInput by restoring the base margins. The connect card
     * is shown again only if it reports that it is showing.
     */
    public void resetRightPendantView() {
        if (marketConnectView != null && marketConnectView.isShow()) {
            marketConnectView.setVisibility(View.VISIBLE);
        }
        if (livePresenter != null) {
            livePresenter.updateFloatViewMargin((int) activity.getResources().getDimension(R.dimen.float_lottery_margin_bottom));
        }

        if (campaignPresenter != null) {
            campaignPresenter.updateBottomMargin((int) activity.getResources().getDimension(R.dimen.float_live_operation_margin_bottom));
        }
    }

    public void setApplyBtnText(String text) {
        applyBtn.setText(text);
    }

    public void setBottomConsultVisible(boolean isVisible) {
        LogUtils.i(TAG, "setBottomConsultVisible : %s", isVisible);
        // Showing the bottom consult also reports its exposure.
        consultBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible) {
            EduAVActionReport.reportConsult(activity, true, requestInfo, false);
        }
    }

    public void setClassMarketClickListener() {
        teacherInfoLayout.setClassMarketOnClickListener();
    }

    /**
     * The bubble view also gets the current request info and shows the teacher's default bubble.
     */
    public void setContractTeacher(ContractTeacherInfo info) {
        contractTeacherView.setInfo(info);
        if (bubbleView != null) {
            bubbleView.setRequestInfo(requestInfo);
            bubbleView.setDefaultData(info);
            bubbleView.showDefault();
        }
    }

    public void setContractTeacherPresenter(ContractTeacherPresenter presenter) {
        this.contractTeacherPresenter = presenter;
        contractTeacherView.setContractTeacherPresenter(presenter);
    }

    public void setIfHasClassMarket(boolean ifHasClassMarket) {
        teacherInfoLayout.setIfHasClassMarket(ifHasClassMarket);
    }

    public void setIfHasTeacherInfo(boolean ifHasTeacherInfo) {
        teacherInfoLayout.setIfHasTeacherInfo(ifHasTeacherInfo);
    }

    /**
     * A null argument is treated as hidden.
     */
    public void setLiveCartVisibility(Boolean visibility) {
        if (welfareBtn != null) {
            welfareBtn.setVisibility(visibility != null && visibility ? View.VISIBLE : View.GONE);
        }
    }

    public void setMutePromptsView(int tipViewVolume) {
        LogUtils.i(TAG, "setMutePromptsView volume: " + tipViewVolume);
        // Passes the volume on to the mute prompt view.
        mutePromptsView.setVolume(tipViewVolume);
    }

    public void setMutePromptsView(boolean isMutePromptsView) {
        LogUtils.i(TAG, "setMutePromptsView isVisible: " + isMutePromptsView);
        // The true argument is passed through to the mute prompt view's own setVisibility.
        mutePromptsView.setVisibility(isMutePromptsView ? View.VISIBLE : View.GONE, true);
    }

    /**
     * Whatever visibility is passed, the call clears notifyTipsVisible and puts the lottery float
     * back at its base margin.
     */
    public void setNotifyTipsLayoutVisibility(int visibility) {
        notifyTipsVisible = false;
        livePresenter.updateFloatViewMargin((int) activity.getResources().getDimension(R.dimen.float_lottery_margin_bottom));
    }

    public void setPayStatus(int payStatus) {
        // Ignored until fetchTaskInfo has stored a taskCourseInfo.
        if (taskCourseInfo != null) {
            taskCourseInfo.paystatus = payStatus;
        }
    }

    public void setPipVideoContainerVisibility(boolean isVisible) {
        pipVideoContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Stores the info, gives it to the chat adapter and lays out the bar for the course type. It
     * then fetches course info and, in order, the industry ids and the campaign. Non-js courses
     * also fetch the current lesson.
     */
    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        setAdapterRequestInfo(requestInfo);
        if (isJsCourse()) {
            if (!isSelfStudyRoom()) {
                setNotifyTipsLayoutVisibility(View.GONE);
            }
            hideMoreBtn();
            likeBtn.setVisibility(View.GONE);
            welfareBtn.setVisibility(View.GONE);
            consultBtn.setVisibility(View.GONE);
            changeNameBtn.setVisibility(View.VISIBLE);

            // The comment button takes over the room of the hidden welfare and consult buttons
            // plus two 16 dp gaps. Example: 40 px + 40 px + 2 * 48 px on a 3x screen adds 176 px.
            commentBtn.getLayoutParams().width += welfareBtn.getLayoutParams().width
                    + consultBtn.getLayoutParams().width
                    + PixelUtil.dp2px(16.0F) * 2;
        } else {
            fetchTaskInfo(requestInfo);
        }
        fetchCourseInfo();
        if (isSelfStudyRoom()) {
            showStudyOnlineNumberTv(true);
            showOnlineNumberTv(false);
        } else {
            showStudyOnlineNumberTv(false);
            showOnlineNumberTv(true);
        }

        fetchIndustryAndCampaign();
    }

    /**
     * selfOnTalk is stored after the switch, and resetPortraitInputZone reads it later to pick the
     * bar.
     */
    public void setRollCallShow(boolean selfOnTalk) {
        if (isJsCourse()) {
            applyRollCallConstraints(selfOnTalk);

            // For js courses the roll-call layout replaces the wide comment button, and the
            // comment icon takes its place.
            rollCallBottomLayout.setVisibility(selfOnTalk ? View.VISIBLE : View.GONE);
            commentBtn.setVisibility(selfOnTalk ? View.GONE : View.VISIBLE);
            commentIconBtn.setVisibility(selfOnTalk ? View.VISIBLE : View.GONE);
        } else {
            switchOldBottomBar(selfOnTalk);
        }

        this.selfOnTalk = selfOnTalk;
    }

    public void setStoreMarketClassInfo(ClassroomUtils.MarketCourseInfo marketCourseInfo) {
        teacherInfoLayout.setStoreCourseInfo(marketCourseInfo);
    }

    public void setStoreRequestInfo(RequestInfo requestInfo) {
        teacherInfoLayout.setStoreRequestInfo(requestInfo);
    }

    /**
     * The roll-call flag switches the picture-in-picture video and shifts the bubble and notice
     * padding to match.
     */
    public void setStudentRollCallVisible(boolean selfOnTalk) {
        teacherInfoLayout.setPIPVideoVisibility(selfOnTalk);

        bubbleView.updatePadding(selfOnTalk);
        noticeView.updatePadding(selfOnTalk);
    }

    /**
     * Whether the two institution text lines currently carry the consult-button shrink, so that
     * setTopConsultVisible applies or removes it at most once.
     */
    private boolean instTextShrunk = false;

    public void setTopConsultVisible(boolean isVisible) {
        LogUtils.i(TAG, "setTopConsultVisible : %s", isVisible);
        instConsultBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if (isVisible != instTextShrunk) {
            // Both text lines shrink by the consult button width once so the button fits beside
            // them, and hiding the button restores them. Example: 200 px text with a 60 px button
            // becomes 140 px.
            int delta = isVisible ? -instConsultBtn.getLayoutParams().width : instConsultBtn.getLayoutParams().width;
            ViewGroup.LayoutParams lp1 = instText1.getLayoutParams();
            lp1.width += delta;
            instText1.setLayoutParams(lp1);
            ViewGroup.LayoutParams lp2 = instText2.getLayoutParams();
            lp2.width += delta;
            instText2.setLayoutParams(lp2);
            instTextShrunk = isVisible;
        }
        if (isVisible) {
            EduAVActionReport.reportConsult(activity, true, requestInfo, true);
        }
    }

    /**
     * Does nothing unless the activity needs the dialog. Free courses report a subscribe exposure
     * the first time the dialog appears, and a visible bottom bar is made INVISIBLE with auto show
     * turned off.
     */
    public void showApplyDialog() {
        if (!activity.needShowApplyDialog()) {
            return;
        }

        if (applyDialogView != null && applyDialogView.getVisibility() != View.VISIBLE) {
            applyDialogView.setVisibility(View.VISIBLE);

            if (activity.isFreeCourse()) {
                EduRecruitReport.reportEvent(activity, "exposure", "subscribe", activity.getCourseId(),
                        activity.getImpressionId());
            }
        }

        if (bottomBarView != null && bottomBarView.getVisibility() == View.VISIBLE) {
            bottomBarView.setVisibility(View.INVISIBLE);
            bottomBarAutoShow = false;
        }
    }

    public void showContractTeacher(boolean show) {
        contractTeacherView.showDialog(show, "livecourse_vertical_play");
    }

    /**
     * js courses return early, so their bubble view is never shown here. A positive ts shows the
     * notice and leaves the bubble for its dismissal; otherwise the bubble shows at once.
     */
    public void showLiveIntroduce(String title, String description, long ts) {
        if (isJsCourse()) {
            LogUtils.i(TAG, "showLiveIntroduce js course not handle");
            return;
        }
        if (ts > 0) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setData(title, description, ts, requestInfo, new NoticeView.DisposeListener() {
                @Override
                public void onDispose() {
                    onLiveIntroduceDismiss();
                }
            });
            EduAVActionReport.reportIntroduceExposure(activity, requestInfo);
        } else {
            noticeView.setVisibility(View.GONE);
            onLiveIntroduceDismiss();
        }
    }

    public void showOnlineNumberTv(boolean isShow) {
        if (onlineMembersView != null) {
            onlineMembersView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shown only when the remote flag private_chat_open_enable is true (default false), the top
     * more button is visible and the dot is not already up. The menu is created if needed so that
     * its own dot can be set.
     */
    public void showRedDot() {
        RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
        if (delivery == null) {
            return;
        }
        if (!delivery.getBoolByKey("private_chat_open_enable", false)) {
            return;
        }

        if (topMoreBtn.getVisibility() != View.VISIBLE) {
            return;
        }

        if (moreRedDot.getVisibility() == View.VISIBLE) {
            return;
        }

        if (moreActionLayout == null) {
            initMoreActionLayout();
        }
        moreActionLayout.showRedDot();
        moreRedDot.setVisibility(View.VISIBLE);
        EduAVActionReport.reportExposure(activity, "settings_red", true, null);
    }

    public void showStudyOnlineNumberTv(boolean isShow) {
        if (studyRoomPeopleNumberTv != null) {
            studyRoomPeopleNumberTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles the player bar with a fade and closes the input zone; returns true when the bar was
     * visible and is now being hidden.
     */
    public boolean singleTapVideoContainer() {
        boolean needHide = playerBottomBar.getVisibility() == View.VISIBLE;
        updatePortraitBarVisibility(!needHide, true);
        resetPortraitInputZone();
        return needHide;
    }

    public void switchNormalPanel() {
        resetPortraitInputZone();
    }

    /**
     * 竖屏直播间内部切换禁言模式
     *
     * @param isForbidInputMode
     * @param tips              禁言模式tips
     */
    public void switchPortraitForbidModelInternal(boolean isForbidInputMode, String tips) {
        forbidTipsView.setText(tips);
        forbidTipsView.setVisibility(isForbidInputMode ? View.VISIBLE : View.GONE);
        inputEditText.setVisibility(isForbidInputMode ? View.GONE : View.VISIBLE);
        faceBtn.setEnabled(!isForbidInputMode);
        // Any draft is cleared when forbid mode starts; leaving forbid mode does not restore it.
        if (isForbidInputMode) {
            inputEditText.setText("");
        }
    }

    /**
     * The false branch closes the more menu, the contract-teacher dialog, the video more popup and
     * the share dialog. The true branch only reports consult exposures.
     */
    public void switchScreenOrientation(boolean isLandscape) {
        if (!isLandscape) {
            if (moreActionLayout != null && moreActionLayout.isShowing()) {
                moreActionLayout.dismissMenu();
            }

            if (contractTeacherView != null && contractTeacherView.isDialogShow()) {
                contractTeacherView.dismissDialog();
            }

            dismissVideoMorePopWindow();

            livePresenter.hideShareDialog();
        } else {
            reportConsultVisibility();
        }
    }

    public void triggerCommentIfNeed() {
        // openCommentInput still applies its own canSendComment check.
        if (triggerCommentPending) {
            openCommentInput();
        }
    }

    /**
     * Refreshes the cached roll-call constraints from the bar's current state, then re-places
     * flower and welfare for the current welfare visibility. Runs only while self is on talk and
     * after applyRollCallConstraints has built the set.
     */
    public void updateBottomConstraintLayout() {
        if (selfOnTalk) {
            if (rollCallConstraints != null) {
                rollCallConstraints.clone((ConstraintLayout) bottomBarView);

                if (welfareBtn.getVisibility() == View.VISIBLE) {
                    rollCallConstraints.connect(flowerBtn.getId(), ConstraintSet.START, rollCallBottomLayout.getId(), ConstraintSet.END);
                    rollCallConstraints.connect(teacherBtn.getId(), ConstraintSet.END,
                            welfareBtn.getId(), ConstraintSet.START);
                    rollCallConstraints.connect(welfareBtn.getId(), ConstraintSet.START,
                            flowerBtn.getId(), ConstraintSet.END);
                } else {
                    rollCallConstraints.clear(flowerBtn.getId(), ConstraintSet.START);
                    rollCallConstraints.connect(flowerBtn.getId(), ConstraintSet.END,
                            R.id.classroom_action_right_view, ConstraintSet.END);
                }
                rollCallConstraints.applyTo((ConstraintLayout) bottomBarView);
            }
        }
    }

    public void updateCardBottom(boolean isQuickShow) {
        if (marketConnectView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) marketConnectView.getLayoutParams();
            // 122 dp clears the quick comment strip when it is showing; otherwise 60 dp is used.
            params.bottomMargin = PixelUtil.dp2px(isQuickShow ? 122.0F : 60.0F);
            marketConnectView.setLayoutParams(params);
        }
    }

    /**
     * Self-study rooms show the count plus the study_room_online_members suffix. Other rooms hide
     * the plain number and fill the members view, which shows only when the user has not hidden it
     * and the count is non-zero.
     */
    public void updateOnlineMembers(final int memberCount, ArrayList<String> memberNameList) {
        if (isSelfStudyRoom() && studyRoomPeopleNumberTv != null) {
            studyRoomPeopleNumberTv.setText(memberCount + MiscUtils.getString(R.string.study_room_online_members));
        } else {
            peopleNumberTv.setVisibility(View.GONE);
            if (onlineMembersView != null) {
                onlineMembersView.setData(activity, false, false, memberNameList, memberCount);
                onlineMembersView.setVisibility(!onlineMembersHidden && (memberCount != 0)
                        ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Passes a null name list, so the members view gets only the count.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void updateOnlineNumberTextView(final int memberCount) {
        updateOnlineMembers(memberCount, null);
    }

    public void updateOnlineNumberTextViewVisibility(boolean isVisibility) {
        if (isVisibility) {
            onlineMembersView.setVisibility(View.VISIBLE);
        } else {
            onlineMembersView.setVisibility(View.GONE);
        }
        // The choice is kept so that later member updates respect it.
        onlineMembersHidden = !isVisibility; // 保留用户的选择
    }

    /**
     * With animation, visibility changes inside the fade listeners; without animation, it is set
     * at once. Showing in either mode restarts the ten-second hide timer.
     */
    public void updatePortraitBarVisibility(boolean isVisible, boolean isAnimation) {
        if (isAnimation) {
            playerBottomBar.startAnimation(isVisible ? fadeInAnim : fadeOutAnim);
            screenshotBtn.startAnimation(isVisible ? fadeInAnim : fadeOutAnim);
        } else {
            playerBottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            screenshotBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
        if (isVisible) {
            // 开始计时，延时隐藏底部控制栏
            scheduleHideBar();
        }
    }

    /**
     * Levels 4, 5 and 6 get the cover data with its show animation one second later and a copper,
     * silver or gold auth icon. Other levels leave the icon as it was.
     */
    public void updatePortraitTopActionBar(final InstInfoBean instInfoBean) {
        if (instInfoBean == null) {
            LogUtils.i(TAG, "updatePortraitTopActionBar, instInfoBean is null");
            return;
        }
        topInstLayout.setVisibility(View.VISIBLE);
        int level = instInfoBean.level;
        if (level == 4 || level == 5 || level == 6) {
            topInstCoverView.setDatas(instInfoBean);
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    topInstCoverView.doCoverViewShowAnim();
                }
            }, 1000);
        }
        level = instInfoBean.level;
        if (level == 4) {
            instAuthIcon.setImageResource(R.drawable.copper_inst_icon);
        } else if (level == 5) {
            instAuthIcon.setImageResource(R.drawable.silver_inst_icon);
        } else if (level == 6) {
            instAuthIcon.setImageResource(R.drawable.gold_inst_icon);
        }

        instText1.setText(instInfoBean.agencyName);
        instText2.setText(instInfoBean.categoryName);

        // Glide shows the fallback drawable when agencyUrl is null and crops the image into a
        // circle.
        Glide.with(activity).load(instInfoBean.agencyUrl)
                .fallback(R.drawable.empty_circle_face_new)
                .transform(new CircleCrop())
                .into(instProfileImage);
    }

    /**
     * The count moves to 60 dp from the left when the full-screen top bar is shown, and to 12 dp
     * otherwise.
     */
    public void updateStudyRoomOnlineNumberTextView(boolean isFullScreenTopBar) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) studyRoomPeopleNumberTv.getLayoutParams();
        if (isFullScreenTopBar) {
            params.leftMargin = PixelUtil.dp2px(60.0F);
        } else {
            params.leftMargin = PixelUtil.dp2px(12.0F);
        }
        studyRoomPeopleNumberTv.setLayoutParams(params);
    }

    public void updateTeacherOnly(boolean isOnlyGesture) {
        // Picks the closed or normal teacher background and scrolls the chat to its newest row.
        int bgRes = isOnlyGesture ? R.drawable.classroom_portrait_teacher_close : R.drawable.classroom_portrait_teacher;
        teacherBtn.setBackgroundResource(bgRes);
        scrollChatToBottom();
    }

    void refreshTeacherInfo() {
        // Collapses the teacher info layout.
        teacherInfoLayout.collapse();
    }

    View getRootView() {
        return portraitRootView;
    }

    /**
     * Container that holds the portrait answer-sheet views (layout_classroom_exercise_card and
     * layout_small_exercise).
     */
    public View getExerciseCardView() {
        // Returns the whole portrait root, the same view as getRootView, so callers look up the
        // answer-sheet views inside it.
        return portraitRootView;
    }
}
