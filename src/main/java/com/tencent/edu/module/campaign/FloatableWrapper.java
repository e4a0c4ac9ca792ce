/*
 * What a host offers campaign delegates: add a prioritised floating view and attach the float
 * area.
 */
package com.tencent.edu.module.campaign;

import android.view.View;

public interface FloatableWrapper {

    void addFloatView(int priority, View view);

    void attachToWindow();
}
