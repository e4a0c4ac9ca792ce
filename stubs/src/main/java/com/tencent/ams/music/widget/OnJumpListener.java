// Stand-in for the ad SDK's shake-scroll widget (a device sensor widget, not rebuilt): the jump the host performs.
package com.tencent.ams.music.widget;

public interface OnJumpListener {
    void jump(int type);
}
