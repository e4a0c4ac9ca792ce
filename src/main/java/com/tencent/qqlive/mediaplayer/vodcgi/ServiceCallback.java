package com.tencent.qqlive.mediaplayer.vodcgi;

/**
 * Receives the output of a processor, or its failure; cancelling it cancels the processor that runs for it.
 */
public abstract class ServiceCallback<O> extends ServiceCallbackBase {

    public abstract void onSuccess(O output);
}
