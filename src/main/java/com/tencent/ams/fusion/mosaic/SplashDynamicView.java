/*
 * Shows a Mosaic-rendered splash ad inside this FrameLayout and turns engine, view and JS-side
 * failures into DynamicViewListener calls. showSplashAd checks for an order. loadEngineAndShow
 * then fetches an engine from MosaicEngineManager, registers the two JS method handlers and posts
 * view creation to the main looper. Once a view exists, this class subscribes to the engine's
 * event center and receives failures in onEvent. The destroyed flag, guarded by this object's
 * monitor, lets destroyView and a late-arriving engine agree on who releases the engine; teardown
 * runs on the main looper.
 */
package com.tencent.ams.fusion.mosaic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.event.DKMethodHandler;
import com.tencent.ams.fusion.service.splash.model.SplashOrder;
import com.tencent.ams.fusion.utils.JsonParamReader;
import com.tencent.ams.fusion.utils.Logger2;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.MosaicEvent;
import com.tencent.ams.mosaic.MosaicEventCenter;
import com.tencent.ams.mosaic.MosaicEventHandler;
import com.tencent.ams.mosaic.jsengine.JSEngine;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态化开屏广告视图，用于Mosaic引擎启动和初始化，统一处理引擎启动过程中的各种异常，并向上反馈结果
 */
public class SplashDynamicView extends FrameLayout implements MosaicEventHandler {
    /**
     * Supplies the order used for view params and report ids, and the image and video loaders
     * handed to the engine.
     */
    private final DynamicViewData data;
    private final DynamicViewListener listener;

    /**
     * Published only if the engine arrived before destroyView ran; destroyView releases only this
     * engine, and loadEngineAndShow releases one that arrives after destroy.
     */
    private DKMosaicEngine mosaicEngine;
    /**
     * Assigned in onViewCreate once a view exists, and read during teardown to unsubscribe this
     * handler.
     */
    private MosaicEventCenter eventCenter;
    /**
     * Set by the first onRenderFinish call. After that, JS engine failures in onEvent count as
     * fatal rather than as creation errors.
     */
    private boolean renderFinished;
    /**
     * Written under this object's monitor in destroyView and read under the same monitor in the
     * engine callback, so an engine delivered after destroy is released instead of kept.
     */
    private boolean destroyed;

    public SplashDynamicView(@NonNull Context context, DynamicViewData data,
            DynamicViewListener listener) {
        super(context);
        this.listener = listener;
        this.data = data;
    }

    /**
     * Handles the SplashAd module. skipAd returns true and never answers the callback. clickAd
     * with params answers onResult(null) and returns false; without params it answers
     * onFailure(-1) and returns false. reportDp3 returns false and leaves the callback alone, and
     * any other method gets onFailure(-2).
     */
    private final DKMethodHandler jsMethodHandler = new DKMethodHandler() {
        @Override
        public boolean invoke(DKEngine dkEngine, String method, JSONObject params, Callback callback)
                throws Exception {
            if (TextUtils.isEmpty(method)) {
                return false;
            }
            Logger2.info("SplashAdDynamicView", "js invoke: " + method);
            switch (method) {
                case "skipAd": {//SkipBar点击
                    // With null params, skipAd still returns true but neither notifies the
                    // listener nor reports.
                    if (params != null) {
                        boolean isUserSkip = JsonParamReader.getBoolean(params, "isUserSkip");
                        if (listener != null) {
                            listener.onSkip(isUserSkip);
                        }
                        SplashReporter.reportSkip(data != null ? data.order : null, isUserSkip);
                    }
                    // 无callback返回
                    return true;
                }
                case "clickAd": {//Creative点击
                    if (params != null) {
                        // Missing keys default to gesture type 1 and coordinates 0.
                        int gestureType = JsonParamReader.getInt(params, "gestureType", 1);
                        // Coordinates are read as ints and widened to float.
                        float downX = JsonParamReader.getInt(params, "downX", 0);
                        float downY = JsonParamReader.getInt(params, "downY", 0);
                        if (listener != null) {
                            listener.onGesture(gestureType, downX, downY);
                        }
                        SplashReporter.reportClick(data != null ? data.order : null, gestureType);
                    } else {
                        if (callback != null) {
                            callback.onFailure(-1, "invalid params");
                        }
                        return false;
                    }
                }
                // clickAd with params falls through to the shared onResult(null) below.
                break;
                // Neither the listener nor the callback is called for this method.
                case "reportDp3":
                    return false;
                default:
                    if (callback != null) {
                        callback.onFailure(-2, "unknown method: " + method);
                    }
                    return false;
            }
            if (callback != null) {
                callback.onResult(null);
            }
            return false;
        }

        @Override
        public String getModuleId() {
            return "SplashAd";
        }
    };

