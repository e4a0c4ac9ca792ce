/*
 * Defines the view and presenter roles for EduAVActivity and the presenter it creates. The view
 * side exposes the video layout and simple UI actions. The presenter side starts a session from
 * request info and controls orientation, the video session, and pausing, resuming and restarting
 * the live stream.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.commonview.activity.BasePresenter;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

public interface LiveCourseContract {

    interface ILiveView {
        EduVideoLayoutView getEduVideoView();

        boolean isRecruitCourse();

        void showToast();

        void showWarningDialog(String errorMsg);

        void stopVideoView();
    }


    interface Presenter extends BasePresenter {
        EduAVSession start(RequestInfo requestInfo);

        void switchOrientation(boolean landscape);

        void closeVideoSession();

        void initOrientation(boolean landscape);

        void reportUserClassTime();

        /**
         * EduAVActivity calls resumeLive from onStart and destroyLive when an "ev_live_pause"
         * event arrives.
         */
        void resumeLive();

        void destroyLive();

        /**
         * After an account change EduAVActivity calls closeSession and then startSession to
         * rebuild the room.
         */
        void closeSession();

        void startSession();
    }
}
