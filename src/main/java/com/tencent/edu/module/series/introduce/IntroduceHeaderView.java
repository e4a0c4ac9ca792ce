/*
 * Shows the header of a series introduction page: author info, title, play count, create or update
 * time, follow, contact, collect, like and add-to-study-plan controls, plus a full-height detail
 * panel with title, description and clickable hashtags. setData fills every view from a
 * GetWorkDetailRsp and stores the workId, authorId, counters and flags that later clicks depend
 * on, so it must run before user interaction. Clicks go through onClick, pass a login gate and an
 * anti-shake check where present, send an analytics report, then call the presenter. Public
 * setters such as setCollectedStatus, setLikeStatus, setFollowStatus, addStudyPlan and
 * deleteStudyPlan are the hooks that move icons, text and counters to a new state.
 */
package com.tencent.edu.module.series.introduce;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.utils.AntiShake;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NumberUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCommonDialog;
import com.tencent.edu.commonview.widget.CircleImageView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.module.audiovideo.connect.controller.LiveConnectUtil;
import com.tencent.edu.module.login.LoginRouter;
import com.tencent.edu.module.login.mgr.LoginReportExtra;
import com.tencent.edu.module.series.SeriesVideoActivity;
import com.tencent.edu.module.series.catalog.entity.CatalogIdManager;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.shortvideo.ShortVideoLabelWebActivity;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.getworkdetail.PbGetWorkDetail;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The view is its own click listener: every clickable child registered in inflateViews reports
 * here, and onClick dispatches on the view id.
 */
