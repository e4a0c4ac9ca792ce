// Stand-in for the ad SDK's slide gesture filter (ad rendering, not rebuilt).
package com.tencent.ams.fusion.widget.common;

import android.graphics.PointF;

public interface SlideTouchFilter {
    boolean isValidSlide(PointF start, PointF end);
}
