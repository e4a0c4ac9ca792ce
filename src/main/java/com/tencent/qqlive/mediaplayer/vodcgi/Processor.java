/*
 * Runs one CGI request as a GET through an AsyncHttpClient and turns the UTF-8 text reply into an
 * output of type O for a ServiceCallback. A subclass supplies the URL for the chosen Urlstate, the
 * parser and the error-85 test. execute sends the request; the response handler then checks
 * cancellation, sends the request once more on error 85, and finally parses the reply and calls
 * the callback's onSuccess or onFailure with an error code. The callback must be set, through the
 * constructor, before execute runs. The request handle kept from execute is what lets cancel stop
 * a running request.
 */
package com.tencent.qqlive.mediaplayer.vodcgi;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.utils.VcSystemInfo;

import org.apache.http.Header;

import pi.Log;

public abstract class Processor<I, O> implements Cancellable {
    private static final String TAG = "MediaPlayerMgr";
    private static final String FILE_NAME = "Processor.java";
    private static final int GETURLRETRYCOUNTCONFIG = 2;
    private static final int ERR85_TRY_MAX_TIMES = 1;
    private AsyncHttpClient httpClient;
    RequestHandle requestHandle;
    String requestUrl;
    int getUrlRetryCount = 1;
    /**
     * Counts the error-85 re-sends made so far. In this class only the constructor sets it to 0,
     * so with ERR85_TRY_MAX_TIMES at 1 a processor re-sends at most once on error 85, whether the
     * reply came through onSuccess or onFailure.
     */
    int retryErr85Times = 0;
    /**
     * Passed to getRequestUrl on every execute; it starts at MasterUrl and nothing in this class
     * changes it.
     */
    Urlstate mMasterorSlaveUrl = Urlstate.MasterUrl;
    protected final String CLASS_NAME = getClass().getSimpleName();
    int tryTimes;
    int mPlayerID;
    ServiceCallback<O> callback;

