/*
 * Routes every media-player call to whichever engine the last play selected, keyed by media type,
 * so callers hold one stable object while the engine behind it may change. The constructor builds
 * one VideoPlayerImpl and registers that same instance for both VOD and LIVE. The attached view is
 * kept as a weak reference. attachView hands it to the current engine and play hands it to a newly
 * selected engine, so the view reaches the engine whichever call comes first. View attach and
 * detach run directly on the main looper thread and are otherwise posted to EduFramework's UI
 * handler. Before the first successful play there is no engine, so getters return 0, false or null
 * and commands do nothing.
 */
package com.tencent.edu.media;

import android.content.Context;
import android.os.Looper;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.video.player.VideoPlayerImpl;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

class MediaEngineWrapper implements InvocationHandler, IMediaEngine {
    private static final String TAG = "edu_MediaPlayerHandler";
    /**
     * Maps media type to engine. Both types point at one shared instance, so after the first play
     * the selected engine never changes.
     */
    private final Map<MediaType, IMediaEngine> engineByType = new HashMap<>();
    /**
     * Null until play finds an engine for the info's type. Every forwarding method and the proxy
     * handler read it.
     */
    private IMediaEngine currentEngine;

    /**
     * Weak so the wrapper does not keep the view alive. detachView clears it so a later play will
     * not re-attach the view.
     */
    private WeakReference<MediaView> attachedViewRef;

    MediaEngineWrapper(Context context, IEngineListener listener) {
        IMediaEngine engine = new VideoPlayerImpl(context, listener);
        engineByType.put(MediaType.VOD, engine);
        engineByType.put(MediaType.LIVE, engine);
    }

    /**
     * Attaches only when both engine and view are non-null, so a collected weak reference, which
     * yields null, is skipped. On the main looper the call is immediate. Elsewhere it is posted to
     * the UI handler, so when a background caller returns the view may not be attached yet.
     */
    private void attachEngineView(final IMediaEngine engine, final MediaView view) {
        if (engine != null && view != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                engine.attachView(view);
            } else {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        engine.attachView(view);
                    }
                });
            }
        }
    }

    @Override
    public void attachView(MediaView view) {
        // Stored even when no engine exists yet, so play can attach it later.
        attachedViewRef = new WeakReference<>(view);
        attachEngineView(currentEngine, view);
    }

    @Override
    public void detachView() {
        attachedViewRef = null;

        // Captured in a final local so the posted Runnable detaches the engine that was current at
        // call time, even if play changes the field before the Runnable runs.
        final IMediaEngine engine = currentEngine;
        if (engine == null) {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper()) {
            engine.detachView();
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    engine.detachView();
                }
            });
        }
    }

    @Override
    public long getBufferingSpeed() {
        // Copying the field lets the null check and the call use the same engine even if play
        // reassigns it in between. The other forwarding methods follow this pattern. Returns 0
        // before any engine is selected.
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getBufferingSpeed();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getDuration();
        }
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getMediaInfo();
        }
        return null;
    }

    @Override
    public boolean getMute() {
        IMediaEngine engine = currentEngine;
        EduLog.i(TAG, "getMute: ");
        if (engine != null) {
            return engine.getMute();
        } else {
            EduLog.i(TAG, "getMute failed, engine is null");
            return false;
        }
    }

    @Override
    public float getPlaySpeedRatio() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getPlaySpeedRatio();
        }
        return 0;
    }

    @Override
    public long getPosition() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getPosition();
        }
        return 0;
    }

    @Override
    public int getVideoHeight() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.getVideoWidth();
        }
        return 0;
    }

    /**
     * Reflective forwarding for a dynamic proxy. Any interface method is invoked on the current
     * engine with the same arguments, and null is returned when no engine is selected.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        EduLog.d(TAG, "invoke method:" + method.getName() + " proxy:" + proxy);

        IMediaEngine engine = currentEngine;
        if (engine == null) {
            return null;
        }

        return method.invoke(engine, args);
    }

    @Override
    public boolean isLooping() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            return engine.isLooping();
        }
        return false;
    }

    @Override
    public boolean isPlaying() {
        IMediaEngine engine = currentEngine;
        return engine != null && engine.isPlaying();
    }

    @Override
    public boolean isStopped() {
        final IMediaEngine engine = currentEngine;
        return engine != null && engine.isStopped();
    }

    @Override
    public void pause() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.pause();
        }
    }

    @Override
    public void pauseBuffering() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.pauseBuffering();
        }
    }

    @Override
    public void play(MediaInfo mediaInfo) {
        // An unknown media type leaves the current engine and view untouched and plays nothing.
        IMediaEngine engine = engineByType.get(mediaInfo.getMediaType());
        if (engine == null) {
            return;
        }
        // Re-attaches the remembered view only when switching engine. With the shared instance
        // this happens only on the first play; for example, VOD followed by LIVE reuses the same
        // engine and skips the attach.
        if (engine != currentEngine) {
            if (attachedViewRef != null) {
                attachEngineView(engine, attachedViewRef.get());
            }
        }
        // Set before engine.play so any call made during playback start already reaches the new
        // engine.
        currentEngine = engine;

        engine.play(mediaInfo);
    }

    @Override
    public void release() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.release();
        }
    }

    @Override
    public void resumeBuffering() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.resumeBuffering();
        }
    }

    @Override
    public void seekTo(int msec) {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.seekTo(msec);
        }
    }

    @Override
    public void setLooping(boolean looping) {
        IMediaEngine engine = currentEngine;
        EduLog.i(TAG, "setLooping: %s", looping);
        if (engine != null) {
            engine.setLooping(looping);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        IMediaEngine engine = currentEngine;
        EduLog.i(TAG, "setMute: " + isMute);
        if (engine != null) {
            engine.setMute(isMute);
        } else {
            EduLog.i(TAG, "setMute failed, engine is null");
        }
    }

    @Override
    public void setPlaySpeedRatio(float ratio) {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.setPlaySpeedRatio(ratio);
        }
    }

    @Override
    public void setVideoScale(int playWidth, int playHeight, float scale) {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.setVideoScale(playWidth, playHeight, scale);
        }
    }

    @Override
    public void start() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.start();
        }
    }

    @Override
    public void stop() {
        IMediaEngine engine = currentEngine;
        if (engine != null) {
            engine.stop();
        }
    }
}
