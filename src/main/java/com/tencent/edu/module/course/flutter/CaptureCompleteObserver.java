/*
 * Ends the capture pipeline that CaptureResultCallback builds. When the decode step completes, and
 * that pipeline has moved delivery to the main thread, it shares with the bitmap the decoder left
 * in shareBitmap, which is null if BitmapFactory could not decode the bytes.
 */
package com.tencent.edu.module.course.flutter;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/*package*/ class CaptureCompleteObserver implements Observer<Integer> {
    final CaptureResultCallback resultCallback;

    CaptureCompleteObserver(CaptureResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull Integer integer) {

    }

    @Override
    public void onError(@NonNull Throwable e) {

    }

    @Override
    public void onComplete() {
        resultCallback.presenter.shareWithBitmap(resultCallback.info, resultCallback.presenter.shareBitmap);
    }
}
