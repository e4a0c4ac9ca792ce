/*
 * A floating badge view inflated from a layout, made of a gif-capable image view, a tappable
 * hotspot and a close button. Image loading and sizing go straight to the image view. Clicks are
 * split: the caller's click listener goes to the hotspot only, while the close button goes to a
 * separate close listener.
 */
package com.tencent.edu.module.campaign.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.vodplayer.widget.GifImageViewExt;
import com.tencent.edu.utils.EduLog;

import java.io.File;

public class OperationEventFloatView extends FrameLayout {
    private FrameLayout contentView;
    protected GifImageViewExt gifImageView;
    private View hotspotView;
    private OnCloseListener closeListener;

    public OperationEventFloatView(Context context) {
        this(context, null);
    }

    public OperationEventFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OperationEventFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Called from the constructor, so a subclass overriding initViews runs before its own
        // fields are initialised.
        initViews();
    }

    protected void initViews() {
        inflate(getContext(), R.layout.view_base_event_float_view, this);

        contentView = (FrameLayout) findViewById(R.id.content_view);
        gifImageView = (GifImageViewExt) findViewById(R.id.img_gif);

        hotspotView = findViewById(R.id.v_hotspot);
        hotspotView.setContentDescription("互联网就业课，0基础也能学");
        // Taps on close do nothing until setOnCloseListener has been called.
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            if (null != closeListener) {
                closeListener.onClose();
            }
        });
    }

    public void clear() {
        gifImageView.clear();
    }

    public void destroy() {
        gifImageView.destroy();
    }

    public void loadGif(int resId) {
        gifImageView.initGif(resId);
    }

    public void loadGif(File file) {
        gifImageView.initGif(file);
    }

    public void loadImage(String imgUrl) {
        ImageLoaderProxy.displayImage(imgUrl, gifImageView);
    }

    public void loadImage(File file) {
        ImageLoaderProxy.displayImage("file://" + file.getAbsolutePath(), gifImageView);

    }

    public void setImageDrawable(Drawable drawable) {
        gifImageView.setImageDrawable(drawable);
    }

    public void setImageViewSize(int width, int height) {
        ViewGroup.LayoutParams params = gifImageView.getLayoutParams();
        // Either side above 96 clamps both to a 96dp square. For example, 120x50 becomes 96x96dp,
        // while 40x60 stays 40x60dp.
        if (width > 96 || height > 96) {
            params.width = PixelUtil.dp2px(96.0F);
            params.height = PixelUtil.dp2px(96.0F);
        } else {
            params.width = PixelUtil.dp2px(width);
            params.height = PixelUtil.dp2px(height);
        }
        gifImageView.setLayoutParams(params);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The image gets a log-only listener that takes its taps, so only the hotspot runs the
        // caller's listener. The listener is not set on this FrameLayout itself.
        gifImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EduLog.d("onClick", "mGifImageView clicked");
            }
        });

        hotspotView.setOnClickListener(l);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public interface OnCloseListener {
        void onClose();
    }
}
