// Stand-in for the ad SDK's animatable widget interface (ad rendering, not rebuilt): what a widget's host drives.
package com.tencent.ams.fusion.widget.common;

public interface AnimatableWidget<L> {
    void start();

    void stop();

    void pause();

    void resume();

    void setListener(L listener);
}
