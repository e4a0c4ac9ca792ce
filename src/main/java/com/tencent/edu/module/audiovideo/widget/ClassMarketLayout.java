/*
 * Compound row that inflates layout_sale_class into itself and offers setters for a teacher
 * avatar, a name and a description text. Every constructor chains to the three-argument one, which
 * calls init. init inflates the layout and looks up the three views, so the setters can be used as
 * soon as construction finishes. The avatar loads asynchronously through ImageLoaderProxy, using
 * options built by getAvatarOpt.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.kernel.AppRunTime;

public class ClassMarketLayout extends LinearLayout {
    private static final String TAG = ClassMarketLayout.class.getSimpleName();

    private ImageView avatarView;
    private TextView descView;
    private TextView infoNameView;


    /**
     * Builds a new options object on each call: the empty_face_1 placeholder for empty URLs and
     * failures, memory and disk caching, RGB_565 bitmaps with power-of-two downsampling, and a 300
     * ms fade-in.
     */
    public DisplayImageOptions getAvatarOpt() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.empty_face_1)
                .showImageOnFail(R.drawable.empty_face_1)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        return options;
    }

    public ClassMarketLayout(Context context) {
        this(context, null);
    }


    public ClassMarketLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassMarketLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Inflates with the application context from AppRunTime rather than this view's context,
        // and attaches the result to this layout.
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(R.layout.layout_sale_class, this);

        avatarView = (ImageView)findViewById(R.id.teacher_avatar);
        infoNameView = (TextView)findViewById(R.id.teacher_info_name);
        descView = (TextView)findViewById(R.id.class_info_desc);

        // Returning false leaves each touch unconsumed, so it goes on to the view's own touch
        // handling and to its parents.
        avatarView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        descView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        infoNameView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    public void setAvatar(String iconUrl) {
        // A null URL leaves the current image unchanged.
        if (iconUrl != null) {
            if (!iconUrl.startsWith("http:") && !iconUrl.startsWith("https:")) {
                iconUrl = "http://" + iconUrl;
            }
            ImageLoaderProxy.displayImage(iconUrl, avatarView, getAvatarOpt());
        }
    }


    public void setClassMarketInfo(String classInfo) {
        descView.setText(classInfo);
    }

    public void setInfoName(String infoName) {
        infoNameView.setText(infoName);
    }
}