    /**
     * Handles the AdCommon module, which here understands only onRenderFinish; any other method
     * gets onFailure(-2).
     */
    private final DKMethodHandler commonMethodHandler = new DKMethodHandler() {
        @Override
        public boolean invoke(DKEngine dkEngine, String method, JSONObject params, Callback callback)
                throws Exception {
            if (TextUtils.isEmpty(method)) {
                return false;
            }
            Logger2.info("SplashAdDynamicView", "js invoke: " + method);
            switch (method) {
                case "onRenderFinish":
                    // renderFinished is set before params are checked, so only the first call can
                    // notify the listener. A repeat call, or any call after a first one with null
                    // params, goes straight to onResult(null).
                    if (!renderFinished) {
                        renderFinished = true;
                        if (params != null) {
                            // The cost reported by JS, defaulting to 0, goes only to the render
                            // report and not to the listener.
                            int cost = JsonParamReader.getInt(params, "cost", 0);
                            if (listener != null) {
                                listener.onRenderFinish();
                            }
                            SplashReporter.reportRenderFinish(data != null ? data.order : null, cost);
                        } else {
                            if (callback != null) {
                                callback.onFailure(-1, "invalid params");
                            }
                            return false;
                        }
                    }
                    break;
                default:
                    if (callback != null) {
                        callback.onFailure(-2, "unknown method: " + method);
                    }
                    return false;
            }
            if (callback != null) {
                callback.onResult(null);
            }
            return false;
        }

        @Override
        public String getModuleId() {
            return "AdCommon";
        }
    };

    /**
     * 通过DKEngine，创建引擎View
     *
     * @param dkEngine 引擎
     * @param listener View创建监听
     */
    private void createViewWithListener(@NonNull final DKMosaicEngine dkEngine,
            DKEngine.OnViewCreateListener listener) {
        // A missing order is reported as view init error -4 through the given listener, which
        // createView turns into DynamicViewListener.onError(-4) on the main looper.
        SplashOrder order = data != null ? data.order : null;
        if (order == null) {
            listener.onViewInitializeError(-4);
            return;
        }
        final DKEngine.CreateViewInfo viewInfo = new DKEngine.CreateViewInfo();
        viewInfo.context = getContext();
        viewInfo.container = this;

        Map<String, String> params = new HashMap<>();
        // Each order value is used when non-empty, otherwise the MosaicParams default; PKDV has no
        // fallback and is taken from the order as is.
        params.put("PKAN", !TextUtils.isEmpty(order.getMosaicAppName()) ? order.getMosaicAppName() : MosaicParams.getAppName());
        params.put("PKAT", "3");

        params.put("PKTID", !TextUtils.isEmpty(order.getMosaicTemplateId()) ? order.getMosaicTemplateId() : MosaicParams.getTemplateId());

        params.put("PKDV", order.getMosaicVersion());

        params.put("PKAI", !TextUtils.isEmpty(order.getMosaicAppId()) ? order.getMosaicAppId() : MosaicParams.getAppId());

        params.put("PKJFP", MosaicParams.getJsFilePath());

        params.put("PKTAP", MosaicParams.getTemplateAppearance());
        viewInfo.params = params;
        viewInfo.onViewCreateListener = listener;

        // dkEngine.createView runs later on the main looper, not inside this call, so the view
        // callbacks below start only after that post runs.
        new Handler(Looper.getMainLooper()).post(
                () -> {
                    dkEngine.createView(viewInfo);
                    Logger2.info("SplashAdDynamicView", "[MOSAIC] mosaicEngine.createView");
                });
    }

