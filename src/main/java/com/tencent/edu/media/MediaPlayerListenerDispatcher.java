/*
 * Fans each player event out to every IMediaPlayerListener registered in the ListenerBucket base.
 * For each event it locks on itself, walks the collection returned by get(), and posts one
 * Runnable per listener to EduFramework's UI handler. Listeners therefore run later on that
 * handler's thread, not on the thread that reported the event. Because each Runnable captures its
 * listener, a listener removed after the post still receives that queued event.
 */
package com.tencent.edu.media;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.ListenerBucket;

class MediaPlayerListenerDispatcher extends ListenerBucket<IMediaPlayerListener> implements IMediaPlayerListener {

    @Override
    public void onBufferComplete() {
        // The lock is held only while the Runnables are queued, not while listeners run. A
        // listener that adds or removes listeners inside its callback therefore does so outside
        // this block.
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                // One post per listener queues them in the order get() yields them, though other
                // posts to the same handler may fall in between.
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onBufferComplete();
                    }
                });
            }
        }
    }

    @Override
    public void onBuffering() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onBuffering();
                    }
                });
            }
        }
    }

    @Override
    public void onCompletion() {
        // MediaPlayerImpl calls this before posting its own follow-up to the same handler, so
        // every listener's onCompletion is queued ahead of the next play step.
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onCompletion();
                    }
                });
            }
        }
    }

    @Override
    public void onFirstFrame() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onFirstFrame();
                    }
                });
            }
        }
    }

    @Override
    public void onPlayError(final int domain, final int what, final String message) {
        // The parameters are final so each posted Runnable carries the same domain, what and
        // message to every listener.
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onPlayError(domain, what, message);
                    }
                });
            }
        }
    }

    @Override
    public void onPrepared() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onPrepared();
                    }
                });
            }
        }
    }

    @Override
    public void onPreparing() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onPreparing();
                    }
                });
            }
        }
    }

    @Override
    public void onRendering() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onRendering();
                    }
                });
            }
        }
    }

    @Override
    public void onSeekComplete() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onSeekComplete();
                    }
                });
            }
        }
    }

    @Override
    public void onStopped() {
        synchronized (this) {
            for (final IMediaPlayerListener lis : get()) {
                EduFramework.getUiHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        lis.onStopped();
                    }
                });
            }
        }
    }
}
