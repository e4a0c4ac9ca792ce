/*
 * Builds a blocking waiting dialog from a layout, with a linearly spinning icon and no cancel by
 * outside touch or the dialog's own cancel handling.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

public class LoginLoading {
    /**
     * Returns the dialog without showing it, so the caller decides when to call show() and must
     * dismiss it from code.
     */
    public static EduCustomizedDialog createWaitingDialog(Activity ParentActivity) {
        EduCustomizedDialog loadingDialog = DialogUtil.createFullyCustomizedDialog(ParentActivity, R.layout.loading_layout);
        View v = loadingDialog.findViewById(R.id.waiting_iocn);
        Animation circleAnima = AnimationUtils.loadAnimation(ParentActivity, R.anim.rotate_cw);
        // The spin is only attached when the animation resource loads; otherwise the icon stays
        // still.
        if (circleAnima != null) {
            // A linear interpolator gives the rotation a constant speed, with no easing at the
            // start or end of each turn.
            circleAnima.setInterpolator(new LinearInterpolator());
            v.setAnimation(circleAnima);
            circleAnima.start();
        }
        loadingDialog.setCustomizedBackground(new ColorDrawable(Color.TRANSPARENT));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // With both cancel paths turned off, key presses reach only this DialogKeyListener.
        loadingDialog.setOnKeyListener(new DialogKeyListener());
        return loadingDialog;
    }
}
