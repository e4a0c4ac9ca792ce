// Stand-in for the ad SDK's shake-scroll widget (a device sensor widget, not rebuilt): where the scroll ball is.
package com.tencent.ams.music.widget;

public enum ShakeScrollState {
    FIXED_LEFT,
    MOVE_LEFT,
    MOVE_RIGHT,
    FIXED_RIGHT
}
