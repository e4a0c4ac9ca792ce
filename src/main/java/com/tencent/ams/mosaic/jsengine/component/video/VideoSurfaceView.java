/*
 * Sizes a SurfaceView to keep a video's aspect ratio under a named scale type. setVideoSize and
 * setScaleType only store values, which take effect when the view is next measured.
 */
package com.tencent.ams.mosaic.jsengine.component.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class VideoSurfaceView extends SurfaceView {

    private String scaleType = "centerCrop";

    private int videoWidth;
    private int videoHeight;

    public VideoSurfaceView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Until both video dimensions are non-zero and a scale type is set, normal SurfaceView
        // measuring applies.
        if (videoWidth == 0 || videoHeight == 0 || TextUtils.isEmpty(scaleType)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams)getLayoutParams()).topMargin = 0;
            ((ViewGroup.MarginLayoutParams)getLayoutParams()).bottomMargin = 0;
        }
        // getDefaultSize returns the spec size for AT_MOST or EXACTLY, and the video size only
        // when the spec is UNSPECIFIED.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        switch (scaleType) {
            case "fitXY":
                break;
            case "fitWidth":
                height = videoHeight * width / videoWidth;
                break;
            case "fitHeight":
                width = videoWidth * height / videoHeight;
                break;
            case "centerCrop":
                // Grows one side to cover the view. For a 1920x1080 video in a 1000x1000 spec,
                // 1920*1000 > 1000*1080, so width becomes 1920*1000/1080 = 1777 and height stays
                // 1000.
                if (videoWidth * height > width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                } else if (videoWidth * height < width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                }
                break;
            default:
                // Unknown types shrink one side to fit. The same 1920x1080 case keeps width 1000
                // and sets height to 1080*1000/1920 = 562.
                if (videoWidth * height > width * videoHeight) {
                    height = videoHeight * width / videoWidth;
                } else if (videoWidth * height < width * videoHeight) {
                    width = videoWidth * height / videoHeight;
                }
        }
        setMeasuredDimension(width, height);
    }

    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }
}
