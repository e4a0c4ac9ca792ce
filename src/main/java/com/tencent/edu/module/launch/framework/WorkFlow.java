/*
 * Base step for Launcher: intercept defaults to true, onNext fires the launcher's next flow, and
 * onNextFlow jumps to a tagged flow with a bundle that fireFlow stores as its arguments.
 */
package com.tencent.edu.module.launch.framework;

import android.os.Bundle;

public abstract class WorkFlow implements Flow {
    private Launcher launcher;
    public Bundle arguments;

    private Launcher getLauncher() {
        return launcher;
    }

    @Override
    public boolean intercept() {
        return true;
    }

    @Override
    public void onNext() {
        if (launcher != null) {
            launcher.fire();
        }
    }

    public void onNextFlow(String tag, Bundle bundle) {
        // Needs setLauncher, which Launcher.addFlow calls; unlike onNext, there is no null check
        // here.
        getLauncher().fireFlow(tag, bundle);
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public abstract String getTag();


    public Bundle getArguments() {
        return arguments;
    }

    public WorkFlow setArguments(Bundle bundle) {
        arguments = bundle;
        return this;
    }
}
