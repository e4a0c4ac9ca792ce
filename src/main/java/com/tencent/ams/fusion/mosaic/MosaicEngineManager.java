/*
 * Holds a warmed Mosaic engine in a singleton and hands it to callers through EngineCallback,
 * waiting a bounded time for it. getEngine first calls preWarmMosaicEngine. If the config switch
 * is off, that call fails with ERROR_CONFIG_CLOSED. If the holder already has an engine, it
 * returns true and getEngine reads the engine back through getMosaicEngine. Otherwise it starts
 * asynchronous creation and returns false, and the creation listener stores the engine and calls
 * getMosaicEngine itself with the time left. warmStartTime is shared state: it is set when a
 * creation starts and SplashReporter reads it as the base for elapsed times.
 */
package com.tencent.ams.fusion.mosaic;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.ams.dsdk.core.DKConfiguration;
import com.tencent.ams.dsdk.core.mosaic.DKMosaicEngine;
import com.tencent.ams.dsdk.core.mosaic.OnCreateMosaicEngineListener;
import com.tencent.ams.fusion.service.splash.config.SplashConfig;
import com.tencent.ams.fusion.utils.BlockingHolder;
import com.tencent.ams.fusion.utils.Logger2;
import com.tencent.ams.mosaic.MosaicConfig;
import com.tencent.ams.mosaic.utils.DebugUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mosaic引擎管理类，负责Mosaic引擎的预热和获取
 */
public class MosaicEngineManager {
    /**
     * Created eagerly with a private constructor, so every caller shares one engineCache and one
     * warmStartTime.
     */
    private static final MosaicEngineManager INSTANCE = new MosaicEngineManager();

    /**
     * Codes passed to onFailure: 100 when initialization finished past the time budget, 101 when
     * the holder gave no engine, 102 for a null context with a non-null callback, and 103 when
     * SplashConfig has Mosaic switched off.
     */
    int ERROR_TIMEOUT = 100;//创建引擎超时
    int ERROR_GET_FAILED = 101;//获取动态化引擎失败
    int ERROR_ALREADY_WARMED = 102;//context或回调为空
    int ERROR_CONFIG_CLOSED = 103;//配置关闭

    /**
     * 存储预热引擎
     */
    private final BlockingHolder<DKMosaicEngine> engineCache = new BlockingHolder<>();
    /**
     * Wall-clock millis from System.currentTimeMillis; stays 0 until the first creation starts and
     * is overwritten by each later one.
     */
    private long warmStartTime;

    private MosaicEngineManager() {
    }

    public static MosaicEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * 获取DKMosaicEngine，最多等待timeoutMs
     *
     * @param engineCallback 初始化回调
     * @param timeoutMs      超时时间
     */
    private void getMosaicEngine(final EngineCallback engineCallback, int timeoutMs) {
        // Reached from getEngine when an engine was already cached, and from onEngineInitialized
        // right after the engine is stored, so in both paths the holder is expected to hold a
        // value already.
        Logger2.info("FusionDynamicManager", "getMosaicEngine");
        if (engineCallback == null) {
            Logger2.error("FusionDynamicManager", "getMosaicEngine error initCallback == null");
            return;
        }

        DKMosaicEngine engine = null;
        try {
            engine = engineCache.get(timeoutMs);
        } catch (InterruptedException ignored) {
            // engine为null会被通知到onFailure中。
        }
        if (engine != null) {
            engineCallback.onSuccess(engine);
        } else {
            engineCallback.onFailure(ERROR_GET_FAILED);
        }
    }

    /**
     * 获取DKMosaicEngine，超时timeoutMs
     *
     * @param context        context对象
     * @param engineCallback 初始化回调
     * @param timeoutMs      超时时间
     */
    public void getEngine(Context context, final EngineCallback engineCallback, int timeoutMs) {
        //引擎预加载,如果引擎已经预加载过则返回当前的引擎
        boolean warmed = preWarmMosaicEngine(context, engineCallback, timeoutMs);
        // True only when the holder already had an engine. On false, either the failure was
        // already reported or creation is running and its listener calls getMosaicEngine itself,
        // so calling it here too would deliver two results.
        if (warmed) {
            getMosaicEngine(engineCallback, timeoutMs);
        }
    }

