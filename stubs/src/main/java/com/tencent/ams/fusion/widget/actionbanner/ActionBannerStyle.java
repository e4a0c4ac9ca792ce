// Stand-in for the ad SDK's action banner style (ad rendering, not rebuilt): the sizes a banner is drawn with, in px.
package com.tencent.ams.fusion.widget.actionbanner;

public class ActionBannerStyle {
    public int getDimen30() {
        return 30;
    }

    public int getDimen43() {
        return 43;
    }

    public int getDimen80() {
        return 80;
    }

    public int getIconSize() {
        return 30;
    }

    public float getTranslationDistance() {
        return 50f;
    }

    public float getHalfIconSize() {
        return 15f;
    }
}
