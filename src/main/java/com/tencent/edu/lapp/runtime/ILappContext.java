/*
 * Minimal context exposing the app id and the current activity, which may be null.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Activity;

import androidx.annotation.Nullable;

public interface ILappContext {
    String getAppId();

    @Nullable
    Activity getActivity();
}
