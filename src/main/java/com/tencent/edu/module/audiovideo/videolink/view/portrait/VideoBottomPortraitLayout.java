/*
 * Portrait counterpart of the landscape bar, built on a ConstraintLayout, with the same three
 * buttons, getters and listener setters. A selected mike means muted, and a selected camera means
 * opened, as set by setCameraState. Unlike the landscape bar, initViews leaves the camera button's
 * visibility as the layout file sets it.
 */
package com.tencent.edu.module.audiovideo.videolink.view.portrait;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.edu.R;

public class VideoBottomPortraitLayout extends ConstraintLayout {
    private ImageButton cameraBtn;
    private ImageButton stopVideoBtn;
    private ImageButton mikeBtn;
    private View rootView;

    public VideoBottomPortraitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoBottomPortraitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public VideoBottomPortraitLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_portrait_bottom_video, this);
        mikeBtn = (ImageButton) rootView.findViewById(R.id.classroom_action_mike);
        stopVideoBtn = (ImageButton) rootView.findViewById(R.id.classroom_action_stop);
        cameraBtn = (ImageButton) rootView.findViewById(R.id.classroom_action_camera);
    }

    public ImageButton getCameraBtn() {
        return cameraBtn;
    }

    public ImageButton getMikeBtn() {
        return mikeBtn;
    }

    public ImageButton getStopVideoBtn() {
        return stopVideoBtn;
    }

    public void muteAudio(boolean mute) {
        mikeBtn.setSelected(mute);
    }

    public void setCameraBtnVisible(boolean visible) {
        cameraBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener is captured and run on click with cameraBtn as its view, so a null listener
     * installs a wrapper instead of clearing the click handler.
     */
    public void setCameraClickListener(final OnClickListener listener) {
        cameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(cameraBtn);
            }
        });
    }

    public void setCameraState(boolean opened) {
        cameraBtn.setSelected(opened);
    }

    /**
     * The mike listener likewise receives mikeBtn and must not be null.
     */
    public void setMikeClickListener(final OnClickListener listener) {
        mikeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(mikeBtn);
            }
        });
    }

    /**
     * Set on the button directly, so null removes the handler.
     */
    public void setStopVideoClickListener(final OnClickListener listener) {
        stopVideoBtn.setOnClickListener(listener);
    }


    /**
     * Clears the mike and camera selected state on every call, so mute and camera state must be
     * set again after the bar reappears.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        mikeBtn.setSelected(false);
        cameraBtn.setSelected(false);
    }

}
