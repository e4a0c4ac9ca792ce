/*
 * Contract for the hand-raise view controller. It takes display updates such as the queue number,
 * tips, invite, talk and orientation, and answers state queries such as whether the teacher
 * enabled raising and whether the user is raised, waiting or speaking. It also lets the caller
 * attach, detach, animate and tear down the view. getVisibleRect fills a Rect the caller supplies
 * instead of returning one.
 */
package com.tencent.edu.module.audiovideo.videolink.listener;

import android.graphics.Rect;

import com.tencent.edu.utils.IEduListener;

public interface IHandsViewNewCtrl {


    void updateWaitNumber(int waitNumber);

    void showTips(String msg);


    /**
     * 切换横竖屏
     */
    void switchOrientation(boolean isLandscape);

    /**
     * 是否老师开启举手
     */
    boolean isTeacherOpenHandsup();

    /**
     * 老师邀请
     */
    void showInvite();

    /**
     * 学生上台了，开始讲话
     */
    void showTalk();

    /**
     * 是否举手了
     */
    boolean isHandUp();

    boolean isHandUpWaiting();


    boolean isSpeaking();

    /**
     * 切换角色结果
     */
    void markChangedRoleFail();

    void onDestroy();

    void handsUpLineToWait();

    public void getVisibleRect(Rect visibleRect);


    void setHandsUpEnable(boolean handsUpEnable);

    void cancelHandsUp();

    void showHandUpIcon();

    void attachHandsUpView();

    void detachHandsUpView();

    void showHandsUpWithAnimation(IEduListener<Rect> isGetRect);

}
