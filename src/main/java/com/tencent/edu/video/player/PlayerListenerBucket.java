/*
 * Fans each player event out to every registered listener, so a player can hold this one object in
 * place of a list. Each callback locks the bucket itself, walks get() in order and passes the same
 * arguments on unchanged. A slow listener therefore delays both later listeners and any other
 * callback waiting for the lock.
 */
package com.tencent.edu.video.player;

import com.tencent.edu.utils.ListenerBucket;

public class PlayerListenerBucket extends ListenerBucket<IPlayerStateListener> implements IPlayerStateListener{

    @Override
    public void onPreparing() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onPreparing();
            }
        }
    }

    @Override
    public void onPrepared() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onPrepared();
            }
        }
    }

    @Override
    public void onCompletion() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onCompletion();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onSeekComplete();
            }
        }
    }

    @Override
    public void onBuffering() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onBuffering();
            }
        }
    }

    @Override
    public void onRendering() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onRendering();
            }
        }
    }

    @Override
    public void onBufferComplete() {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onBufferComplete();
            }
        }
    }

    @Override
    public void onPlayError(int type, int subType, String detail) {
        synchronized (this) {
            for (IPlayerStateListener l : get()) {
                l.onPlayError(type, subType, detail);
            }
        }
    }
}
