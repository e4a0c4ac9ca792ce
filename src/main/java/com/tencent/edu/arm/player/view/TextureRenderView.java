package com.tencent.edu.arm.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.arm.player.IMediaPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A TextureView render target: it hands its surface to the player and lays itself out to the
 * video's aspect ratio.
 */
public class TextureRenderView extends TextureView implements IRenderView {
    private final CopyOnWriteArrayList<IRenderCallback> callbacks = new CopyOnWriteArrayList<>();
    private int videoWidth;
    private int videoHeight;
    private int videoSarNum;
    private int videoSarDen;
    private int videoRotation;
    private int aspectRatio = AR_ASPECT_FIT_PARENT;
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        this(context, null);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                surfaceWidth = width;
                surfaceHeight = height;
                ISurfaceHolder holder = getSurfaceHolder();
                for (IRenderCallback callback : callbacks) {
                    callback.onSurfaceCreated(holder, width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                surfaceWidth = width;
                surfaceHeight = height;
                ISurfaceHolder holder = getSurfaceHolder();
                for (IRenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(holder, 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                ISurfaceHolder holder = getSurfaceHolder();
                for (IRenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(holder);
                }
                surfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean shouldWaitForResize() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        if (videoSarNum > 0 && videoSarDen > 0) {
            this.videoSarNum = videoSarNum;
            this.videoSarDen = videoSarDen;
            requestLayout();
        }
    }

    @Override
    public void setVideoRotation(int degree) {
        videoRotation = degree;
        setRotation(degree);
        requestLayout();
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.add(callback);
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(getSurfaceHolder(), surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.remove(callback);
    }

    public ISurfaceHolder getSurfaceHolder() {
        return new InternalSurfaceHolder(this, surfaceTexture);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || aspectRatio == AR_MATCH_PARENT) {
            setMeasuredDimension(width, height);
            return;
        }
        boolean rotated = videoRotation == 90 || videoRotation == 270;
        float videoRatio;
        if (aspectRatio == AR_16_9_FIT_PARENT) {
            videoRatio = 16f / 9f;
        } else if (aspectRatio == AR_4_3_FIT_PARENT) {
            videoRatio = 4f / 3f;
        } else {
            videoRatio = (float) videoWidth / videoHeight;
            if (videoSarNum > 0 && videoSarDen > 0) {
                videoRatio = videoRatio * videoSarNum / videoSarDen;
            }
        }
        if (rotated) {
            videoRatio = 1f / videoRatio;
        }
        if (aspectRatio == AR_ASPECT_WRAP_CONTENT) {
            width = Math.min(width, rotated ? videoHeight : videoWidth);
            height = Math.min(height, rotated ? videoWidth : videoHeight);
        }
        float viewRatio = height == 0 ? videoRatio : (float) width / height;
        boolean fill = aspectRatio == AR_ASPECT_FILL_PARENT;
        if ((videoRatio > viewRatio) != fill) {
            height = (int) (width / videoRatio);
        } else {
            width = (int) (height * videoRatio);
        }
        if (rotated) {
            setMeasuredDimension(height, width);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    private static final class InternalSurfaceHolder implements ISurfaceHolder {
        private final TextureRenderView renderView;
        private final SurfaceTexture surfaceTexture;

        InternalSurfaceHolder(TextureRenderView renderView, SurfaceTexture surfaceTexture) {
            this.renderView = renderView;
            this.surfaceTexture = surfaceTexture;
        }

        @Override
        public void bindToMediaPlayer(IMediaPlayer mp) {
            if (mp != null) {
                mp.setSurface(openSurface());
            }
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return renderView;
        }

        @Nullable
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return null;
        }

        @Nullable
        @Override
        public Surface openSurface() {
            return surfaceTexture == null ? null : new Surface(surfaceTexture);
        }

        @Nullable
        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }
    }
}
