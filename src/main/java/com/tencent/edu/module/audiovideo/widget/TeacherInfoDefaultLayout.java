/*
 * Shows a teacher's name, description and avatar in a LinearLayout. init inflates the layout into
 * this view and keeps the three child views that the setters write to. setImage loads the avatar
 * through ImageLoaderProxy with a placeholder for empty or failed loads. setVisibility(boolean,
 * boolean) changes only alpha, so the layout keeps its space and stays in the hierarchy.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.imageloader.displayer.CircleBitmapDisplayer;
import com.tencent.edu.commonview.widget.RoundImageExView;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;

public class TeacherInfoDefaultLayout extends LinearLayout {

    private static final String LOG_TAG = "TeacherInfoDefaultLayout";
    private TextView titleView;
    private TextView descView;
    private RoundImageExView imageView;

    public TeacherInfoDefaultLayout(Context context) {
        this(context, null);
    }


    public TeacherInfoDefaultLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeacherInfoDefaultLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds new options on each call. RGB_565 uses 2 bytes per pixel, and both the empty-URI and
     * failure cases show empty_face_1.
     */
    private DisplayImageOptions getTeacherInfoImagePicOpt() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_face_1)
                .showImageOnFail(R.drawable.empty_face_1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new CircleBitmapDisplayer())
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    public void init() {
        // Inflated with the application context and attached to this layout.
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(R.layout.layout_classroom_default, this);
        titleView = (TextView) findViewById(R.id.teacher_info_name);
        descView = (TextView) findViewById(R.id.teacher_info_desc);
        imageView = (RoundImageExView) findViewById(R.id.teacher_info_image);
    }

    public void setDescription(String description) {
        EduLog.d(LOG_TAG, "setDescription : " + description);
        descView.setText(description);
    }

    public void setImage(String image) {
        // A null image leaves whatever the view showed before.
        if (image != null) {
            String url = image.startsWith("http") ? image : "http:" + image;
            ImageLoaderProxy.displayImage(url, imageView, getTeacherInfoImagePicOpt());
        }
    }

    public void setTitle(String title) {
        EduLog.d(LOG_TAG, "setTitle :" + title);
        titleView.setText(title);
    }

    public void setVisibility(boolean visible, boolean animate) {
        if (animate) {
            // Fades alpha to 1 or 0 over 200 ms. The view's visibility flag is unchanged.
            animate().alpha(visible ? 1 : 0).setDuration(200).start();
        } else {
            setAlpha(visible ? 1 : 0);
        }
    }
}
