/*
 * Fades the detail action bar in or out in 12 alpha steps, one step every 10 ms on the UI thread
 * handler. onScrollOverAnim sets the direction and, when the bar rests at the opposite end, starts
 * the shared runnable. Each run moves step one notch toward 0 or stepCount and reposts itself
 * until that end is reached. uninit removes any pending frame.
 */
package com.tencent.edu.module.knowledge.top;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.BaseActivity;

class ActionBarFadeController {

    private static final int FRAME_INTERVAL_MS = 10;

    private Context context;
    private KnowledgeDetailActionBar actionBar;
    /**
     * Current position from 0 (transparent) to stepCount (opaque).
     */
    private int step = 0;
    private int stepCount = 12;
    private boolean showing = false;

    ActionBarFadeController(Context context, KnowledgeDetailActionBar actionBar) {
        this.context = context;
        this.actionBar = actionBar;
    }

    private void updateAlpha() {
        if (showing) {
            if (step == stepCount) {
                return;
            }
            step += 1;
        } else {
            if (step == 0) {
                return;
            }
            step -= 1;
        }
        // Integer math: step 6 of 12 gives 6 * 255 / 12 = 127.
        final int alpha = step * 255 / stepCount;
        actionBar.setAlpha(alpha);
    }

    private void scheduleNext() {
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(animRunnable, FRAME_INTERVAL_MS);
    }

    private boolean shouldAnimate() {
        return (showing && step == 0) || (!showing && step == stepCount);
    }

    private boolean isFinished() {
        return (showing && step == stepCount) || (!showing && step == 0);
    }

    private Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the chain once the hosting activity is destroyed, so no frame touches a dead
            // view.
            if (context instanceof BaseActivity && ((BaseActivity) context).isActivityDestroyed()) {
                return;
            }
            if (isFinished()) {
                return;
            }
            updateAlpha();
            scheduleNext();
        }
    };

    public void onScrollOverAnim(boolean showing) {
        this.showing = showing;
        // Only starts from a resting end; if a fade is already running, the live runnable simply
        // heads the other way on its next frame.
        if (shouldAnimate()) {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(animRunnable);
            scheduleNext();
        }
    }

    public void uninit() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(animRunnable);
    }
}
