/*
 * Builds waiting dialogs from a fixed layout, with an optional message and an image that keeps
 * rotating. Touching outside and the normal cancel path are both turned off. When shouldCancel is
 * true, a key listener lets the back key dismiss the dialog; the two-argument overload sets it to
 * true.
 */
package com.tencent.edu.module.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

public class LoadingDialog {

    /**
     * Uses the login_waiting string as the message and allows the back key to dismiss.
     */
    public static EduCustomizedDialog createLoginWaitingDialog(Activity activity) {
        String wording = activity.getString(R.string.login_waiting);
        return createWaitingDialog(activity, wording);
    }

    public static EduCustomizedDialog createWaitingDialog(final Activity parentActivity, String wording) {
        return createWaitingDialog(parentActivity, wording, true);
    }

    public static EduCustomizedDialog createWaitingDialog(Activity parentActivity, String wording, boolean shouldCancel) {
        EduCustomizedDialog waitingDialog = DialogUtil.createFullyCustomizedDialog(parentActivity, R.layout.layout_waiting_for_login);

        // With an empty or null message, the layout's own text is kept.
        if (!TextUtils.isEmpty(wording)) {
            TextView wordingTv = waitingDialog.findViewById(R.id.tv_wording);
            wordingTv.setText(wording);
        }

        final View rotateImgView = waitingDialog.findViewById(R.id.loading_img_view);
        Animation operatingAnim = AnimationUtils.loadAnimation(parentActivity, R.anim.loading_rotate_anim);

        // A linear interpolator keeps the rotation at a constant speed.
        if (operatingAnim != null) {
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            rotateImgView.setAnimation(operatingAnim);
            operatingAnim.start();
        }

        // A transparent background leaves only the layout's content visible.
        waitingDialog.setCustomizedBackground(new ColorDrawable(Color.TRANSPARENT));
        waitingDialog.setCanceledOnTouchOutside(false);
        waitingDialog.setCancelable(false);
        // Back key dismisses the dialog only when cancelling is allowed
        if (shouldCancel) {
            waitingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        return true;
                    }
                    // Other keys are not consumed and go on to normal dialog handling.
                    return false;
                }
            });
        }
        return waitingDialog;
    }
}
