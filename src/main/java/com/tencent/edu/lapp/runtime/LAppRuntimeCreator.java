/*
 * Callback that builds a runtime for a given application and package info.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Application;

import com.tencent.edu.lapp.pm.LAppPackageInfo;

public interface LAppRuntimeCreator {
    LAppRuntime onCreate(Application app, LAppPackageInfo info);
}
