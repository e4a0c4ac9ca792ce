/*
 * Runs as the RxJava map step that turns the byte array from the Flutter capture reply into a
 * Bitmap and stores it on the presenter's shareBitmap field. The incoming integer is ignored and 0
 * is passed downstream.
 */
package com.tencent.edu.module.course.flutter;

import android.graphics.BitmapFactory;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

/*package*/ class CaptureBitmapDecoder implements Function<Integer, Integer> {
    final CaptureResultCallback resultCallback;
    final Object data;

    CaptureBitmapDecoder(CaptureResultCallback callback, Object data) {
        this.resultCallback = callback;
        this.data = data;
    }

    @Override
    public Integer apply(@NonNull Integer integer) throws Exception {
        byte[] bytes = (byte[]) data;
        resultCallback.presenter.shareBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return 0;
    }
}
