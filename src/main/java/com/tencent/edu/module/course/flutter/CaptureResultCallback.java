/*
 * Handles the reply to the presenter's capture request on the Flutter method channel. A byte-array
 * reply is decoded on an io thread by CaptureBitmapDecoder and then shared on the main thread by
 * CaptureCompleteObserver. Any other reply, an error, a notImplemented answer or an exception
 * while the pipeline is being built shares at once with no bitmap.
 */
package com.tencent.edu.module.course.flutter;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;

import io.flutter.plugin.common.MethodChannel;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/*package*/ class CaptureResultCallback implements MethodChannel.Result {
    private static final String TAG = "FCourseDetailPresenter";

    final FCourseDetailPresenter presenter;
    final TaskItemInfo info;

    CaptureResultCallback(FCourseDetailPresenter presenter, TaskItemInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void success(@Nullable Object result) {
        LogUtils.i(TAG, "getFlutterCapture succ result:" + result);

        if (result instanceof byte[]) {
            try {
                // just(1) only starts the chain; the decoder ignores the value and reads the
                // captured bytes passed to its constructor.
                Observable.just(1)
                        .subscribeOn(Schedulers.io())
                        .map(new CaptureBitmapDecoder(this, result))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CaptureCompleteObserver(this));
                // Returning here skips the bitmap-less share below, because the observer shares
                // once decoding completes.
                return;
            } catch (OutOfMemoryError e) {
                LogUtils.i(TAG, e.getMessage());
            } catch (Exception e) {
                LogUtils.i(TAG, "e:" + e.getMessage());
            }
        }

        presenter.shareWithBitmap(info, null);
    }

    @Override
    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
        presenter.shareWithBitmap(info, null);
        LogUtils.i(TAG, "getFlutterCapture error");
    }

    @Override
    public void notImplemented() {
        presenter.shareWithBitmap(info, null);
        LogUtils.i(TAG, "getFlutterCapture notImplemented");
    }
}
