/*
 * A short text prompt that hides itself after a set time and coordinates with the study card
 * through PromptsViewMutualValue. setText shows a message only when the left-bottom slot is
 * allowed. The one-argument setVisibility override restarts or cancels the hide timer. The
 * two-argument form can also publish the prompt's state and block the study card while the prompt
 * is visible. A guide-dialog event hides the prompt, and unInit removes that observer along with
 * any pending hide.
 */
package com.tencent.edu.module.course.detail.top;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NotchUtil;
import com.tencent.edu.module.course.util.AudioUtil;

public class MutePromptsView extends LinearLayout {

    private final String TAG = MutePromptsView.class.getName();
    private static final long DEFAULT_DISPLAY_MS = 2000l;
    private TextView promptText;
    /**
     * Delay before auto-hide. The value persists, so a later plain show reuses the last duration
     * given to setText.
     */
    private long displayDurationMs = DEFAULT_DISPLAY_MS;
    /**
     * Records whether the notch margin has been added, so fitNotchScreen applies or removes it at
     * most once.
     */
    private boolean notchAdjusted;

    /**
     * Skips hiding once the activity is finishing or destroyed. isDestroyed exists only from API
     * 17, so older versions check finishing alone. The view's context must be an Activity.
     */
    private Runnable hideRunnable = () -> {
        if (!((Activity)getContext()).isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity)getContext()).isDestroyed())) {
            setVisibility(View.GONE, true);
        }
    };

    public MutePromptsView(Context context) {
        super(context);
        initView(context);
    }

    public MutePromptsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MutePromptsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_muteprompt, this);
        promptText = (TextView) findViewById(R.id.mute_prompt);
        EventMgr.getInstance().addEventObserver("ev_guidedlg_show", eventObserver);
    }

    public void fitNotchScreen() {
        fitNotchScreen(true);
    }

    public void setText(String content) {
        setText(content, DEFAULT_DISPLAY_MS);
    }

    public void setText(String content, long timeUntilHide) {
        if (!PromptsViewMutualValue.isLeftBottomCanShow()) {
            LogUtils.w(TAG, "mutePromptText can't show, because PromptsViewMutualValue limit");
            return;
        }
        promptText.setText(content);
        // Stored before showing because the setVisibility override reads it to schedule the hide;
        // for example, 5000 hides the prompt 5 s later.
        displayDurationMs = timeUntilHide;
        setVisibility(View.VISIBLE, true);
    }

    public void setVisibility(int visibility, boolean tellEnjoyStudyView) {
        if (tellEnjoyStudyView) {
            // The study card may show only while this prompt is not visible.
            PromptsViewMutualValue.setEnjoyStudyViewCanShow(visibility != View.VISIBLE);
            EventMgr.getInstance().notify("ev_prompts_view_state", Boolean.valueOf(visibility == View.VISIBLE));
        }
        setVisibility(visibility);
    }

    public void setVolume(int volume) {
        // Volume 0 shows the first fixed message, any volume up to the low-volume threshold shows
        // the second, and anything louder hides the prompt.
        if (volume == 0) {
            setText("\u5f53\u524d\u5904\u4e8e\u9759\u97f3\u72b6\u6001");
        } else if (volume <= AudioUtil.instance.getLowVolume()) {
            setText("\u5f53\u524d\u5904\u4e8e\u4f4e\u97f3\u91cf\u64ad\u653e\u72b6\u6001");
        } else {
            setVisibility(GONE, true);
        }
    }

    public void unInit() {
        removeCallbacks(hideRunnable);
        EventMgr.getInstance().delEventObserver("ev_guidedlg_show", eventObserver);
    }

    public void fitNotchScreen(boolean notch) {
        // Applies only when the requested state differs from the current one and the screen has a
        // notch.
        if ((notch && notchAdjusted) || (!notch && !notchAdjusted) || !NotchUtil.hasNotchScreen((Activity) getContext())) {
            return;
        }
        notchAdjusted = !notchAdjusted;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Positive status-bar height applies the shift and negative undoes it. For example, a 60
        // px bar moves a 20 px left margin to 80 and back to 20. Layout param types other than the
        // four below keep their margin.
        int extraLeftMargin = (notch ? 1 : -1) * StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(getContext());
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).leftMargin += extraLeftMargin;
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) layoutParams).leftMargin += extraLeftMargin;
        } else if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).leftMargin += extraLeftMargin;
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) layoutParams).leftMargin += extraLeftMargin;
        }
        this.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        // Any pending hide is cancelled first, so each show starts a fresh timer and a hide leaves
        // no timer behind.
        removeCallbacks(hideRunnable);
        if (visibility == VISIBLE) {
            postDelayed(hideRunnable, displayDurationMs);
        }
        super.setVisibility(visibility);
    }


    private final EventObserver eventObserver = new EventObserver(null) {

        @Override
        public void onEvent(String s, Object o) {
            // Any guide-dialog event hides the prompt and re-allows the study card; the event
            // value is ignored.
            setVisibility(View.GONE, true);
        }

    };

}
