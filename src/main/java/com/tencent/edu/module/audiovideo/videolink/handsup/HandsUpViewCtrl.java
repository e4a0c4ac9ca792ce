/*
 * Owns at most one HandsUpView inside the given container and forwards each IHandsViewCtrl call to
 * it. When no view is attached, commands do nothing and queries return false. attachHandsUpView
 * replaces any existing view, while detach and onDestroy stop its timer and remove it. After
 * markChangedRoleFail, attach refuses for the rest of this object's life, because the flag is
 * never cleared.
 */
package com.tencent.edu.module.audiovideo.videolink.handsup;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsViewCtrl;
import com.tencent.edu.utils.IEduListener;

public class HandsUpViewCtrl implements IHandsViewCtrl {

    private final Context context;
    private final FrameLayout container;
    private final IHandsUpOptListener optListener;
    private HandsUpView handsUpView;
    /**
     * Set only by markChangedRoleFail and never reset.
     */
    private boolean roleChangeFailed;
    private boolean studyStyle;



    /**
     * Package-private, so instances are built from within this package only.
     */
    HandsUpViewCtrl(Context context, FrameLayout container, IHandsUpOptListener optListener, boolean studyStyle) {
        this.context = context;
        this.container = container;
        this.optListener = optListener;
        this.studyStyle = studyStyle;
    }

    /**
     * Stops the old view's timer before removing it, so no orphaned Timer keeps posting ticks. The
     * new view gets the listener and icon style but starts in the layout's default panel state.
     */
    @Override
    public void attachHandsUpView() {
        if (roleChangeFailed) {
            return;
        }

        if (handsUpView != null) {
            handsUpView.onDestroy();
            container.removeView(handsUpView);
        }

        // 初始化
        handsUpView = new HandsUpView(context);
        handsUpView.setOptListener(optListener);
        handsUpView.setHandUpIcon(studyStyle);

        container.addView(handsUpView);
    }

    @Override
    public void cancelHandsUp() {
        if (handsUpView != null) {
            handsUpView.cancelHandsUp();
        }
    }

    /**
     * Detaching and destroying do the same work. The controller stays reusable through
     * attachHandsUpView unless a role change has failed.
     */
    @Override
    public void detachHandsUpView() {
        onDestroy();
    }

    @Override
    public void getVisibleRect(Rect globalRect) {
        if (handsUpView != null) {
            handsUpView.getVisibleRect(globalRect);
        }
    }

    @Override
    public void handsUpLineToWait() {
        if (handsUpView != null) {
            handsUpView.handsUpLineToWait();
        }
    }

    @Override
    public boolean isHandUp() {
        return handsUpView != null && handsUpView.isHandUp();
    }


    @Override
    public boolean isHandUpWaiting() {
        return handsUpView != null && handsUpView.isHandUpWaiting();
    }

    @Override
    public boolean isTeacherOpenHandsup() {
        return handsUpView != null && handsUpView.isTeacherOpenHandsup();
    }

    @Override
    public boolean isSpeaking() {
        return handsUpView != null && handsUpView.isSpeaking();
    }

    /**
     * The flag is set before detaching, so any later attachHandsUpView returns early.
     */
    @Override
    public void markChangedRoleFail() {
        roleChangeFailed = true;
        detachHandsUpView();
    }

    @Override
    public void onDestroy() {
        if (handsUpView != null) {
            handsUpView.onDestroy();
            container.removeView(handsUpView);
            handsUpView = null;
        }
    }

    @Override
    public void setHandsUpEnable(boolean enable) {
        if (handsUpView != null) {
            handsUpView.setHandsUpEnable(enable);
        }
    }

    @Override
    public void showHandUpIcon() {
        if (handsUpView != null) {
            handsUpView.showHandUpIcon();
        }
    }

    @Override
    public void showHandsUpWithAnimation(IEduListener<Rect> finishListener) {
        if (handsUpView != null) {
            handsUpView.showHandsUpWithAnimation(finishListener);
        }
    }

    @Override
    public void showInvite() {
        if (handsUpView != null) {
            handsUpView.showInvite();
        }
    }

    /**
     * Forwards to showTalkNew, which only hides the line and wait panels and starts no talk timer.
     */
    @Override
    public void showTalk() {
        if (handsUpView != null) {
            handsUpView.showTalkNew();
        }
    }


    @Override
    public void showTips(String text) {
        if (handsUpView != null) {
            handsUpView.showTips(text);
        }
    }

    /**
     * Ends any running hands-up animation state first, then picks the bottom margin. Landscape
     * uses the classroom bottom bar height and portrait uses the hands-up bottom padding, both
     * applied to all three panels.
     */
    @Override
    public void switchOrientation(boolean isLandscape) {
        if (handsUpView != null) {
            handsUpView.setAnimationEnd();

            if (isLandscape) {
                int bottom = context.getResources().getDimensionPixelSize(R.dimen.classroom_bottom_bar_height);
                handsUpView.updateMarginBottom(bottom);
            } else {
                int bottom = context.getResources().getDimensionPixelSize(R.dimen.handsup_bottom_padding);
                handsUpView.updateMarginBottom(bottom);
            }
        }
    }

    @Override
    public void updateWaitNumber(int num) {
        if (handsUpView != null) {
            handsUpView.updateWaitNumber(num);
        }
    }
}
