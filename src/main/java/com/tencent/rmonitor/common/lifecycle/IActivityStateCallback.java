package com.tencent.rmonitor.common.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Told of each activity's lifecycle steps.
 */
public interface IActivityStateCallback {

    void onCreate(@NonNull Activity activity, Bundle savedInstanceState);

    void onStart(@NonNull Activity activity);

    void onResume(@NonNull Activity activity);

    void onPause(@NonNull Activity activity);

    void onStop(@NonNull Activity activity);

    void onDestroy(@NonNull Activity activity);
}
