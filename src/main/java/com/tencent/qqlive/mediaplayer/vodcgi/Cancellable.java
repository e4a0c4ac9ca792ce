package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * A request that can be stopped; true when it is stopped or had not started.
 */
public interface Cancellable {

    boolean cancel();
}
