package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * An {@link IActivityStateCallback} that ignores every step; override the ones wanted.
 */
public class SimpleActivityStateCallback implements IActivityStateCallback {

    @Override
    public void onCreate(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(@NonNull Activity activity) {
    }

    @Override
    public void onResume(@NonNull Activity activity) {
    }

    @Override
    public void onPause(@NonNull Activity activity) {
    }

    @Override
    public void onStop(@NonNull Activity activity) {
    }

    @Override
    public void onDestroy(@NonNull Activity activity) {
    }
}
