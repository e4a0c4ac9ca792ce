/*
 * Manages one HandsUpView inside a given FrameLayout. attachHandsUpView destroys and removes any
 * existing view, then builds a new one with the stored option listener and icon flag and adds it
 * to the container. Every other call forwards to the current view, or does nothing or returns
 * false when none is attached. markChangedRoleFail sets a flag that detaches the view and makes
 * later attach calls return without adding one; nothing here resets it.
 */
package com.tencent.edu.module.audiovideo.videolink.handsup;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsUpOptNewListener;
import com.tencent.edu.module.audiovideo.videolink.listener.IHandsViewNewCtrl;
import com.tencent.edu.utils.IEduListener;

public class HandsUpViewNewCtrl implements IHandsViewNewCtrl {

    private final Context                context;
    private final IHandsUpOptNewListener optListener;
    private final FrameLayout            container;
    private       HandsUpView            handsUpView;
    private       boolean                handUpIconEnabled;
    /**
     * Once true, it stays true for the life of this controller.
     */
    private       boolean                roleChangeFailed;

    /**
     * No view is created here; one appears only after attachHandsUpView.
     */
    HandsUpViewNewCtrl(Context context, FrameLayout container, IHandsUpOptNewListener optListener, boolean handUpIconEnabled) {
        this.context = context;
        this.container = container;
        this.optListener = optListener;
        this.handUpIconEnabled = handUpIconEnabled;
    }

    @Override
    public void attachHandsUpView() {
        if (roleChangeFailed) {
            return;
        }

        // The old view is destroyed before it is taken out of the container, so re-attaching never
        // leaves two views.
        if (null != handsUpView) {
            handsUpView.onDestroy();
            container.removeView(handsUpView);
        }

        handsUpView = new HandsUpView(context);
        handsUpView.setOptListener(optListener);
        // The icon flag is fixed at construction and applied to each new view.
        handsUpView.setHandUpIcon(handUpIconEnabled);
        container.addView(handsUpView);
    }

    @Override
    public void cancelHandsUp() {
        if (null != handsUpView) {
            handsUpView.cancelHandsUp();
        }
    }

    @Override
    public void detachHandsUpView() {
        onDestroy();
    }

    @Override
    public void getVisibleRect(Rect rect) {
        if (null != handsUpView) {
            handsUpView.getVisibleRect(rect);
        }
    }

    @Override
    public void handsUpLineToWait() {
        if (null != handsUpView) {
            handsUpView.handsUpLineToWait();
        }
    }

    @Override
    public boolean isHandUp() {
        // False whenever no view is attached; the other state queries behave the same way.
        return null != handsUpView && handsUpView.isHandUp();
    }

    @Override
    public boolean isHandUpWaiting() {
        return null != handsUpView && handsUpView.isHandUpWaiting();
    }

    @Override
    public boolean isSpeaking() {
        return null != handsUpView && handsUpView.isSpeaking();
    }

    @Override
    public boolean isTeacherOpenHandsup() {
        return null != handsUpView && handsUpView.isTeacherOpenHandsup();
    }

    @Override
    public void markChangedRoleFail() {
        // The flag is set before detaching so that any later attach is refused.
        roleChangeFailed = true;
        detachHandsUpView();
    }

    @Override
    public void onDestroy() {
        if (null != handsUpView) {
            handsUpView.onDestroy();
            container.removeView(handsUpView);
            // Clearing the field makes later calls no-ops and stops a second destroy of the same
            // view.
            handsUpView = null;
        }
    }

    @Override
    public void setHandsUpEnable(boolean enable) {
        if (null != handsUpView) {
            handsUpView.setHandsUpEnable(enable);
        }
    }

    @Override
    public void showHandUpIcon() {
        if (null != handsUpView) {
            handsUpView.showHandUpIcon();
        }
    }

    @Override
    public void showHandsUpWithAnimation(IEduListener<Rect> normalRectIEduListener) {
        if (null != handsUpView) {
            handsUpView.showHandsUpWithAnimation(normalRectIEduListener);
        }
    }

    @Override
    public void showInvite() {
        if (null != handsUpView) {
            handsUpView.showInvite();
        }
    }

    @Override
    public void showTalk() {
        if (null != handsUpView) {
            // Forwards to the view's showTalkNew rather than any other talk method.
            handsUpView.showTalkNew();
        }
    }

    @Override
    public void showTips(String tips) {
        if (null != handsUpView) {
            handsUpView.showTips(tips);
        }
    }

    @Override
    public void switchOrientation(boolean landscape) {
        if (null == handsUpView) {
            return;
        }

        // Any running animation is ended before the bottom margin changes.
        handsUpView.setAnimationEnd();

        // Landscape uses the classroom bottom bar height as the bottom margin, portrait uses
        // handsup_bottom_padding.
        if (landscape) {
            handsUpView.updateMarginBottom(context.getResources().getDimensionPixelSize(R.dimen.classroom_bottom_bar_height));
        } else {
            handsUpView.updateMarginBottom(context.getResources().getDimensionPixelSize(R.dimen.handsup_bottom_padding));
        }
    }

    @Override
    public void updateWaitNumber(int studentCount) {
        if (null != handsUpView) {
            handsUpView.updateWaitNumber(studentCount);
        }
    }
}
