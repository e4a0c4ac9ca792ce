/*
 * A full-size answer sheet view with up to six lettered options, a countdown label, a commit
 * button and a close button; subclasses supply only the layout. A sheet message sets how many
 * options are visible, their size, and whether the sheet is single-choice or multiple-choice. Each
 * click toggles an option and mirrors the chosen indices into the shared timer's answer list, so a
 * choice survives hiding and re-showing. Commit stops the timer and sends the checked indices
 * together with their letters. A timeout, a stop or end hides the view and forces reinitialization
 * for the next round. init must run before setSheetMessage or show.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import java.util.List;

public abstract class BaseAnswerSheet extends RelativeLayout implements View.OnClickListener, IAnswerSheet, AnswerSheetTimer.TimerListener {
    private static final String logTag = "BaseExerciseCard";
    /**
     * Option index i maps to the letter at position i, e.g. indices 0 and 2 give "AC".
     */
    private static final String answerLetters = "ABCDEF";

    private RequestInfo requestInfo;
    private AnswerSheetMessage sheetMessage;
    private IAnswerSheetState stateListener;
    private OnAnswerListener answerListener;

    private boolean singleChoiceMode;
    private boolean isInitialized;

    /**
     * Side lengths in pixels; the smaller size is used when the message has six or more options.
     */
    private int largeOptionSize = PixelUtil.dp2px(46);
    private int smallOptionSize = PixelUtil.dp2px(40);

    /**
     * Indexed by option position, with all six slots filled in init.
     */
    public CheckedTextView[] detailMenuBn;

    public static final int defaultOptionCount = 5;
    private Button commitButton;
    public TextView titleText;
    public TextView timeText;

    public BaseAnswerSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAnswerSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAnswerSheet(Context context) {
        super(context);
    }

    /**
     * The visible option count is the message count capped at the six slots, e.g. 8 gives 6.
     * sheetMessage must already be set.
     */
    private int shownOptionCount() {
        return Math.min(sheetMessage.optionsCount, detailMenuBn.length);
    }

    /**
     * Unchecks the visible options, then re-checks the saved indices, for example after the sheet
     * is hidden and shown again. Commit is enabled only when something is chosen.
     */
    private void restoreChecked() {
        List<Integer> answer = AnswerSheetTimer.get().getAnswer();
        for (int i = 0; i < shownOptionCount(); i++) {
            detailMenuBn[i].setChecked(false);
        }
        for (int i = 0; i < answer.size(); i++) {
            detailMenuBn[answer.get(i)].setChecked(true);
        }
        commitButton.setEnabled(!answer.isEmpty());
    }

    /**
     * Rebuilds the answer list from the checked views in index order, not click order. Stopping
     * the timer notifies the listeners' onStop, which hides this sheet. Nothing is sent when no
     * option is checked, but the commit listener still fires.
     */
    private void commitAnswer() {
        List<Integer> answer = AnswerSheetTimer.get().getAnswer();
        answer.clear();
        String letterSheet = "";
        for (int i = 0; i < shownOptionCount(); i++) {
            if (detailMenuBn[i].isChecked()) {
                answer.add(i);
                letterSheet += answerLetters.charAt(i);
            }
        }
        AnswerSheetTimer.get().stop();
        if (!answer.isEmpty()) {
            int seq = sheetMessage.seq;
            int courseId = sheetMessage.courseId;
            String termId = requestInfo == null ? null : requestInfo.termId;
            AnswerDataHandle.commitAnswer(answer, letterSheet, seq, courseId, termId);
        }
        if (answerListener != null) {
            answerListener.onCommitClick();
        }
    }

    /**
     * In single-choice mode the previous choice is unchecked and replaced, so the list holds at
     * most one index. Tapping the already chosen option unchecks and re-checks it, leaving it
     * selected.
     */
    void toggleOption(int index) {
        List<Integer> answer = AnswerSheetTimer.get().getAnswer();
        if (singleChoiceMode) {
            if (!answer.isEmpty()) {
                detailMenuBn[answer.get(0)].toggle();
                answer.remove(0);
            }
            detailMenuBn[index].toggle();
            answer.add(index);
        } else {
            detailMenuBn[index].toggle();
            if (detailMenuBn[index].isChecked()) {
                answer.add(index);
            } else {
                // Integer.valueOf makes this remove the value rather than the element at that
                // position.
                answer.remove(Integer.valueOf(index));
            }
        }
        commitButton.setEnabled(!answer.isEmpty());
    }

    abstract int getResId();

    /**
     * When the fade-out ends, the view is hidden and the state listener is asked to switch to the
     * small sheet; the timer keeps running.
     */
    void hideWithAnimation() {
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_slide_out_bottom);
        anim.setAnimationListener(new SimpleAdapt() {
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
                if (stateListener != null) {
                    stateListener.toSmall();
                }
            }
        });
        setAnimation(anim);
        setVisibility(GONE);
    }

    /**
     * Stopping the timer notifies and then drops every timer listener. Clearing isInitialized
     * makes the next round rebuild the widget.
     */
    @Override
    public void end() {
        ToastUtil.showToast(getResources().getString(R.string.answer_sheet_time_over));
        AnswerSheetTimer.get().stop();
        this.setVisibility(GONE);
        isInitialized = false;
    }

    @Override
    public void hide() {
        this.setVisibility(GONE);
    }

    public void init() {
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(getResId(), this);
        setOnClickListener(null);
        // defaultOptionCount + 1 gives six slots, A to F, so the layout must contain all six ids.
        detailMenuBn = new CheckedTextView[defaultOptionCount + 1];
        detailMenuBn[0] = (CheckedTextView) findViewById(R.id.check_tv_a);
        detailMenuBn[1] = (CheckedTextView) findViewById(R.id.check_tv_b);
        detailMenuBn[2] = (CheckedTextView) findViewById(R.id.check_tv_c);
        detailMenuBn[3] = (CheckedTextView) findViewById(R.id.check_tv_d);
        detailMenuBn[4] = (CheckedTextView) findViewById(R.id.check_tv_e);
        detailMenuBn[5] = (CheckedTextView) findViewById(R.id.check_tv_f);

        timeText = (TextView) findViewById(R.id.tv_exercise_time);
        titleText = (TextView) findViewById(R.id.tv_exercise_title);
        commitButton = (Button) findViewById(R.id.btn_commit);
        ImageButton cardClose = (ImageButton) findViewById(R.id.btn_card_close);

        detailMenuBn[0].setOnClickListener(this);
        detailMenuBn[1].setOnClickListener(this);
        detailMenuBn[2].setOnClickListener(this);
        detailMenuBn[3].setOnClickListener(this);
        detailMenuBn[4].setOnClickListener(this);
        detailMenuBn[5].setOnClickListener(this);

        commitButton.setOnClickListener(this);
        cardClose.setOnClickListener(this);
    }

    /**
     * Runs once per round. The flag set here is cleared only by end, onStop and onTimeOver, so
     * repeated show or setSheetMessage calls keep the current choice. For example, 6 options shows
     * all six at the small size, while 4 options shows A to D at the large size.
     */
    public void initWidget() {
        if (isInitialized) {
            return;
        }
        for (int i = 0; i <= defaultOptionCount; i++) {
            detailMenuBn[i].setChecked(false);
            detailMenuBn[i].setVisibility(View.INVISIBLE);
        }
        int size = largeOptionSize;
        for (int i = 0; i < shownOptionCount(); i++) {
            ViewGroup.LayoutParams params = detailMenuBn[i].getLayoutParams();

            if (sheetMessage.optionsCount >= 6) {
                size = smallOptionSize;
            }
            params.height = params.width = size;
            detailMenuBn[i].setLayoutParams(params);
            detailMenuBn[i].setVisibility(View.VISIBLE);
        }

        // Only optionStyle 1 means single choice; every other value means multiple choice.
        if (sheetMessage.optionStyle == 1) {
            singleChoiceMode = true;
            titleText.setText(R.string.answer_sheet_option_style_1);

        } else {
            singleChoiceMode = false;
            titleText.setText(R.string.answer_sheet_option_style_2);
        }
        // Commit stays disabled until an option is picked. The restoreChecked call in show
        // re-enables it when saved answers exist.
        commitButton.setEnabled(false);
        timeText.setTextColor(getResources().getColor(R.color.answer_time_text_color));
        isInitialized = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_tv_a:
                toggleOption(0);
                break;
            case R.id.check_tv_b:
                toggleOption(1);
                break;
            case R.id.check_tv_c:
                toggleOption(2);
                break;
            case R.id.check_tv_d:
                toggleOption(3);
                break;
            case R.id.check_tv_e:
                toggleOption(4);
                break;
            case R.id.check_tv_f:
                toggleOption(5);
                break;

            case R.id.btn_commit:
                commitAnswer();
                break;

            case R.id.btn_card_close:
                hideWithAnimation();
                break;

            default:
                break;
        }
    }

    /**
     * Called by the timer's stop, which includes commit and end.
     */
    @Override
    public void onStop() {
        isInitialized = false;
        setVisibility(GONE);
    }

    @Override
    public void onTimeOver() {
        isInitialized = false;
        setVisibility(GONE);
        ToastUtil.showToast(getResources().getString(R.string.answer_sheet_time_over));
        if (timeText != null) {
            timeText.setTextColor(getResources().getColor(R.color.answer_time_text_color));
        }
    }

    @Override
    public void onTimer(String timeTextStr, int leftCountDownTime) {
        if (timeText != null) {
            timeText.setText(timeTextStr);
            if (leftCountDownTime <= 10) {
                timeText.setTextColor(getResources().getColor(R.color.ff_red_));
            }
        }
    }

    public void setAnswerListener(OnAnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    public void setInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public void setListener(IAnswerSheetState listener) {
        this.stateListener = listener;
    }

    public void setSheetMessage(AnswerSheetMessage sheetMessage) {
        this.sheetMessage = sheetMessage;
        initWidget();
    }

    public void setSlideInAnimation() {
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_slide_in_bottom));
    }

    /**
     * initWidget is a no-op once initialized, and start is a no-op while the timer runs.
     * Re-showing mid-round therefore keeps the remaining time and the chosen answers, while a
     * first show clears the previous round's answers.
     */
    @Override
    public void show() {
        initWidget();
        AnswerSheetTimer.get().addCallBack(this);
        AnswerSheetTimer.get().start();
        // The label colour is reset only when at least ten seconds remain, so it stays red when
        // the sheet is reopened in the last seconds.
        if (AnswerSheetTimer.get().getCountdownTime() >= 10) {
            timeText.setTextColor(getResources().getColor(R.color.answer_time_text_color));
        }
        restoreChecked();
        setSlideInAnimation();
        setVisibility(View.VISIBLE);
    }

    public interface OnAnswerListener {
        void onCommitClick();
    }
}
