// Stand-in for the ad SDK's curtain widget (ad rendering, not rebuilt): only the gesture callback the app implements.
package com.tencent.ams.fusion.widget.slideup;

import android.view.MotionEvent;

public class CurtainWidget {
    /** The curtain's gesture: press, release, cancel and each touch. */
    public interface GestureCallback {
        void onPress();

        void onRelease();

        void onCancel();

        void onTouch(MotionEvent event);
    }
}
