/*
 * Builds one ConnectEvent listener that the portrait and landscape connect cards share, so a click
 * or dismiss on either card hides both. The views come from setLayout and the course request from
 * setRequestInfo. Either may be null, and the listener checks before using them. A main-thread
 * handler is created up front and exposed, so other code can post delayed work that each click or
 * dismiss then cancels.
 */
package com.tencent.edu.module.audiovideo.connect.controller;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.marketing.pop.MarketConnectView;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.audiovideo.widget.ClassroomLandscape;
import com.tencent.edu.module.audiovideo.widget.ClassroomPortrait;
import com.tencent.pblivelastevent.PbLiveLastEvent;

public class ConnectCardPresenter {

    private static final String TAG = "ConnectCardPresenter";
    private ClassroomPortrait portrait;
    private ClassroomLandscape landscape;

    private RequestInfo requestInfo;
    private Handler delayHandler;
    private MarketConnectView.ConnectEvent connectCardEvent;

    public ConnectCardPresenter() {
        initEvents();
    }

    private void initEvents() {
        // Bound to the main looper, so posted tasks run on the UI thread.
        delayHandler = new Handler(Looper.getMainLooper());
        connectCardEvent =
                new MarketConnectView.ConnectEvent() {
                    @Override
                    public void onClick(boolean isConnect, PbLiveLastEvent.LiveEventInfo info) {
                        if (portrait != null && portrait.marketConnectView != null) {
                            portrait.marketConnectView.dismiss();
                        }
                        if (landscape != null && landscape.mConnectCardView != null) {
                            landscape.mConnectCardView.dismiss();
                        }

                        // Passing null removes every pending callback and message on this handler,
                        // which cancels any delayed card work before the click is handled.
                        delayHandler.removeCallbacksAndMessages(null);
                        // Both cards are still dismissed when no request info is set; only the
                        // click handling is skipped.
                        if (requestInfo == null) {
                            LogUtils.e(TAG, "connect event not handle by course info is null");
                            return;
                        }
                        LiveConnectUtil.onConnectCardClick(requestInfo, isConnect, info);
                    }

                    @Override
                    public void onDismiss() {
                        if (portrait != null && portrait.marketConnectView != null) {
                            portrait.marketConnectView.setIsShow(false);
                            portrait.marketConnectView.setVisibility(View.GONE);
                        }
                        if (landscape != null && landscape.mConnectCardView != null) {
                            landscape.mConnectCardView.setIsShow(false);
                            landscape.mConnectCardView.setVisibility(View.GONE);
                        }
                        // This is the same handler as delayHandler, so a dismissal also drops
                        // every pending delayed task.
                        getDelayHandler().removeCallbacksAndMessages(null);
                    }
                };
    }

    public MarketConnectView.ConnectEvent getConnectCardEvent() {
        return connectCardEvent;
    }

    public Handler getDelayHandler() {
        return delayHandler;
    }

    /**
     * Either layout may be null; the listener then skips that orientation.
     */
    public void setLayout(ClassroomPortrait portrait, ClassroomLandscape landscape) {
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public void setRequestInfo(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

}
