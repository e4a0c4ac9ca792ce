/*
 * Bottom control bar for landscape video. It inflates the layout and exposes its microphone, stop
 * and camera buttons both through getters and through listener setters. The buttons' selected
 * state carries the on/off status: a selected mike means muted, and the camera's selection is set
 * by setCameraSelect. The camera button starts hidden until setCameraBtnVisible(true) is called.
 */
package com.tencent.edu.module.audiovideo.videolink.view.landscape;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.edu.R;

public class VideoBottomLandscapeLayout extends LinearLayout {
    private ImageButton cameraBtn;
    private ImageButton stopVideoBtn;
    private ImageButton mikeBtn;
    private View rootView;

    public VideoBottomLandscapeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VideoBottomLandscapeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public VideoBottomLandscapeLayout(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_landscape_bottom_video, this);
        mikeBtn = (ImageButton) rootView.findViewById(R.id.classroom_action_mike);
        stopVideoBtn = (ImageButton) rootView.findViewById(R.id.classroom_action_stop);
        cameraBtn = (ImageButton) rootView.findViewById(R.id.classroom_action_camera);
        setCameraBtnVisible(false);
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
     * The listener is captured and run on click with cameraBtn as its view, so it must be
     * non-null; passing null installs a wrapper rather than clearing the listener.
     */
    public void setCameraClickListener(final OnClickListener listener) {
        cameraBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(cameraBtn);
            }
        });
    }

    public void setCameraSelect(boolean select) {
        cameraBtn.setSelected(select);
    }

    public void setMikeClickListener(final OnClickListener listener) {
        mikeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(mikeBtn);
            }
        });
    }

    /**
     * Unlike the camera and mike setters, this hands the listener to the button unwrapped, so null
     * clears it.
     */
    public void setStopVideoClickListener(final OnClickListener listener) {
        stopVideoBtn.setOnClickListener(listener);
    }

    /**
     * Each show or hide also clears the selected state of mike and camera, so callers must reapply
     * the mute and camera state after making the bar visible again.
     */
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
        mikeBtn.setSelected(false);
        cameraBtn.setSelected(false);
    }

}