public class IntroduceHeaderView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "IntroduceHeaderView";

    /**
     * Used as the third avatar index and as the size cutoff for showing the avatar row.
     */
    private static final int VALUE_TWO = 2;

    /**
     * Passed as the first argument of requestCollect and requestLike and as the loop argument of
     * the study plan GIF.
     */
    private static final int VALUE_ONE = 1;

    private CircleImageView teacherHeadView; // 老师头像

    private TextView authorNameView; // 老师姓名

    private TextView authorDescView; // 老师描述

    private TextView seriesTitleView; // 合辑标题

    private Button followButton; // 关注按钮

    private ImageButton contactButton;

    private ImageView collectIconView;

    private ImageView likeIconView;

    private LinearLayout introduceLayout;

    private TextView favNumView;

    private TextView likeNumView;

    /**
     * Set by setData, addStudyPlan and deleteStudyPlan; it decides whether a click on the plan
     * button asks to cancel or requests an add, and blocks the add animation.
     */
    private boolean isInStudyPlan;

    private GifImageViewExt addStudyPlanGif;

    private CircleImageView userHead1View;

    private CircleImageView userHead2View;

    private CircleImageView userHead3View;

    private TextView addStudyPlayCountView;

    private TextView playCountView;

    private LinearLayout detailContainer;

    /**
     * Getting the video bean casts this to SeriesVideoActivity, so every reporting path expects
     * the host to be that activity.
     */
    private Context hostContext;

    private TextView createTimeView;

    private TextView createTimeSuffixView;

    private String workId;

    /**
     * Kept from setData so that getContactTypeId can scan the consult entries later.
     */
    private PbGetWorkDetail.GetWorkDetailRsp workDetail;

    private String authorId;

    private boolean isFollowed;

    /**
     * True only when the consult entry with contact id 31 has is_show_contact equal to 1; it shows
     * the contact button and picks the dialog over the toast in addStudyPlan.
     */
    private boolean isContactShown;

    /**
     * Local counters seeded from statistics_info in setData, then moved by one per user toggle and
     * never below zero.
     */
    private int collectCount;

    private int likeCount;

    /**
     * Current state; click handlers pass it to the presenter unchanged and report its inverse as
     * the intended new state.
     */
    private boolean isLiked;

    private boolean isCollected;

    private List<PbGetWorkDetail.LabelInfo> labelInfos;

    private PbGetWorkDetail.BasicInfo basicInfo;

    private boolean isRequestPending;

    /**
     * Per-instance guard that, together with the persisted setting, keeps the follow tip from
     * showing twice.
     */
    private boolean hasShownFollowTips;

    private AddStudyPlanDialog addStudyPlanDialog;

    private IntroducePresenter presenter;

    /**
     * The only constructor that sets presenter, which setData and the click handlers call.
     */
    public IntroduceHeaderView(Context context, IntroducePresenter presenter) {

        super(context);
        initContext(context);

        this.presenter = presenter;
    }

    /**
     * Layout-inflation constructor; it inflates the children but leaves presenter null.
     */
    public IntroduceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public IntroduceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    /**
     * Unchecked cast: a host that is not a SeriesVideoActivity makes this throw
     * ClassCastException.
     */
    private SeriesVideoActivity getActivityHost() {
        return (SeriesVideoActivity) hostContext;
    }

    /**
     * Scans the consult list for entries whose contact id is 31 and whose contact_consult list is
     * not empty, and returns the connect_type_id of the first consult in that list. When several
     * entries match, the last one wins; when none match, -1 is returned. It reads workDetail, so
     * it needs setData to have run.
     */
    private int getContactTypeId() {
        int typeId = -1;
        for (PbGetWorkDetail.ConnectContact connectContact : workDetail.connect_consult.get()) {
            if (connectContact.connect_contact_id.get() == 31
                    && !connectContact.contact_consult.isEmpty()) {
                typeId = connectContact.contact_consult.get(0).connect_type_id.get();
            }
        }
        return typeId;
    }

    /**
     * Builds a fresh VideoBean from the host activity's work info on each call; report calls fetch
     * it twice, once for isSingle and once for getFileId.
     */
    private VideoBean getVideoBean() {
        return getActivityHost().getWorkInfo().convert2Video();
    }

    /**
     * Inside a SeriesVideoActivity the bottom sheet height is used; otherwise three quarters of
     * the screen height, by integer division. For 2400 px the result is 2400 - 2400/4 = 2400 - 600
     * = 1800.
     */
    private int getWindowHeight() {
        if (hostContext != null && hostContext instanceof SeriesVideoActivity) {
            SeriesVideoActivity activity = (SeriesVideoActivity) hostContext;
            return activity.getBottomSheetHeight();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        return height - height / 4;
    }

    /**
     * The add or cancel action runs only when loginHalfIntercept returns false, meaning no login
     * prompt took over. In a plan it reports the exposure and asks for confirmation before
     * deleting; otherwise it asks the presenter to add, and this view changes only when
     * addStudyPlan is called.
     */
    private void onAddStudyPlanClicked() {
        if (!LoginRouter.loginHalfIntercept(hostContext,
                hostContext.getString(R.string.login_guide_series_add_study),
                LoginReportExtra.buildSeries(workId, 5))) {
            if (isInStudyPlan) {
                SeriesVideoReport.reportCancelScheduleExposure(hostContext, getVideoBean().isSingle(),
                        getVideoBean().getFileId());
                showCancelScheduleDialog();
            } else {
                presenter.addWorkSchedule(presenter.getWorkId(), authorId);
            }
        }
    }

    /**
     * The icon and count are not changed here; setCollectedStatus with isNeedRequest true is the
     * hook that flips them and moves the counter.
     */
    private void onCollectClicked() {
        // 需要登录，判断工程
        if (LoginRouter.loginHalfIntercept(hostContext,
                hostContext.getString(R.string.login_guide_series_collect),
                LoginReportExtra.buildSeries(workId, 2))) {
            return;
        }
        SeriesVideoReport.reportCollectClick(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), !isCollected);
        presenter.requestCollect(VALUE_ONE, workId, isCollected);
    }

    /**
     * Same flow as collecting: login gate, report of the intended state, then a presenter request
     * carrying the current state; setLikeStatus updates the view afterwards.
     */
    private void onLikeClicked() {
        // 需要登录，判断工程
        if (LoginRouter.loginHalfIntercept(hostContext,
                hostContext.getString(R.string.login_guide_series_like),
                LoginReportExtra.buildSeries(workId, 6))) {
            return;
        }
        SeriesVideoReport.reportLikeClick(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), !isLiked);
        presenter.requestLike(VALUE_ONE, workId, isLiked);
    }

    /**
     * Converts the count to a decimal string for NumberUtil.formatNum, which returns the display
     * text.
     */
    @NotNull
    private String formatCount(int statisticsInfo) {
        return NumberUtil.formatNum("" + statisticsInfo, false);
    }

    /**
     * Every constructor comes here, so hostContext is set before any child view exists.
     */
    private void initContext(Context context) {
        this.hostContext = context;
        inflateViews(context);
    }

    /**
     * Inflating with this as the root attaches the layout to the view, so the findViewById calls
     * below see its children. Eight children get this as their click listener, and detailContainer
     * is taken from the same layout unless setDetailContainer replaces it.
     */
    private void inflateViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_series_introduce_header, this);

        teacherHeadView = findViewById(R.id.iv_teacher_head);
        teacherHeadView.setOnClickListener(this);

        authorNameView = findViewById(R.id.tv_author_name);
        authorDescView = findViewById(R.id.tv_author_desc);

        seriesTitleView = findViewById(R.id.tv_series_title);
        seriesTitleView.setOnClickListener(this);

        introduceLayout = findViewById(R.id.ll_introduce);
        introduceLayout.setOnClickListener(this);

        followButton = findViewById(R.id.btn_focus);
        contactButton = findViewById(R.id.btn_contact);
        followButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        addStudyPlanGif = findViewById(R.id.giv_add_study_plan);
        addStudyPlanGif.setOnClickListener(this);

        userHead1View = findViewById(R.id.civ_user_head1);
        userHead2View = findViewById(R.id.civ_user_head2);
        userHead3View = findViewById(R.id.civ_user_head3);
        addStudyPlayCountView = findViewById(R.id.tv_add_study_play_count);

        playCountView = findViewById(R.id.tv_play_count);
        createTimeView = findViewById(R.id.tv_create_time);
        createTimeSuffixView = findViewById(R.id.tv_create_time_suffix);

        collectIconView = findViewById(R.id.iv_collect);
        likeIconView = findViewById(R.id.iv_like);
        collectIconView.setOnClickListener(this);
        likeIconView.setOnClickListener(this);

        favNumView = findViewById(R.id.tv_fav_num);
        likeNumView = findViewById(R.id.tv_like_num);

        detailContainer = findViewById(R.id.ll_introduce_detail_container);
    }

    /**
     * Builds the creator page URI from authorId, so it relies on setData having stored that id.
     */
    private void openCreatorPage() {
        // 跳转到老师page
        String creatorUrl = "https://m.edu.example/m-core/creator.html?crid=" + authorId;
        LocalUri.jumpToEduUri(creatorUrl);
    }

    /**
     * Called once at the end of setData: it sets the presenter's single-video flag, then sends one
     * exposure each for the plan button, follow, collect, like and consult, along with title and
     * introduction element exposures. The plan exposure always passes false as its last argument;
     * follow, collect and like pass the user's current flags.
     */
    private void reportExposures(PbGetWorkDetail.UserWorkInfo userWorkInfo) {
        presenter.setSingleVideo(getVideoBean().isSingle());
        SeriesVideoReport.reportAddToScheduleExposure(hostContext,
                getVideoBean().isSingle(), getVideoBean().getFileId(), false);
        SeriesVideoReport.reportFollowExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), userWorkInfo.is_follow.get());
        SeriesVideoReport.reportCollectExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), userWorkInfo.is_collect.get());
        SeriesVideoReport.reportLikeExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), userWorkInfo.is_like.get());
        SeriesVideoReport.reportConsultExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), getContactTypeId());
        SeriesVideoReport.reportExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), "title");
        SeriesVideoReport.reportExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), "introduction");
    }

    /**
     * Closes any plan dialog still showing before the field is replaced, so the old one is not
     * left open without a reference. Confirm sends contact id 32 both to clickContact and to the
     * report; cancel does nothing.
     */
    private void showAddStudyPlanDialog() {
        // 默认关闭其他弹窗
        dismissAddStudyPlanSuccessDialog();
        addStudyPlanDialog =
                new AddStudyPlanDialog(hostContext, new AddStudyPlanDialog.ICallback() {
            @Override
            public void onConfirm() {
                clickContact(32);
                SeriesVideoReport.reportAddFriendPopClick(hostContext,
                        getVideoBean().isSingle(),
                        getVideoBean().getFileId(), 32);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onGoToStudyPlan() {
                SeriesVideoReport.reportGoToScheduleClick(hostContext,
                        getVideoBean().isSingle(),
                        getVideoBean().getFileId());
            }
        });
        addStudyPlanDialog.showDialog();
    }

    /**
     * Collapses the host activity's layout when it is a SeriesVideoActivity, then sizes the panel
     * to full width and getWindowHeight and shows it. Both close targets only hide the panel
     * again. The listeners and the label text are rebuilt on each open.
     */
    private void showDetailLayout() {
        Context context = hostContext;
        if (context instanceof SeriesVideoActivity) {
            SeriesVideoActivity activity = (SeriesVideoActivity) context;
            activity.collapsingLayout();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.height = getWindowHeight();
        detailContainer.setLayoutParams(layoutParams);
        detailContainer.setVisibility(View.VISIBLE);

        FrameLayout closeLayout = detailContainer.findViewById(R.id.fl_close);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detailContainer.setVisibility(View.GONE);
            }
        });

        ImageButton closeButton = detailContainer.findViewById(R.id.imb_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                detailContainer.setVisibility(View.GONE);
            }
        });

        final TextView titleView = detailContainer.findViewById(R.id.tv_series_title);
        final TextView descView = detailContainer.findViewById(R.id.tv_series_desc);
        final TextView labelView = detailContainer.findViewById(R.id.tv_series_labels);
        final StringBuilder sb = new StringBuilder();
        // Builds "#name" tags split by two spaces, with none after the last tag; each tag gets a
        // blue, non-underlined click span and bold style. For labels "A" and "BC" the text is "#A
        // #BC", with spans over [0,2) and [4,7), because start moves by 2 + 2 to 4. The sb value,
        // "#A#BC", has no separators and is only used for the exposure report.
        if (labelInfos != null && labelInfos.size() > 0) {
            SpannableStringBuilder sp = new SpannableStringBuilder();
            int start = sp.length();
            for (int i = 0; i < labelInfos.size(); i++) {
                final PbGetWorkDetail.LabelInfo label = labelInfos.get(i);
                int replaceStart = start;
                String split = "";
                if (i < labelInfos.size() - 1) {
                    split = "  ";
                }
                final String hashTag = "#" + label.label_name.get();
                sb.append(hashTag);
                sp.append(hashTag).append(split);
                sp.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Opens the topic page for this label's hash_id, then reports the clicked
                        // tag text.
                        ShortVideoLabelWebActivity.startActivity(hostContext,
                                String.format("https://m.edu.example/topic/%1$s?fv=1", label.hash_id.get()));
                        SeriesVideoReport.reportHashTagClick(hostContext, getVideoBean().isSingle(),
                                getVideoBean().getFileId(), hashTag);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#2080F7"));
                        ds.setUnderlineText(false);
                    }
                }, replaceStart, replaceStart + hashTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                        replaceStart, replaceStart + hashTag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = replaceStart + hashTag.length() + split.length();
            }
            labelView.setText(sp);
            SeriesVideoReport.reportHashTagExposure(hostContext, getVideoBean().isSingle(),
                    getVideoBean().getFileId(), sb.toString());
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // ClickableSpan taps only reach onClick when the TextView uses LinkMovementMethod.
            labelView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            labelView.setVisibility(GONE);
        }

        // The description view is hidden when basicInfo.description is empty; when basicInfo is
        // null the title and description keep their earlier text.
        if (basicInfo != null) {
            titleView.setText(basicInfo.title.get());
            descView.setText(basicInfo.description.get());
            if (TextUtils.isEmpty(basicInfo.description.get())) {
                descView.setVisibility(GONE);
            }
        }
        SeriesVideoReport.reportExposure(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), "introduction_pop");
    }

    /**
     * Shows the toast at most once for this view, and only while the persisted setting allows it;
     * clearing that setting keeps later pages from showing it again.
     */
    private void showFollowTipsIfNeeded() {
        boolean shortVideoFollowTips = SettingUtil.isShowShortVideoFollowTips();
        if (!hasShownFollowTips && shortVideoFollowTips) {
            hasShownFollowTips = true;
            SettingUtil.saveIsShowShortVideoFollowTips(false);
            ToastUtil.showToast(R.string.followed_toast_tips);
        }
    }

    /**
     * Left button reports the cancel click and only dismisses. Right button reports the confirm,
     * dismisses, then asks the presenter to delete the schedule; deleteStudyPlan is the hook that
     * resets the button.
     */
    private void showCancelScheduleDialog() {
        final EduCommonDialog commonDialog =
                DialogUtil.createFullyCommonDialog(hostContext,
                        R.layout.dialog_course_delete_study_play);
        commonDialog.setTitle(R.string.series_delete_study_plan_tips);
        commonDialog.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeriesVideoReport.reportCancelScheduleClick(hostContext,
                        getVideoBean().isSingle(), getVideoBean().getFileId());
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
            }
        });
        commonDialog.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SeriesVideoReport.reportCancelScheduleConfirm(hostContext,
                        getVideoBean().isSingle(), getVideoBean().getFileId());
                if (commonDialog != null) {
                    commonDialog.dismiss();
                }
                presenter.deleteWorkSchedule(workId, authorId);
            }
        });
        commonDialog.setCanceledOnTouchOutside(true);
        commonDialog.show();
    }

    /**
     * Moves the counter by one in the given direction and clamps at zero: a count of 0 with
     * isCollect false becomes -1, then 0.
     */
    private void updateCollectCount(boolean isCollect) {
        if (isCollect) {
            collectCount++;
        } else {
            collectCount--;
        }
        if (collectCount < 0) {
            collectCount = 0;
        }
    }

    private void updateLikeCount(boolean isLiked) {
        if (isLiked) {
            likeCount++;
        } else {
            likeCount--;
        }
        if (likeCount < 0) {
            likeCount = 0;
        }
    }

    /**
     * Holds the view through the project's WeakReference wrapper and plays the add animation only
     * when get() returns a view.
     */
    private static class PlayAnimationRunnable implements Runnable {
        private final WeakReference<IntroduceHeaderView> viewRef;

        public PlayAnimationRunnable(IntroduceHeaderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            if (viewRef == null) {
                return;
            }

            IntroduceHeaderView view = viewRef.get();
            if (view != null) {
                view.playAddStudyPlanAnimation();
            }
        }
    }

    /**
     * Skipped when already in the plan; otherwise it clears the GIF view, loads the raw
     * add-to-plan animation and starts it with VALUE_ONE as its loop argument.
     */
    private void playAddStudyPlanAnimation() {
        if (isInStudyPlan) {
            return;
        }

        addStudyPlanGif.clear();
        addStudyPlanGif.initGif(R.raw.add_to_study_plan);
        addStudyPlanGif.startWithLoop(VALUE_ONE);
    }

    /**
     * Marks the work as in the plan and swaps to the static "added" icon after clearing the GIF.
     * With the contact button shown, it reports the pop exposure and opens the dialog that offers
     * contact id 32; otherwise it shows a success toast.
     */
    public void addStudyPlan() {
        isInStudyPlan = true;
        addStudyPlanGif.clear();
        addStudyPlanGif.setImageResource(R.drawable.ic_series_added_study_plan);
        if (isContactShown) {
            SeriesVideoReport.reportAddToSchedulePopExposure(hostContext,
                    getVideoBean().isSingle(), getVideoBean().getFileId());
            showAddStudyPlanDialog();
        } else {
            ToastUtil.showToast(R.string.tip_add_study_plan_success);
        }
    }

    /**
     * Reports the consult click with the type from getContactTypeId, then requests contact info
     * for the current catalog: aid falls back to "" when basicInfo is null, and the episode and
     * sequence ids come from CatalogIdManager as strings. contactId is passed through unchanged;
     * the header button sends 31 and the plan dialog sends 32.
     */
    public void clickContact(int contactId) {
        SeriesVideoReport.reportConsultClick(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), getContactTypeId());
        String aid = basicInfo == null ? "" : String.valueOf(basicInfo.aid.get());
        String targetType = SeriesVideoReport.getContentType(CatalogIdManager.isSingleVideo());
        int targetId = CatalogIdManager.getCurEpId();
        int scheduleId = CatalogIdManager.getCurSeqId();
        LiveConnectUtil.reqContactAndShow(workId, targetType, String.valueOf(targetId),
                String.valueOf(scheduleId), "", aid, 3, contactId, "", true, "", "", 0, -1);
    }

    /**
     * After the login gate, it reports the intended state and asks for the opposite of isFollowed.
     * The button only changes when setFollowStatus is called.
     */
    public void clickFocus() {
        // 需要登录，判断工程
        if (LoginRouter.loginHalfIntercept(hostContext,
                hostContext.getString(R.string.login_guide_series_focus),
                LoginReportExtra.buildSeries(workId, 7))) {
            return;
        }

        SeriesVideoReport.reportFollowClick(hostContext, getVideoBean().isSingle(),
                getVideoBean().getFileId(), !isFollowed);
        updateCreatorFollowStatus(!isFollowed);
    }

    /**
     * Resets the flag so the next click requests an add and the add animation can play again.
     */
    public void deleteStudyPlan() {
        isInStudyPlan = false;
        addStudyPlanGif.setImageResource(R.drawable.ic_sereis_add_study_plan);
    }

    /**
     * Safe to call with no dialog created; it closes only a dialog that is still showing.
     */
    public void dismissAddStudyPlanSuccessDialog() {
        if (addStudyPlanDialog != null && addStudyPlanDialog.isShowing()) {
            addStudyPlanDialog.close();
        }
    }

    /**
     * showTime is a seconds value as a decimal string; it is multiplied by 1000 into milliseconds
     * before formatting as MM-dd, so "60" becomes 60000 ms. A non-numeric or empty string makes
     * Long.parseLong throw NumberFormatException.
     */
    public String getCreateTimeFormat(String showTime) {
        return TimeUtil.covertDateFormat("MM-dd", Long.parseLong(showTime) * 1000);
    }

    public void hideDetailLayout() {
        detailContainer.setVisibility(GONE);
    }

    public boolean isDetailLayoutShowing() {
        return detailContainer.getVisibility() == VISIBLE;
    }

    /**
     * Title and introduction both open the detail panel but report different element names.
     * Collect, like and add plan first run AntiShake.check on the view id and drop the click when
     * it returns true. The contact button uses contact id 31.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_teacher_head:
                openCreatorPage();
                break;
            case R.id.tv_series_title:
                SeriesVideoReport.reportClick(hostContext, getVideoBean().isSingle(),
                        getVideoBean().getFileId(), "title");
                showDetailLayout();
                break;
            case R.id.ll_introduce:
                SeriesVideoReport.reportClick(hostContext, getVideoBean().isSingle(),
                        getVideoBean().getFileId(), "introduction");
                showDetailLayout();
                break;
            case R.id.btn_focus:
                clickFocus();
                break;
            case R.id.btn_contact:
                clickContact(31);
                break;
            case R.id.iv_collect:
                if (AntiShake.check(view.getId())) {
                    LogUtils.i(TAG, "click collect button antiShake");
                    return;
                }
                onCollectClicked();
                break;
            case R.id.iv_like:
                if (AntiShake.check(view.getId())) {
                    LogUtils.i(TAG, "click like button antiShake");
                    return;
                }
                onLikeClicked();
                break;
            case R.id.giv_add_study_plan:
                if (AntiShake.check(view.getId())) {
                    LogUtils.i(TAG, "click add study plan button antiShake");
                    return;
                }
                SeriesVideoReport.reportAddToScheduleClick(hostContext,
                        getVideoBean().isSingle(), getVideoBean().getFileId(), false);
                onAddStudyPlanClicked();
                break;
            default:
                break;
        }
    }

    /**
     * isNeedRequest is false from setData, where the counter already holds the server value, and
     * true for a user toggle, which moves the counter by one. For example, 9 with isCollected true
     * shows 10. The text is refreshed in both cases.
     */
    public void setCollectedStatus(boolean isCollected, boolean isNeedRequest) {
        this.isCollected = isCollected;
        this.collectIconView.setImageResource(isCollected ?
                R.drawable.ic_series_fav : R.drawable.ic_series_unfav);
        if (isNeedRequest) {
            updateCollectCount(isCollected);
        }
        this.favNumView.setText(NumberUtil.formatNum("" + collectCount, false));
    }

    /**
     * Order matters here: workDetail is stored first because reportExposures, at the end, reads it
     * through getContactTypeId. collectCount and likeCount are seeded before the status setters
     * run with false, so the server counts are shown unchanged.
     */
    public void setData(PbGetWorkDetail.GetWorkDetailRsp model) {

        this.workDetail = model;

        PbGetWorkDetail.AuthorInfo authorInfo = model.author_info.get();
        labelInfos = model.label_info.get();
        workId = presenter.getWorkId();
        authorId = authorInfo.author_id.get();
        presenter.setAuthorId(authorId);
        if (!TextUtils.isEmpty(authorInfo.author_url.get())) {
            ImageLoaderProxy.displayImage(authorInfo.author_url.get(), teacherHeadView);
        }
        authorNameView.setText(authorInfo.author_name.get());
        // With no description, the name is laid out at full width, centered vertically to the
        // right of the avatar with a 6 dp left margin, and the description view is hidden.
        if (TextUtils.isEmpty(authorInfo.description.get())) {
            LayoutParams layoutParams = new LayoutParams(-1, -2);
            layoutParams.leftMargin = PixelUtil.dp2px(6);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_teacher_head);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            authorNameView.setLayoutParams(layoutParams);
            authorNameView.setVisibility(VISIBLE);
            authorDescView.setVisibility(GONE);
        } else {
            authorDescView.setText(authorInfo.description.get());
        }
        basicInfo = model.basic_info.get();

        PbGetWorkDetail.UserWorkInfo userWorkInfo = model.user_work_info.get();
        PbGetWorkDetail.StatisticsInfo statisticsInfo = model.statistics_info.get();

        this.setFollowStatus(model.user_work_info.is_follow.get(), false);

        List<PbGetWorkDetail.ConnectContact> consults = model.connect_consult.get();
        // Reset before the scan so a value from an earlier setData call is not kept; the last
        // entry with contact id 31 decides.
        isContactShown = false;
        for (PbGetWorkDetail.ConnectContact consult : consults) {
            int id = consult.connect_contact_id.get();
            if (id == 31) {
                isContactShown = consult.is_show_contact.get() == 1;
            }
        }
        contactButton.setVisibility(isContactShown ? VISIBLE : GONE);
        seriesTitleView.setText(basicInfo.title.get());
        playCountView.setText(formatCount(statisticsInfo.play_num.get()));

        createTimeView.setText(getCreateTimeFormat(basicInfo.show_time.get()));
        // time_type 1 labels the date as a creation time; any other value labels it as an update
        // time.
        if (basicInfo.time_type.get() == 1) {
            createTimeSuffixView.setText(R.string.series_video_create_time);
        } else {
            createTimeSuffixView.setText(R.string.series_video_update_time);
        }
        isInStudyPlan = userWorkInfo.is_add_schedule.get();
        // Clearing the GIF first stops a running animation before the static icon for the current
        // plan state is set.
        addStudyPlanGif.clear();
        if (isInStudyPlan) {
            addStudyPlanGif.setImageResource(R.drawable.ic_series_added_study_plan);
        } else {
            addStudyPlanGif.setImageResource(R.drawable.ic_sereis_add_study_plan);
        }

        List<PbGetWorkDetail.AddScheduleUserInfo> scheduleUserInfos =
                statisticsInfo.add_schedule_user_info.get();

        // The avatar row and count appear only when the user list holds at least three entries and
        // add_schedule_num is at least 10. Indexes 0 to 2 are read below.
        if (scheduleUserInfos.size() <= VALUE_TWO || statisticsInfo.add_schedule_num.get() < 10) {
            userHead1View.setVisibility(GONE);
            userHead2View.setVisibility(GONE);
            userHead3View.setVisibility(GONE);
            addStudyPlayCountView.setVisibility(GONE);
        } else if (statisticsInfo.add_schedule_num.get() >= 10) {
            userHead1View.setVisibility(VISIBLE);
            userHead2View.setVisibility(VISIBLE);
            userHead3View.setVisibility(VISIBLE);
            addStudyPlayCountView.setVisibility(VISIBLE);
            ImageLoaderProxy.displayImage(scheduleUserInfos.get(0).img_url.get(), userHead1View);
            ImageLoaderProxy.displayImage(scheduleUserInfos.get(1).img_url.get(), userHead2View);
            ImageLoaderProxy.displayImage(scheduleUserInfos.get(VALUE_TWO).img_url.get(), userHead3View);
            // When the formatted count is six or more characters, the third avatar is hidden and
            // the count is moved to the right of the plan button with a 36 dp margin and a 26 dp
            // height. Shorter counts keep the layout parameters from the XML.
            String folderStr = NumberUtil.formatNum("" + statisticsInfo.add_schedule_num.get(), false);
            LayoutParams countLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    PixelUtil.dp2px(26));
            if (folderStr.length() >= 6) {
                userHead3View.setVisibility(GONE);
                countLayoutParams.leftMargin = PixelUtil.dp2px(36);
                countLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.giv_add_study_plan);
                addStudyPlayCountView.setLayoutParams(countLayoutParams);
            }
            addStudyPlayCountView.setText(folderStr);
        }

        collectCount = statisticsInfo.collect_num.get();
        likeCount = statisticsInfo.like_num.get();
        this.setCollectedStatus(userWorkInfo.is_collect.get(), false);
        this.setLikeStatus(userWorkInfo.is_like.get(), false);

        // Runs last because the exposures need the follow, collect and like flags and the consult
        // data set above.
        reportExposures(userWorkInfo);
    }

    /**
     * Replaces the panel used by showDetailLayout, hideDetailLayout and isDetailLayoutShowing; the
     * replacement must hold the fl_close, imb_close, tv_series_title, tv_series_desc and
     * tv_series_labels children that showDetailLayout looks up.
     */
    public void setDetailContainer(LinearLayout detailContainer) {
        this.detailContainer = detailContainer;
    }

    /**
     * Followed shows the grey button style, not followed the blue one. The tip is shown only when
     * following and showTips are both true; setData passes false.
     */
    public void setFollowStatus(boolean isFollow, boolean showTips) {
        this.isFollowed = isFollow;
        if (isFollow) {
            followButton.setBackgroundResource(R.drawable.shape_series_attention_button_grey);
            followButton.setTextColor(Color.parseColor("#A1A5B2"));
            followButton.setText(R.string.series_attention_text);
        } else {
            followButton.setBackgroundResource(R.drawable.shape_series_attention_button);
            followButton.setTextColor(Color.parseColor("#2080F7"));
            followButton.setText(R.string.series_un_attention_text);
        }
        if (isFollow && showTips) {
            showFollowTipsIfNeeded();
        }
    }

    /**
     * Mirrors setCollectedStatus: the counter moves only when isNeedRequest is true, and it never
     * drops below zero.
     */
    public void setLikeStatus(boolean isLiked, boolean isNeedRequest) {
        this.isLiked = isLiked;
        this.likeIconView.setImageResource(isLiked
                ? R.drawable.ic_series_like : R.drawable.ic_series_unlike);
        if (isNeedRequest) {
            updateLikeCount(isLiked);
        }
        this.likeNumView.setText(NumberUtil.formatNum("" + likeCount, false));
    }

    /**
     * Following sends the request at once. Unfollowing first opens a confirmation dialog, and only
     * its right button sends requestFocus(false); the left button and touches outside only dismiss
     * it.
     */
    public void updateCreatorFollowStatus(final boolean isFollow) {
        if (!isFollow) {
            final EduCommonDialog commonDialog =
                    DialogUtil.createFullyCommonDialog(hostContext, R.layout.dialog_simple_layout_follow);
            commonDialog.setTitle(R.string.quit_follow_title);
            commonDialog.findViewById(R.id.dialog_left_btn).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                    }
                }
            });
            commonDialog.findViewById(R.id.dialog_right_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (commonDialog != null) {
                        commonDialog.dismiss();
                    }
                    presenter.requestFocus(false, authorId);
                }
            });
            commonDialog.setCanceledOnTouchOutside(true);
            commonDialog.show();
        } else {
            presenter.requestFocus(true, authorId);
        }
    }
}
