// Stand-in for the ad SDK's shake-scroll widget (a device sensor widget, not rebuilt): which sensor drives it.
package com.tencent.ams.music.widget;

public enum SensorType {
    ORIENTATION,
    ACCELEROMETER,
    MIX
}