    /**
     * 预创建预热引擎
     *
     * @param context        context对象
     * @param engineCallback 引擎创建回调
     */
    public boolean preWarmMosaicEngine(Context context,
            final EngineCallback engineCallback,
            final int timeoutMs) {
        // Checked before the cache, so switching Mosaic off also stops an already warmed engine
        // from being handed out.
        if (!SplashConfig.getInstance().isMosaicEnabled()) {
            Logger2.warn("FusionDynamicManager", "preWarmMosaicEngine failed: config closed");
            if (engineCallback != null) {
                engineCallback.onFailure(ERROR_CONFIG_CLOSED);
            }
            return false;
        }
        // An existing engine ends warming here without touching warmStartTime, so elapsed times
        // keep counting from the earlier creation.
        if (engineCache.peek() != null) {
            Logger2.debug("FusionDynamicManager",
                    "preWarmMosaicEngine cancel: exist a warmed engine");
            return true;
        }
        // Set before the null checks below, so even a call rejected there moves the reporting
        // base.
        warmStartTime = System.currentTimeMillis();
        Logger2.info("FusionDynamicManager", "preWarmMosaicEngine start");

        // A null callback with a valid context is dropped without notice, because the creation
        // listener can only report through engineCallback.
        if (context == null || engineCallback == null) {
            if (engineCallback != null) {
                engineCallback.onFailure(ERROR_ALREADY_WARMED);
            }
            return false;
        }

        DebugUtils.getInstance().setDebugIpAddress(MosaicParams.getDebugIpAddress());

        final DKMosaicEngine engine = new DKMosaicEngine();

        Map<String, String> params = new HashMap<>();
        // debug: 设置自定义 js 和 tempate
        MosaicConfig.getInstance().setDebugJs(MosaicParams.getDebugJs());
        MosaicConfig.getInstance().setDebugTemplate(MosaicParams.getDebugTemplate());

        params.put("PKAN", TextUtils.isEmpty(MosaicParams.getAppName()) ? "GDTTangramSplash-mosaic" : MosaicParams.getAppName());

        params.put("PKAT", "3");

        // HashMap accepts a null value, so outside inner debug mode the key is present but maps to
        // null.
        params.put("PKIDM", MosaicParams.isInnerDebugMode() ? "1" : null);

        // 下发对应的mosaic so版本配置
        params.put("PKMSI", DKConfiguration.getMosaicSoConfig());

        // The listener times so loading and engine creation with elapsedRealtime, while the
        // overall budget uses the wall-clock warmStartTime.
        engine.createEngine(context, params, new OnCreateMosaicEngineListener() {
            long soLoadStartTime;
            long engineCreateStartTime;

            @Override
            public void onWillCreateEngine() {
                Logger2.info("FusionDynamicManager",
                        "preWarmMosaicEngine - onWillCreateEngine");
                engineCreateStartTime = SystemClock.elapsedRealtime();
                SplashReporter.reportCreateEngineStart();
            }

            @Override
            public void onEngineInitialized() {
                Logger2.info("FusionDynamicManager", "preWarmMosaicEngine - onEngineInitialized cost: "
                        + (SystemClock.elapsedRealtime() - engineCreateStartTime) + "ms");
                // Stored before getMosaicEngine runs, so that call reads this same engine back
                // from the holder.
                engineCache.set(engine);
                SplashReporter.reportCreateEngineSuccess(SystemClock.elapsedRealtime() - engineCreateStartTime);

                //onEngineInitialized存在耗时，可能到达onEngineInitialized就已经超时了，因此在这里计算一下时间
                long realCost = System.currentTimeMillis() - warmStartTime;
                // Example: timeoutMs 3000 and realCost 1200 leave 1800 ms for the holder read; a
                // realCost of 3000 or more fails with ERROR_TIMEOUT instead.
                if (realCost < timeoutMs) {
                    getMosaicEngine(engineCallback, (int) (timeoutMs - realCost));
                } else {
                    engineCallback.onFailure(ERROR_TIMEOUT);
                    Logger2.error("FusionDynamicManager", "createMosaicEngine - timeout cost: " + realCost + " ms");
                }
            }

            @Override
            public void onEngineInitializeError(int code) {
                Logger2.warn("FusionDynamicManager",
                        "preWarmMosaicEngine - onEngineInitializeError: " + code);
                SplashReporter.reportCreateEngineError(code, SystemClock.elapsedRealtime() - engineCreateStartTime);
                // engineCallback cannot be null here, because a null callback returned before
                // createEngine. The engine's own code is passed through, so callers can see codes
                // other than the ERROR_ constants.
                engineCallback.onFailure(code);
            }

            @Override
            public void onSoLoadStart() {
                Logger2.info("FusionDynamicManager", "preWarmMosaicEngine - onSoLoadStart");
                soLoadStartTime = SystemClock.elapsedRealtime();
                SplashReporter.reportSoLoadStart();
            }

            @Override
            public void onSoLoadSuccess(int cpuType) {
                Logger2.info("FusionDynamicManager",
                        "preWarmMosaicEngine - onSoLoadSuccess :" + cpuType);
                SplashReporter.reportSoLoadResult(true, cpuType,
                        SystemClock.elapsedRealtime() - soLoadStartTime);
            }

            @Override
            public void onSoLoadFailed(int cpuType) {
                Logger2.info("FusionDynamicManager",
                        "preWarmMosaicEngine - onSoLoadFailed :" + cpuType);
                SplashReporter.reportSoLoadResult(false, cpuType,
                        SystemClock.elapsedRealtime() - soLoadStartTime);
            }
        });
        // Always false once creation has started; the result arrives through engineCallback, not
        // through this return value.
        return false;
    }

    /**
     * 获取开始预热的时间
     */
    public long getWarmStartTime() {
        return warmStartTime;
    }

    /**
     * Runs synchronously inside getEngine for the config and cache cases, or later from the
     * creation listener, so callers must not assume it has run when getEngine returns.
     */
    public interface EngineCallback {
        /**
         * 成功时回调
         */
        void onSuccess(DKMosaicEngine engine);

        /**
         * 失败时回调
         */
        void onFailure(int code);
    }
}
