package com.tencent.qqlive.mediaplayer.vodcgi;

import com.loopj.android.http.AsyncHttpClient;

/**
 * A processor whose output is the input of the next one: on success the next processor (getNextProcessor) gets the
 * output and runs; a failure goes to the next processor's callback, so the chain's last callback hears it.
 */
public abstract class LinkedProcessor<I, O> extends Processor<I, O> {
    private final Processor<O, ?> nextProcessor;

    protected LinkedProcessor(int playerId, AsyncHttpClient httpClient, Processor<O, ?> nextProcessor) {
        super(playerId, httpClient, null);
        this.nextProcessor = nextProcessor;
        setServiceCallback(new ServiceCallback<O>() {
            @Override
            public void onSuccess(O output) {
                Processor<O, ?> next = getNextProcessor(output);
                if (next != null) {
                    next.execute();
                }
            }

            @Override
            public void onFailure(int playerId, int sdkErrorCode, int cgiErrorCode, String errorMessage,
                    Throwable error) {
                ServiceCallback<?> nextCallback = LinkedProcessor.this.nextProcessor != null
                        ? LinkedProcessor.this.nextProcessor.getServiceCallback() : null;
                if (nextCallback != null) {
                    nextCallback.onFailure(playerId, sdkErrorCode, cgiErrorCode, errorMessage, error);
                }
            }

            @Override
            protected boolean isCancelled() {
                ServiceCallback<?> nextCallback = LinkedProcessor.this.nextProcessor != null
                        ? LinkedProcessor.this.nextProcessor.getServiceCallback() : null;
                return super.isCancelled() || (nextCallback != null && nextCallback.isCancelled());
            }
        });
    }

    /** The processor that takes the output next, its input set; null ends the chain here. */
    protected Processor<O, ?> getNextProcessor(O output) {
        if (nextProcessor != null) {
            nextProcessor.setInput(output);
        }
        return nextProcessor;
    }
}