    /**
     * 创建View，并添加到容器
     *
     * @param dkEngine DKEngine
     */
    private void createView(final DKMosaicEngine dkEngine) {
        createViewWithListener(dkEngine, new DKEngine.OnViewCreateListener() {
            // Set in onViewCreateStart; the success and error reports measure their cost from it.
            long viewCreateStartTime;

            /**
             * 获取mosaic中的eventCenter，用于监听事件中心异步消息
             */
            private MosaicEventCenter getEventCenter(DKMosaicEngine mosaicEngine) {
                // Returns null when either the engine or its JS engine is missing, and then this
                // view never subscribes, so onEvent gets no events.
                if (mosaicEngine == null) {
                    return null;
                }
                JSEngine jsEngine = mosaicEngine.getJsEngine();
                return jsEngine != null ? jsEngine.getEventCenter() : null;
            }

            @Override
            public void onViewCreate(View view, int code) {
                Logger2.info("SplashAdDynamicView",
                        "[MOSAIC] onViewCreate view: " + view + ", code:" + code);
                // A non-null view means creation succeeded, and this view then subscribes to the
                // event center. A null view is reported with the engine's code but reaches the
                // listener as -3.
                if (view != null) {
                    eventCenter = getEventCenter(dkEngine);
                    if (eventCenter != null) {
                        eventCenter.registerHandler(SplashDynamicView.this);
                    }
                } else {
                    SplashReporter.reportCreateViewError(data != null ? data.order : null, code,
                            SystemClock.elapsedRealtime() - viewCreateStartTime);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onError(-3);
                            }
                        }
                    });
                }
            }

            @Override
            public void onViewCreateStart() {
                viewCreateStartTime = SystemClock.elapsedRealtime();
                SplashReporter.reportCreateViewStart(data != null ? data.order : null);
            }

            @Override
            public void onViewInitializeError(final int code) {
                Logger2.warn("SplashAdDynamicView", "[MOSAIC] onViewInitializeError: " + code);
                SplashReporter.reportCreateViewError(data != null ? data.order : null, code,
                        SystemClock.elapsedRealtime() - viewCreateStartTime);
                // Posted to the main looper, like the other listener error calls here apart from
                // onEvent.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onError(code);
                        }
                    }
                });
            }

            @Override
            public void onViewInitialized() {
                Logger2.info("SplashAdDynamicView", "[MOSAIC] onViewInitialized");
                SplashReporter.reportCreateViewSuccess(data != null ? data.order : null,
                        SystemClock.elapsedRealtime() - viewCreateStartTime);
            }

            @Override
            public void onViewLoadComplete() {
                Logger2.info("SplashAdDynamicView", "[MOSAIC] onViewLoadComplete");
            }

            @Override
            public boolean onInterceptViewCreate(View view, int code, Runnable runnable) {
                return false;
            }
        });
    }

    /**
     * 动态化view的回调事件
     */
    public interface DynamicViewListener {
        /**
         * Codes arriving here: engine failure codes from MosaicEngineManager (its ERROR_ constants
         * or the engine's own init code), view init codes including -4 for a missing order, -3 for
         * a null created view, and -2 for JS engine failures before render finished.
         */
        void onError(int errorCode);

        /**
         * Raised only from onEvent, after render has finished.
         */
        void onFatalError();

        /**
         * clickType carries the JS gestureType, defaulting to 1, and the coordinates are the ints
         * sent by JS.
         */
        void onGesture(int clickType, float downX, float downY);

        void onSkip(boolean isUserSkip);

        /**
         * view渲染完成
         */
        void onRenderFinish();
    }

    /**
     * 加载引擎并显示view
     *
     * @param timeout 加载超时时间
     */
    private void loadEngineAndShow(int timeout) {
        MosaicEngineManager.getInstance().getEngine(
                getContext(),
                new MosaicEngineManager.EngineCallback() {
                    @Override
                    public void onSuccess(DKMosaicEngine engine) {
                        // A null engine is logged and dropped without telling the listener.
                        if (engine == null) {
                            Logger2.error("SplashAdDynamicView", "onInitSuccess but engine is null");
                            return;
                        }
                        // First check, before any setup: if already destroyed, the engine is
                        // released at once and no handler needs unregistering.
                        synchronized (SplashDynamicView.this) {
                            if (destroyed) {
                                engine.onDestroy();
                                return;
                            }
                        }

                        // Loaders and both method handlers are attached before the view is
                        // created.
                        if (data != null) {
                            engine.setImageLoader(data.imageLoader);
                            engine.setVideoLoader(data.videoLoader);
                        }
                        engine.registerMethodHandler(jsMethodHandler);
                        engine.registerMethodHandler(commonMethodHandler);
                        createView(engine);//创建view
                        // Second check, after createView. If destroyView has not run, the engine
                        // is published and destroyView's posted teardown will release it;
                        // otherwise the branch below releases it.
                        synchronized (SplashDynamicView.this) {
                            if (!destroyed) {
                                mosaicEngine = engine;
                                return;
                            }
                        }
                        // Destroyed meanwhile: torn down on the main looper, after the posted
                        // createView, as destroyView does.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            engine.onDestroy();
                            engine.unregisterMethodHandler(jsMethodHandler);
                            engine.unregisterMethodHandler(commonMethodHandler);
                            if (eventCenter != null) {
                                eventCenter.unregisterHandler(SplashDynamicView.this);
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int code) {
                        Logger2.warn("SplashAdDynamicView",
                                "createDynamicView fail: onEngineGetFailed（" + code + ")");
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(code);
                                }
                            }
                        });
                    }
                }, timeout);
    }

    /**
     * 监听MOSAIC的事件回调
     */
    @Override
    public void onEvent(MosaicEvent event) {
        // Events arrive from the event center that onViewCreate subscribed to; without a listener
        // there is no one to tell, so all are ignored.
        if (event == null || listener == null) {
            return;
        }
        int code = -1;
        String eventKey = event.getEventKey();
        // Maps the four JS engine failure keys to 0 through 3, and any other key leaves code at -1
        // and is ignored. Example: onJsEvaluateFailed gives 2, which before render finished
        // becomes onError(-2) and after it becomes onFatalError plus a -5 error report.
        switch (eventKey) {
            case "onJsEngineInitFailed": {
                code = 0;
            }
            break;
            case "onInjectPropFailed": {
                code = 1;
            }
            break;
            case "onJsEvaluateFailed": {
                code = 2;
            }
            break;
            case "onCallJsFunctionFailed": {
                code = 3;
            }
            break;
            default:
                break;
        }
        switch (code) {
            case 0:
            case 1:
            case 2:
            case 3: {
                // 渲染完成后出错为致命错误，否则按创建失败处理
                if (renderFinished) {
                    // The listener is called directly here, not posted to the main looper.
                    listener.onFatalError();
                    SplashReporter.reportError(data.order, -5);
                } else {
                    listener.onError(-2);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Filled by the caller; order must be non-null for showSplashAd to load anything, and the
     * loaders are handed to the engine.
     */
    public static class DynamicViewData {
        public String tag;
        public SplashOrder order;

        //图片加载接口
        public MosaicConfig.ImageLoader imageLoader;
        public MosaicConfig.VideoLoader videoLoader;
    }

    public void showSplashAd(int timeout) {
        // Without an order nothing is loaded and the listener gets no callback, only a log line.
        if (data == null || data.order == null) {
            Logger2.warn("SplashAdDynamicView", "showSplashAd fail: no ad");
            return;
        }
        loadEngineAndShow(timeout);
    }

    public void destroyView() {
        // destroyed is marked under the monitor first, so a late engine callback sees it. Teardown
        // is then posted to the main looper; it releases mosaicEngine only if one was published,
        // and unsubscribes only if a view was created.
        synchronized (this) {
            destroyed = true;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mosaicEngine != null) {
                    mosaicEngine.onDestroy();
                    mosaicEngine.unregisterMethodHandler(jsMethodHandler);
                    mosaicEngine.unregisterMethodHandler(commonMethodHandler);
                }
                if (eventCenter != null) {
                    eventCenter.unregisterHandler(SplashDynamicView.this);
                }
            }
        });
    }
}
