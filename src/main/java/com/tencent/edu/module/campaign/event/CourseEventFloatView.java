/*
 * Inflates view_course_event_float_view and forwards GIF loading, path-based image loading, click
 * handling and cleanup to its single GifImageViewExt.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;

import java.io.File;

public class CourseEventFloatView extends FrameLayout {

    private GifImageViewExt gifImageView;

    public CourseEventFloatView(Context context) {
        this(context, null);
    }

    public CourseEventFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseEventFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_course_event_float_view, this);

        gifImageView = (GifImageViewExt)findViewById(R.id.img_gif);
    }

    /**
     * Call before discarding the view so the inner view can release its resources.
     */
    public void destroy() {
        gifImageView.destroy();
    }

    public void loadGif(File file) {
        gifImageView.initGif(file);
    }

    public void loadImage(String path) {
        ImageLoaderProxy.displayImage(path, gifImageView);
    }

    /**
     * The listener goes on the inner image, so taps on the frame outside it are not delivered.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        gifImageView.setOnClickListener(listener);
    }
}
