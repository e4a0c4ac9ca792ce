/*
 * Small dialog that shows a spinning icon with text while work runs, then a success or failure
 * image. The constructor builds the dialog at once. showDialog() shows or hides it, and
 * changeState() swaps its content while recording the current PageState for getPageState(). The
 * failed state also fades the dialog layout out over 1.5 s and hides the dialog when the fade
 * ends.
 */
package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;

public class SmallLoadingDialog {
    private Context                mContext         = null;
    private EduCustomizedDialog     mDialog          = null;
    private View                   mLoadingVew      = null;
    private ImageView              mResultImageView = null;
    private TextView               mStateTextView   = null;
    private Animation              mRotateAnimation = null;
    /**
     * Starts as hide, and showDialog(false) resets it to hide. The fade-out after LoadingFailed
     * hides the dialog but leaves LoadingFailed here.
     */
    private PageState mState           = PageState.hide;

    public enum PageState {
        Loading, LoadingFailed, LoadingSuccess, hide
    }

    public SmallLoadingDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        mDialog = DialogUtil.createFullyCustomizedDialog(mContext, R.layout.layout_small_loading_dialog);

        mLoadingVew = mDialog.findViewById(R.id.loading_img_view);
        mRotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.loading_rotate_anim);
        if (mRotateAnimation != null) {
            // LinearInterpolator keeps the rotation speed constant instead of speeding up and
            // slowing down each cycle.
            mRotateAnimation.setInterpolator(new LinearInterpolator());
            mLoadingVew.setAnimation(mRotateAnimation);
        }

        mDialog.setCustomizedBackground(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside are ignored, but back still cancels, which reaches the listener given to
        // setOnDialogCanceled().
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(true);

        // 获取进度显示文案TextView 和 状态替换图片
        mStateTextView = (TextView) mDialog.findViewById(R.id.state_textview);
        mResultImageView = (ImageView) mDialog.findViewById(R.id.loading_result_view);
    }

    private void setText(String content) {
        // This is null when the layout has no state_textview, and text updates are then skipped.
        if (mStateTextView == null) {
            return;
        }

        mStateTextView.setText(content);
    }

    /**
     * 更改Page状态：加载中、加载成功和加载失败
     * 加载失败：显示对话框短暂显示
     */
    public void changeState(PageState state, String content) {
        mState = state;
        switch (state) {
            case Loading:
                setText(content);
                mLoadingVew.setVisibility(View.VISIBLE);
                // The animation is reattached because the success and failed branches clear it.
                mLoadingVew.setAnimation(mRotateAnimation);
                mResultImageView.setVisibility(View.GONE);
                break;

            case LoadingSuccess:
                setText(content);
                mLoadingVew.clearAnimation();
                mLoadingVew.setVisibility(View.GONE);
                mResultImageView.setImageResource(R.drawable.smallloadingsuccess);
                mResultImageView.setVisibility(View.VISIBLE);
                break;

            case LoadingFailed:
                setText(content);
                mLoadingVew.clearAnimation();
                mLoadingVew.setVisibility(View.GONE);
                mResultImageView.setImageResource(R.drawable.smallloadingfailed);
                mResultImageView.setVisibility(View.VISIBLE);

                // Opacity goes from 1.0 to 0.1 over 1500 ms, and only then is the dialog hidden,
                // so the failure image stays readable for that time.
                AlphaAnimation submitAlphaAnimation = new AlphaAnimation(1.0f, 0.1f);
                submitAlphaAnimation.setDuration(1500);
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mDialog != null) {
                            // hide() keeps the dialog, so showDialog(true) can show it again.
                            mDialog.hide();
                        }
                    }
                };
                submitAlphaAnimation.setAnimationListener(animationListener);
                View loadingDlgLayoutView = mDialog.findViewById(R.id.loading_dialog_layout);
                loadingDlgLayoutView.setAnimation(submitAlphaAnimation);
                break;

            default:
                break;
        }
    }

    public EduCustomizedDialog getLoadingDialog() {
        return mDialog;
    }

    public PageState getPageState() {
        return mState;
    }

    public void setOnDialogCanceled(DialogInterface.OnCancelListener cancelListener) {
        if (mDialog != null) {
            mDialog.setOnCancelListener(cancelListener);
        }
    }

    public void showDialog(boolean isShow) {
        if (mDialog != null) {
            if (isShow) {
                mDialog.show();
            } else {
                mState = PageState.hide;
                mDialog.hide();
            }
        }
    }
}
