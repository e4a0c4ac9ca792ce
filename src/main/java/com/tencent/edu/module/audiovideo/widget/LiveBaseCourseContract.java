/*
 * Pairs a live-course view with its presenter. The view extends BaseView typed on this contract's
 * Presenter and offers hooks for mute modes, removal from the room, renaming, course application
 * and reporting. The presenter starts a session from request info and handles orientation, closing
 * the video session and class-time reporting.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.commonview.activity.BasePresenter;
import com.tencent.edu.commonview.activity.BaseView;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

public interface LiveBaseCourseContract {

    interface ILiveView extends BaseView<Presenter> {
        void switchForbidModeForAll(boolean isForbidModeForAll, boolean isStudentSelfForbidAll);

        void switchForbidModeForSelf(boolean isForbidModeForSelf, boolean isHasOpenMic);

        void kickLogout();

        void showChangeNameBtn();

        void finish();

        void onGetOut(String s);

        void courseApply();

        void reportSendMessage();

        void reportSeeTeacherOnly(boolean isTeacherOnly);
    }


    interface Presenter extends BasePresenter{
        /**
         * Same five methods, with the same signatures apart from parameter names, appear in
         * LiveCourseContract.Presenter.
         */
        EduAVSession start(RequestInfo requestInfo);

        void switchOrientation(boolean isFullScreen);

        void closeVideoSession();

        void initOrientation(boolean isFullScreen);

        void reportUserClassTime();
    }
}
