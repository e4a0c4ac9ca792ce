// Stand-in for the dynamic-ad engine (a script engine and renderer, not rebuilt): it creates no view and reports that.
package com.tencent.ams.dsdk.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ams.dsdk.event.DKMethodHandler;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DKEngine {
    /** Error code of this stand-in: the engine's native part is absent. */
    public static final int ERROR_ENGINE_ABSENT = -100;

    protected final CopyOnWriteArrayList<DKMethodHandler> methodHandlers = new CopyOnWriteArrayList<>();

    public void registerMethodHandler(DKMethodHandler handler) {
        if (handler != null) {
            methodHandlers.addIfAbsent(handler);
        }
    }

    public void unregisterMethodHandler(DKMethodHandler handler) {
        methodHandlers.remove(handler);
    }

    public void createView(CreateViewInfo info) {
        if (info != null && info.onViewCreateListener != null) {
            info.onViewCreateListener.onViewCreateStart();
            info.onViewCreateListener.onViewInitializeError(ERROR_ENGINE_ABSENT);
        }
    }

    public void onDestroy() {
        methodHandlers.clear();
    }

    public static class CreateViewInfo {
        public Context context;
        public ViewGroup container;
        public Map<String, String> params;
        public OnViewCreateListener onViewCreateListener;
    }

    public interface OnViewCreateListener {
        void onViewCreate(View view, int code);

        void onViewCreateStart();

        void onViewInitializeError(int code);

        void onViewInitialized();

        void onViewLoadComplete();

        boolean onInterceptViewCreate(View view, int code, Runnable runnable);
    }
}
