/*
 * Bar on the course detail page that tracks progress toward earning the course by watching it: a
 * countdown while study time is still needed, then a granted message and, while a gift pack is
 * unclaimed, a button opening a web popup. updateView picks the state from the card detail.
 * Play-state events received through EventCenter pause or restart the shared countdown in
 * EnjoyStudyViewController. Once the goal is reached, the grant is synced through
 * EnjoyStudyCardRequester and a toast is shown. The constructor registers this view with
 * EventCenter, so unInit is needed to unregister it and stop the timer.
 */
package com.tencent.edu.module.course.detail.top;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.common.utils.TimeUtil;
import com.tencent.edu.commonview.dialog.EduWebCommonDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.course.detail.util.EnjoyStudyViewController;
import com.tencent.edu.module.homepage.data.EnjoyStudyCardRequester;
import com.tencent.edu.module.homepage.model.EnjoyStudyCardDetail;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class CourseDetailEnjoyStudyView extends FrameLayout {

    /**
     * Initialized before the constructor body runs, using the context already passed to the
     * superclass.
     */
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_F69100));
    private TextView tipsText;
    private TextView actionButton;
    private SoftReference<EduWebCommonDialog> dialogRef;
    private EnjoyStudyCardDetail cardDetail;
    private ICallback callback;

    /**
     * Limits the grant toast to once per view instance.
     */
    private boolean toastShown;
    /**
     * True only after updateView has shown an active study card; play-state events are ignored
     * otherwise.
     */
    public boolean studyActive;

    private PlayerState playerState;

    public CourseDetailEnjoyStudyView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Waits for the next layout pass. If the button's left edge reaches the tips text's right
     * edge, the two overlap, so the text shrinks to 12sp with 6 dp of drawable padding. The
     * listener removes itself, so each call checks once.
     */
    private void alignTextOnLayout() {
        actionButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int tipsTextRight = tipsText.getRight();
                int actionButtonLeft = actionButton.getLeft();

                if (actionButtonLeft <= tipsTextRight) {
                    tipsText.setCompoundDrawablePadding(PixelUtil.dp2px(6));
                    tipsText.setTextSize(12);
                }

                // remove listener
                actionButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Appends the remaining time formatted by TimeUtil. Without a gift pack it highlights
     * characters 2 to 5 ("免费获得"); with one it highlights 2 to 15 ("获赠课程+领取畅学大礼包奖励").
     */
    private SpannableString buildCountDownText(int remainingSec) {
        SpannableString str;

        if (cardDetail.getHas_gift_pack() == 0) {
            str = new SpannableString("距离免费获得本课程还有" + TimeUtil.covertTimeFormat(remainingSec));
            str.setSpan(highlightSpan, 2, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            str = new SpannableString("距离获赠课程+领取畅学大礼包奖励还有" + TimeUtil.covertTimeFormat(remainingSec));
            str.setSpan(highlightSpan, 2, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * Seconds still to watch; 0 without detail, and negative once watched time exceeds the goal.
     */
    private int computeRemainingSec(EnjoyStudyCardDetail detail) {
        if (detail == null) return 0;
        return detail.getNeed_study_sec() - detail.getAlready_study_sec();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_enjoy_study, this);

        tipsText = view.findViewById(R.id.enjoy_study_txt);
        actionButton = view.findViewById(R.id.enjoy_study_btn);

        actionButton.setOnClickListener(v -> {
            showWebDialog();
            reportEvent(true);
        });
    }

    /**
     * Without a gift pack, characters 4 to 7 ("免费获赠") are highlighted; the gift-pack text has no
     * highlight.
     */
    private SpannableString getGrantedText() {
        SpannableString str;
        if (cardDetail.getHas_gift_pack() == 0) {
            str = new SpannableString("恭喜你已免费获赠本课程");
            str.setSpan(highlightSpan, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            str = new SpannableString("恭喜获赠本课程！点击右侧按钮领取礼包");
        }
        return str;
    }

    /**
     * true reports a click on the button and false its exposure; cid is empty when no card is
     * loaded.
     */
    private void reportEvent(boolean b) {
        Context context = getContext();
        Map<String, String> mapValue = new HashMap<>();
        String cid = cardDetail != null ? cardDetail.getCid() : "";
        mapValue.put("cid", cid);
        if (b) {
            SimpleBeaconReportUtil.reportClickEvent(context, "card_course_play_recieve", "card_course", null, null, mapValue);
        } else {
            SimpleBeaconReportUtil.reportExposureEvent(context, "card_course_play", "card_course", null, null, mapValue);
        }
    }

    /**
     * Returns silently without a term id or a live, non-finishing activity. The dialog is cached
     * behind a SoftReference and reused; its close listener closes it and drops the cache, so the
     * next tap builds a new one. The iframe flag is added only when a callback exists and reports
     * normal mode.
     */
    private void showWebDialog() {
        if (cardDetail == null || TextUtils.isEmpty(cardDetail.getTermId())) {
            return;
        }

        String url = "https://m.edu.example/m-core/popup.html?tid=" + cardDetail.getTermId() + "&type=9";

        // if view is in fullscreen, no need to add suffix below
        if (callback != null && !callback.isFullScreen()) {
            url = url + "&iframe=1";
        }

        if (dialogRef == null || dialogRef.get() == null) {
            Activity activity = AppRunTime.getInstance().getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            EduWebCommonDialog dialog = new EduWebCommonDialog(activity);
            dialog.setListener(() -> {
                dialog.close();
                if (dialogRef != null) {
                    dialogRef.clear();
                    dialogRef = null;
                }
            });
            dialogRef = new SoftReference<>(dialog);
        }
        dialogRef.get().show(url);
    }

    public boolean isDialogShowing() {
        if (dialogRef != null && dialogRef.get() != null) {
            return dialogRef.get().isShowing();
        }

        return false;
    }

    /**
     * Repeats of the last recorded state are skipped. Pause stops the countdown, and running
     * restarts it from remaining seconds computed from the requester's current detail rather than
     * cardDetail; any other state is recorded but changes nothing.
     */
    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChange(PlayerState state, String arg1, String arg2) {
        if (!studyActive) return;
        if (state == playerState) return;

        playerState = state;
        if (state == PlayerState.State_Pause) {
            EnjoyStudyViewController.instance.pauseTimer();
        } else if (state == PlayerState.State_Running) {
            EnjoyStudyViewController.instance.startTimer(this, computeRemainingSec(EnjoyStudyCardRequester.instance.getMDetail()), cardDetail.getTermId());
        }
    }

    public void setCallback(ICallback cb) {
        callback = cb;
    }

    /**
     * May run more than once. The button appears, and its exposure is reported, only when a gift
     * pack exists and has not yet been claimed. If the course itself is not yet granted, the grant
     * is synced for this term, the toast shows at most once, and the callback is asked to show the
     * player controls.
     */
    public void setCanGrant() {
        // remove count down
        EnjoyStudyViewController.instance.pauseTimer();

        tipsText.setText(getGrantedText());
        if (cardDetail.getHas_gift_pack() == 1 &&
                cardDetail.getGift_pack_granted() != 1
        ) {
            actionButton.setVisibility(VISIBLE);
            alignTextOnLayout();
            reportEvent(false);
        }
        if (cardDetail.is_granted() != 1) {
            EnjoyStudyCardRequester.instance.syncCanGrantStudyCard(cardDetail.getTermId());
            if (!toastShown) {
                ToastUtil.showToast("已免费获赠本课程！");
            }
            toastShown = true;
            if (callback != null) callback.showControllerView();
        }
    }

    /**
     * Prefers the controller's live remaining seconds and falls back to the detail when it reports
     * -1; e.g. need 600 and already 150 shows 450 seconds.
     */
    public void setToGrant(EnjoyStudyCardDetail detail) {
        tipsText.setTextColor(Color.WHITE);
        actionButton.setVisibility(GONE);
        updateCountDownText(EnjoyStudyViewController.instance.getMSecUntilFinished() != -1 ?
                EnjoyStudyViewController.instance.getMSecUntilFinished() : computeRemainingSec(detail)
        );
    }

    public void unInit() {
        EnjoyStudyViewController.instance.pauseTimer();
        EventCenter.getInstance().delObserver(this);
    }

    public void updateCountDownText(int remainingSec) {
        SpannableString string = buildCountDownText(remainingSec);
        tipsText.setText(string);
    }

    public void updateView(EnjoyStudyCardDetail detail) {
        // Cleared first, so play events are ignored if the view ends up hidden.
        studyActive = false;
        cardDetail = detail;
        if (detail.is_study_course() == 0 || (detail.is_granted() == 1 && detail.getGift_pack_granted() == 1)) {
            // 非畅学课程，或赠课与礼包均已领取
            setVisibility(GONE);
            EnjoyStudyViewController.instance.pauseTimer();
            return;
        }
        studyActive = true;

        // Otherwise the countdown text is shown.
        if (detail.getAlready_study_sec() >= detail.getNeed_study_sec()) { // 看完了，但是没领取
            setCanGrant();
        } else {
            setToGrant(detail);
        }
    }

    public static interface ICallback {
        boolean isFullScreen();

        void showControllerView();
    }

    public CourseDetailEnjoyStudyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseDetailEnjoyStudyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        EventCenter.getInstance().addObserver(this);
    }
}
