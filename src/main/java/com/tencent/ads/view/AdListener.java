package com.tencent.ads.view;

import com.tencent.ads.data.AdVideoItem;

/**
 * What the host's player gives an ad view: it gets the ad videos to play and the ad events, and tells the play
 * position (seconds) and its device.
 */
public interface AdListener {

    void onReceiveAd(AdVideoItem[] videoItems, int adType);

    void onFailed(ErrorCode errorCode);

    void onSkipAdClicked();

    void onForceSkipAd();

    void onWarnerTipClick();

    void onLandingViewWillPresent();

    int reportPlayPosition();

    String getDevice();
}
