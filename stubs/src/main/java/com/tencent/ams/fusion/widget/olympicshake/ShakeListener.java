// Stand-in for the ad SDK's shake listener (a device sensor widget, not rebuilt).
package com.tencent.ams.fusion.widget.olympicshake;

public interface ShakeListener {
    void onShake(double score, int duration);

    void onShakeEnd(double score);
}
