// Stand-in for the ad SDK's slide-up view (ad rendering, not rebuilt): only the animator interface the app implements.
package com.tencent.ams.fusion.widget.slideup;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class SlideUpView extends View {
    public SlideUpView(Context context) {
        super(context);
    }

    /** Animates the slide-up gesture: touches, release, finish and reset. */
    public interface TouchAnimator {
        void onTouchEvent(MotionEvent event);

        void onRelease();

        void onFinish();

        void onReset();
    }
}
