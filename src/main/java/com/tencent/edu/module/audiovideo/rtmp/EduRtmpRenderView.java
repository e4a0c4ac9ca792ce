/*
 * Hosts a single TextureRenderView, created in the constructor and added to fill this FrameLayout,
 * and exposes it through getContentView for EduRtmpPlayer.setPlayerView to render into.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.arm.player.view.TextureRenderView;

public class EduRtmpRenderView extends FrameLayout {
    private TextureRenderView contentView;

    /**
     * Delegates with null attributes, so both constructors build the same child view.
     */
    public EduRtmpRenderView(@NonNull Context context) {
        this(context, null);
    }

    public TextureRenderView getContentView() {
        return contentView;
    }

    public EduRtmpRenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentView = new TextureRenderView(context);
        // The texture view fills this layout and is centered.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
