/*
 * Relays each player state callback to every listener held in the bucket, so a player can take the
 * whole bucket as one IPlayerStateListener. Each method walks get() while holding this bucket's
 * monitor and calls the same callback with the same arguments on each listener. Because delivery
 * is a plain loop, an exception thrown by one listener stops delivery to the listeners after it.
 */
package com.tencent.edu.eduvodsdk.player;

import com.tencent.edu.utils.ListenerBucket;

import java.util.Iterator;

/**
 * Both a listener collection and a listener itself, which is how one player registration reaches
 * many listeners.
 */
public class PlayerListenerBucket extends ListenerBucket<IPlayerStateListener>
        implements IPlayerStateListener {
    /**
     * Forwards the player, error codes and message unchanged to each listener.
     */
    @Override
    public void onFailed(int playerCode, int errorCode, String errorMsg) {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onFailed(playerCode, errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onFinished() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onFinished();
            }
        }
    }

    @Override
    public void onFirstFrame() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onFirstFrame();
            }
        }
    }

    @Override
    public void onLoading() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onLoading();
            }
        }
    }

    @Override
    public void onPaused() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onPaused();
            }
        }
    }

    @Override
    public void onPlaying() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onPlaying();
            }
        }
    }

    @Override
    public void onPreparing() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onPreparing();
            }
        }
    }

    @Override
    public void onSeekComplete() {
        synchronized (this) {
            Iterator<IPlayerStateListener> it = get().iterator();
            while (it.hasNext()) {
                it.next().onSeekComplete();
            }
        }
    }
}
