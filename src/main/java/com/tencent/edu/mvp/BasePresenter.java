/*
 * Base presenter that holds its view softly between attachView and detachView, and hands out the
 * application context.
 */
package com.tencent.edu.mvp;

import android.content.Context;

import com.tencent.edu.kernel.AppRunTime;

import java.lang.ref.SoftReference;

public abstract class BasePresenter<T> {
    protected SoftReference<T> viewRef;

    public void attachView(T view) {
        viewRef = new SoftReference<>(view);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    // 获取软引用 view
    public T getView() {
        // Throws NullPointerException before attachView or after detachView, and returns null once
        // the soft reference is cleared.
        return viewRef.get();
    }

    public abstract void onCreated();

    public Context getContext() {
        return AppRunTime.getApplicationContext();
    }
}