    /**
     * One handler serves every request this processor sends, so a re-send made from inside it
     * reuses the same handler and the same callback.
     */
    private AsyncHttpResponseHandler httpResponseHandler = new TextHttpResponseHandler(
            "UTF-8") {
        @Override
        public void onStart() {
            Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.httpResponseHandler.onStart()", CLASS_NAME));


            if (callback.isCancelled()) {
                Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.httpResponseHandler.onStart(). isCancelled()", CLASS_NAME));
            }
        }

        @Override
        public void onSuccess(int state, Header[] responseHeaders, String responseBody) {
            Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.httpResponseHandler.onSuccess()", CLASS_NAME));
            // A cancelled callback gets nothing at all, neither a success nor a failure.
            if (callback.isCancelled()) {
                Log.printTag(FILE_NAME, 0, 50, TAG, String.format("OUT %s.httpResponseHandler.onSuccess(). cancelled=true", CLASS_NAME));
            } else {
                try {
                    // isErrCode85 runs inside the try, so a ParseException it throws also ends in
                    // the catch and reaches onFailure with 10002.
                    boolean isErr85 = isErrCode85(responseBody);
                    Log.printTag(FILE_NAME, 0, 50, TAG, String.format("isErrCode85 %s.httpResponseHandler.onSuccess(). isErr85=%s", CLASS_NAME, isErr85));
                    // retry once when the server answers with error code 85
                    if (isErr85 && retryErr85Times < ERR85_TRY_MAX_TIMES) {
                        // execute repeats its own cancel, running-request and network checks, so
                        // the re-send can still be skipped or end in a 1010 failure; the counter
                        // rises either way.
                        execute();
                        ++retryErr85Times;
                        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("OUT %s.httpResponseHandler.onSuccess(). retryErr85Times++ ", CLASS_NAME, isErr85));
                        return;
                    }

                    // Any exception here goes to reportFailure and to callback.onFailure: a
                    // FailureException with its codes, any other, including ParseException, with
                    // 10002. A null output skips callback.onSuccess but still reaches reportDuration.
                    O output = parseOutput(responseBody);
                    if (callback != null) {
                        if (output != null) {
                            Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.httpResponseHandler.onSuccess(). output=%s, callback=%s", CLASS_NAME, output, callback));

                            callback.onSuccess(output);
                        }
                        reportDuration(responseBody);
                        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("OUT %s.httpResponseHandler.onSuccess(). output=%s", CLASS_NAME, output));

                    }
                } catch (Exception e) {
                    reportFailure(e);
                    if (e instanceof FailureException) {
                        FailureException failure = (FailureException) e;
                        callback.onFailure(mPlayerID, failure.getSdkErrorCode(), failure.getCgiErrorCode(),
                                failure.getMessage(), failure.getCause());
                    } else {
                        callback.onFailure(mPlayerID, 10002, 0, null, e);
                    }
                }
            }
        }


        @Override
        public void onFailure(int state, Header[] responseHeaders, String responseBody, Throwable error) {
            Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.httpResponseHandler.onFailure().  callback=%s", CLASS_NAME, callback));


            if (callback.isCancelled()) {
                Log.printTag(FILE_NAME, 0, 50, TAG, String.format("OUT %s.httpResponseHandler.onFailure(). cancelled=true", CLASS_NAME));
            } else {
                // The HTTP status is mapped to an SDK code: 0 gives 1003, any other non-200 status
                // gives 60000 plus the status (404 gives 60404), and 200 keeps 10002.
                int errorcode = 10002;
                if (state == 0) {
                    errorcode = 1003;
                } else if (state != 200) {
                    errorcode = 60000 + state;
                }
                try {
                    // The failure is reported before the error-85 check, so an attempt that is
                    // then re-sent is still reported.
                    reportFailure(error);
                    boolean isErr85 = isErrCode85(responseBody);
                    Log.printTag(FILE_NAME, 0, 50, TAG, String.format("isErrCode85 %s.httpResponseHandler.onFailure(). isErr85=%s", CLASS_NAME, isErr85));
                    if (isErr85 && retryErr85Times < ERR85_TRY_MAX_TIMES) {
                        execute();
                        ++retryErr85Times;
                        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("OUT %s.httpResponseHandler.onFailure(). retryErr85Times++ ", CLASS_NAME, isErr85));
                        return;
                    }

                    if (callback != null) {
                        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.httpResponseHandler.onFailure()", CLASS_NAME));

                        // The CGI code is 0 and there is no message; the cause passed on is the
                        // error from the HTTP library.
                        callback.onFailure(mPlayerID, errorcode, 0, null, error);
                    }
                } catch (Exception e) {
                    // e.g. an error body that isErrCode85 cannot parse: the failure still reaches
                    // the callback.
                    reportFailure(e);
                    callback.onFailure(mPlayerID, errorcode, 0, null, error);
                }
            }
        }
    };

    protected Processor(int mPlayerID, AsyncHttpClient httpClient,
                        ServiceCallback<O> callback) {
        this.mPlayerID = mPlayerID;
        this.httpClient = httpClient;
        setServiceCallback(callback);
        retryErr85Times = 0;
    }

    @Override
    public boolean cancel() {
        // If no request has been sent yet there is nothing to stop, so cancelling reports success.
        return requestHandle == null ? true : requestHandle.cancel(true);
    }

    final void reportDuration(final String responseBody) {
    }

    final void reportFailure(final Throwable error) {
    }

    public void execute() {
        // A callback must have been set before this call, because it is read here without a null
        // check.
        boolean cancelled = callback.isCancelled();
        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("START %s.execute()"
                + ". cancel=%b", CLASS_NAME, cancelled));
        if (cancelled) {
            return;
        }
        String handleSummary = requestHandle == null ? "" : String.format(" handle.cancel=%b handle.finish=%b", requestHandle.isCancelled(), requestHandle.isFinished());
        Log.printTag(FILE_NAME, 0, 50, TAG, "IN %s.execute(). requestHandle=%s%s", CLASS_NAME, requestHandle, handleSummary);
        // a request is still running
        if (requestHandle != null && !requestHandle.isCancelled() && !requestHandle.isFinished()) {
            return;
        }
        // With no network the callback fails at once with 1010 and nothing is sent.
        if (!VcSystemInfo.isNetworkAvailable(TencentVideo.getContext())) {
            callback.onFailure(mPlayerID, 1010, 0, null, null);
            return;
        }
        // The URL is fetched again on every call, so a re-send picks up any change to
        // mMasterorSlaveUrl.
        requestUrl = getRequestUrl(mMasterorSlaveUrl);
        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("IN %s.execute(). requestUrl=%s", CLASS_NAME, requestUrl));
        // An empty or null URL sends nothing and calls no callback, and requestHandle stays as it
        // was.
        if (!TextUtils.isEmpty(requestUrl)) {
            // The user agent is set on the client object itself. VideoServices hands its single
            // client to every processor, so the agent set last is the one in force.
            httpClient.setUserAgent(getUserAgent());
            Log.printTag(FILE_NAME, 0, 50, TAG, String.format("%s.RequestUrl = %s,", CLASS_NAME, requestUrl));
            // No Android context and no request params are passed. The returned handle is what
            // cancel and the running-request check above rely on.
            requestHandle = httpClient.get(null, requestUrl, getHeaders(), null, httpResponseHandler);
        }
    }

    public void reset() {
    }

    protected final AsyncHttpClient getAsyncHttpClient() {
        return this.httpClient;
    }


    /**
     * Subclasses override this to add request headers; the default null adds none.
     */
    protected Header[] getHeaders() {
        return null;
    }

    protected String getUserAgent() {
        return "qqlive";
    }


    public void setInput(I input) {
    }


    protected abstract int getModuleId();

    /**
     * Called from the handler's onSuccess only after the error-85 re-send has not been taken. It
     * may call throwFailureException to pick the SDK and CGI codes that reach onFailure.
     */
    protected abstract O parseOutput(String responseBody) throws ParseException;

    protected final ServiceCallback<O> getServiceCallback() {
        return callback;
    }

    /**
     * Called by execute each time a request is about to be sent; an empty result means no request
     * is made.
     */
    protected abstract String getRequestUrl(Urlstate mUrlState);

    /**
     * Checked on successful and failed replies alike. When it returns true for the first time, the
     * handler calls execute again instead of reporting a result.
     */
    protected abstract boolean isErrCode85(String responseBody) throws ParseException;


    /**
     * FailureException is thrown without a throws clause, so it must be unchecked. Inside the
     * response handler's onSuccess the catch block routes it to reportFailure and, with its codes,
     * to the callback's onFailure; in onFailure the catch block reports the HTTP failure's code.
     */
    protected final void throwFailureException(int sdkErrorCode, int cgiErrorCode, String errorMessage, Throwable error) {
        FailureException e = new FailureException(sdkErrorCode, cgiErrorCode, errorMessage, error);
        throw e;
    }

    /**
     * Works like the four-argument form but takes no CGI error code, and it logs its arguments
     * before throwing.
     */
    protected final void throwFailureException(int sdkErrorCode, String errorMessage, Throwable error) {
        Log.printTag(FILE_NAME, 0, 50, TAG, String.format("%s.throwFailureException(sdkErrorCode=%d, errorMessage=%s, error=%s)", CLASS_NAME, sdkErrorCode, errorMessage, error));
        FailureException e = new FailureException(sdkErrorCode, errorMessage, error);
        throw e;
    }

    /**
     * A callback can be set only once; a second call throws IllegalStateException. A null argument
     * is ignored and leaves the slot open. Passing this processor to the callback's setCancellable
     * lets the callback cancel the request.
     */
    protected void setServiceCallback(ServiceCallback<O> callback) {
        if (this.callback != null) {
            throw new IllegalStateException(
                    "ServiceCallback has already been set");
        }
        if (callback != null) {
            this.callback = callback;
            callback.setCancellable(this);
        }
    }

    /**
     * Which address of a CGI a request goes to: the main one or the reserve one.
     */
    public enum Urlstate {
        MasterUrl,
        ReserverUrl
    }
}
