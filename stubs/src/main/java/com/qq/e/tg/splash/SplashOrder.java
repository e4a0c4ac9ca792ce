// Stand-in for the ad SDK (GDT/Tangram; not served; it never delivers an ad): only the members the app calls.
package com.qq.e.tg.splash;

/** A fetched splash ad; none is ever fetched here. */
public class SplashOrder {
    private final String cl;
    private final String adIconText;
    private final boolean hideAdIcon;

    public SplashOrder(String cl, String adIconText, boolean hideAdIcon) {
        this.cl = cl;
        this.adIconText = adIconText;
        this.hideAdIcon = hideAdIcon;
    }

    public String getCl() {
        return cl;
    }

    public String getAdIconText() {
        return adIconText;
    }

    public boolean isHideAdIcon() {
        return hideAdIcon;
    }
}
