/*
 * Checks whether a term id has a live introduce entry, using a GraphQL-style query sent through
 * HttpModel, and keeps one shared instance. That instance caches the last term, whether a request
 * is running, the boolean answer and the returned JSON. checkWithinWhiteList starts a request
 * unless shouldSkipCheck says to skip, or unless forceCheck first clears the state through cancel.
 * The observer stores the answer, calls the registered listener, and clears requestInFlight on
 * completion. setListener hands back a cached answer, so a listener registered after the response
 * can still read it.
 */
package com.tencent.edu.module.course.util;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.http.HttpModel;
import com.tencent.edu.kernel.http.data.JsonDataObserver;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;

/**
 * 请求课程是否在白名单中的对象，单例并缓存结果。
 */
public class IntroduceWhiteListRequester {

    private static final String TAG = "IntroduceWhiteListRequester";

    private IntroduceWhiteListRequester() {
    }

    public static IntroduceWhiteListRequester getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and only once.
     */
    private static class InstanceHolder {
        private static IntroduceWhiteListRequester INSTANCE = new IntroduceWhiteListRequester();
    }

    private CheckResultListener listener;
    private String currentTermId;
    private boolean requestInFlight;
    /**
     * Boxed so that null means no answer yet; it becomes true or false only after a successful
     * response, and an error leaves it null.
     */
    private Boolean whiteListResult;
    private Disposable disposable;
    private String extraData;

    /**
     * termId为空、同一termId请求中或者结果已出时，不需要重新拉取结果。
     * @param termId
     * @return true表示跳过本次请求
     */
    private boolean shouldSkipCheck(String termId) {
        // Any stored answer makes this return true whatever termId is passed, so switching to
        // another term needs cancel or forceCheck first.
        if (TextUtils.isEmpty(termId)
                || (termId.equals(currentTermId) && requestInFlight)
                || (null != whiteListResult)) {
            return true;
        }
        return false;
    }

    /**
     * Resets every cached field so the next check runs again; the registered listener is kept.
     */
    public void cancel() {
        LogUtils.i(TAG, "cancel");
        if (disposable != null) {
            disposable.dispose();
        }
        currentTermId = null;
        requestInFlight = false;
        whiteListResult = null;
        extraData = null;
    }

    public String getExtraData() {
        return extraData;
    }

    public void checkWithinWhiteList(String termId) {
        checkWithinWhiteList(termId, false);
    }

    /**
     * 判断所传入的termId是否在白名单中
     * @param termId
     * @param forceCheck 是否强制做一次网络请求。
     */
    public void checkWithinWhiteList(String termId, boolean forceCheck) {
        // A forced check clears the cache through cancel before the empty-termId test below, so
        // even a forced call with an empty termId wipes the stored state.
        if (forceCheck) {
            LogUtils.i(TAG, "force check,termId：" + termId);
            cancel();
        } else if (shouldSkipCheck(termId)) {
            LogUtils.i(TAG, "duplicate check,termId：" + termId);
            return;
        }
        LogUtils.i(TAG, "start check,termId：" + termId);
        if (TextUtils.isEmpty(termId)) {
            LogUtils.i(TAG, "no request param");
            return;
        }
        // Disposes the previous request's subscription before the state is reset for the new term.
        if (disposable != null) {
            disposable.dispose();
        }
        currentTermId = termId;
        requestInFlight = true;
        whiteListResult = null;
        extraData = null;
        // termId is placed into the query unquoted; for termId 123 the query reads
        // {ke_live_introduce(tid:{_eq:123}){name,tid,remind_time,introduce}}.
        String gql = "{ke_live_introduce(tid:{_eq:"
                + termId + "}){name,tid,remind_time,introduce}}";
        HttpModel.checkWithinWhiteList(gql, new JsonDataObserver() {

            private void notifyResult(boolean result) {
                dispatchResult(result, null);
            }

            private void dispatchResult(boolean result, String extraData) {
                LogUtils.i(TAG, "check result,termId：" + termId + ",result:" + result);
                if (listener != null) {
                    LogUtils.i(TAG, "listener.onResult,termId：" + termId + ",result:" + result);
                    listener.onResult(result, extraData);
                } else {
                    LogUtils.i(TAG, "listener == null,termId：" + termId + ",result:" + result);
                }
            }

            @Override
            public void onSubscribe(@NotNull Disposable disposable) {
                IntroduceWhiteListRequester.this.disposable = disposable;
                LogUtils.i(TAG, "checkWithinWhiteList request start");
            }

            @Override
            public boolean onSuccess(@NotNull JsonObject result) {
                // An absent or empty result array counts as not listed. A non-empty array counts
                // as listed; it is cached as its JSON string and passed to the listener.
                JsonArray array = result.getAsJsonArray("result");
                if (null == array || array.size() == 0) {
                    LogUtils.i(TAG, "course not in whitelist,termId:" + currentTermId);
                    //未命中白名单
                    whiteListResult = false;
                    extraData = null;
                    notifyResult(false);
                } else {
                    LogUtils.i(TAG, "course in whitelist,termId:" + currentTermId);
                    //命中白名单
                    whiteListResult = true;
                    extraData = array.toString();
                    dispatchResult(true, extraData);
                }
                return true;
            }

            @Override
            public void onError(int code, @NotNull String msg) {
                // Errors report false to the listener but cache nothing, so a later non-forced
                // check for the same term is not blocked by a stored answer.
                LogUtils.i(TAG, "checkWithinWhiteList request error,code:" + code + ",msg:" + msg);
                notifyResult(false);
            }

            @Override
            public void onComplete() {
                // requestInFlight is cleared only here; until then, repeated checks for the same
                // term are skipped.
                requestInFlight = false;
            }
        });
    }

    /**
     * Returns the cached answer, or false when none is stored, and does not call the listener
     * itself. An answer arriving later is delivered through onResult.
     */
    public Boolean setListener(CheckResultListener listener) {
        this.listener = listener;
        if (null != whiteListResult) {
            LogUtils.i(TAG, "already has result,listener.onResult,termId：" + currentTermId + ",result:" + whiteListResult);
            return whiteListResult;
        }
        return false;
    }

    public interface CheckResultListener {
        void onResult(boolean inWhiteList, String json);
    }
}
