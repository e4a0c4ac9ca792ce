// Stand-in for the ad SDK's slide gesture helper (ad rendering, not rebuilt): the interceptor hosts hand in.
package com.tencent.ams.fusion.widget.slideinteractive;

public class SlideGestureViewHelper {
    /** Handed in by the host to take touches from the slide gesture. */
    public interface Interceptor {
    }
}
