/*
 * Declares what a hand-up view controller exposes: attaching and detaching its view, switching
 * between icon, invite and talk displays, querying the waiting, raised, speaking and
 * teacher-enabled states, and showing tips, wait counts and an animated entrance.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import android.graphics.Rect;

import com.tencent.edu.utils.IEduListener;

public interface IHandsViewCtrl {

    void attachHandsUpView();

    void detachHandsUpView();

    void showHandUpIcon();

    void showInvite();

    void showTalk();

    void handsUpLineToWait();

    boolean isHandUpWaiting();

    boolean isHandUp();

    boolean isTeacherOpenHandsup();

    boolean isSpeaking();

    void cancelHandsUp();

    void markChangedRoleFail();

    void setHandsUpEnable(boolean enable);

    void switchOrientation(boolean isHorizon);

    void showTips(String tips);

    void updateWaitNumber(int number);

    void getVisibleRect(Rect result);

    void showHandsUpWithAnimation(IEduListener<Rect> endStateListener);

    void onDestroy();
}
