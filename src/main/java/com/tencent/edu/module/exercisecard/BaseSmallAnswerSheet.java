/*
 * A collapsed countdown strip shown while a round runs with the full sheet hidden. Tapping it
 * hides the strip and asks the state listener to switch back to the full sheet. It registers with
 * the shared timer on show, updates its time label each tick, turns the label red in the last ten
 * seconds, and hides itself with a toast on timeout. Subclasses supply only the layout, and init
 * must run before show.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;

public abstract class BaseSmallAnswerSheet extends LinearLayout implements AnswerSheetTimer.TimerListener {
    private static final String logTag = "SmallExerciseCard";
    private TextView timeText;
    private IAnswerSheetState stateListener;

    public BaseSmallAnswerSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSmallAnswerSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public BaseSmallAnswerSheet(Context context) {
        super(context);
    }

    abstract int getResId();

    public void end() {
        AnswerSheetTimer.get().stop();
        setVisibility(View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void init() {
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(getResId(), this);
        // The whole strip is the tap target for expanding back to the full sheet.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (stateListener != null) {
                    stateListener.toBig();
                }
            }
        });

        timeText = (TextView) findViewById(R.id.tv_exercise_time);
    }

    /**
     * Left empty: a timer stop does not hide the strip; only end, hide, a tap or a timeout do.
     */
    @Override
    public void onStop() {
    }

    @Override
    public void onTimeOver() {
        setVisibility(View.GONE);
        ToastUtil.showToast(getResources().getString(R.string.answer_sheet_time_over));
        // Restores the white label colour so the next round starts with it.
        if (timeText != null) {
            timeText.setTextColor(getResources().getColor(R.color.white));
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

    public void setListener(IAnswerSheetState listener) {
        this.stateListener = listener;
    }

    /**
     * start is a no-op while the timer runs, so opening the strip joins the current countdown.
     * White is restored only when more than ten seconds remain.
     */
    public void show() {
        AnswerSheetTimer.get().addCallBack(this);
        AnswerSheetTimer.get().start();
        if (AnswerSheetTimer.get().getCountdownTime() > 10) {
            timeText.setTextColor(getResources().getColor(R.color.white));
        }
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        this.setAnimation(animation);
        this.setVisibility(View.VISIBLE);
    }
}
