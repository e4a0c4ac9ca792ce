package com.tencent.ams.mosaic.jsengine;

import androidx.annotation.NonNull;

import com.tencent.ams.hippo.quickjs.android.JSContext;
import com.tencent.ams.hippo.quickjs.android.JSFunction;
import com.tencent.ams.hippo.quickjs.android.JSValue;
import com.tencent.ams.mosaic.MosaicEventCenter;

/**
 * The engine works on a single JS thread. The plain call and evaluate methods are asynchronous and
 * run on that thread. The InCurrentThread variants run right away, so the caller must already be
 * on it.
 */
public interface JSEngine {
    /**
     * This is declared non-null, so callers may use the result without a null check.
     */
    @NonNull
    MosaicEventCenter getEventCenter();

    /**
     * The provider set here is what getNativeApiProvider returns.
     */
    void setNativeApiProvider(NativeApiProvider apiProvider);

    NativeApiProvider getNativeApiProvider();

    /**
     * The returned context is not thread-safe, like every JSContext method. Use it only on the
     * engine's thread, and don't take JSValues from it on any other thread.
     */
    JSContext getJSContext();

    /**
     * 是否初始化成功
     * 当JS环境创建成功，这里就会返回true
     */
    boolean isInitialized();

    /**
     * 将property对象注入JS环境
     *
     * @param propertyName  字段名，JS里可以通过这个字段访问 property
     * @param value         对象，可以是map、list、string、number、boolean等类型，也可以为null
     */
    void injectJSProperty(String propertyName, Object value);

    /**
     * 在JS引擎所在线程执行方法
     * 结果通过listener回调，如果listener是空，则不关注执行结果
     *
     * 需要注意，该方法是异步的，JS引擎/JSContext所有的方法都是线程不安全的，用户切忌自行使用JSContext在其他线程获取JSValue
     *
     * @param functionName 方法名，例如 Demo.test，
     * 那会从全局对象挂载的Demo对象上查找test方法，具体可以参考{@link com.tencent.ams.hippo.quickjs.android.JSContext#getProperty(String)}
     * @param params 参数
     * @param listener 执行结果回调
     */
    void callGlobalJsFunction(String functionName, Object[] params, JsFunctionCallListener listener);

    /**
     * 在当前线程执行JS方法，必须确保在JSEngine所在线程调用这个方法
     *
     * @param functionName 方法名，例如 Demo.test，获取方法逻辑和callGlobalJsFunction一致
     * @param params 参数
     * @param listener 执行结果回调
     */
    void callGlobalJsFunctionInCurrentThread(String functionName, Object[] params, JsFunctionCallListener listener);

    /**
     * 在JS引擎所在线程执行方法
     * 结果通过listener回调，如果listener是空，则不关注执行结果
     *
     * 需要注意，该方法是异步的，JS引擎/JSContext所有的方法都是线程不安全的，用户切忌自行使用JSContext在其他线程获取JSValue
     *
     * @param function 该方法必须是从JS环境中获得
     * @param params 参数
     * @param listener 执行结果回调
     */
    void callJsFunction(final JSFunction function, final Object[] params, final JsFunctionCallListener listener);

    /**
     * 在当前线程执行方法，必须确保在JS线程调用这个方法
     * 如果参数为空，则返回 `function.call()` 执行结果
     *
     * @param function 该方法必须是从JS环境中获得
     * @param params 参数
     * @param listener 执行结果回调，如果执行失败，回调执行异常值，具体异常类型见{@link com.tencent.ams.mosaic.jsengine.annotation.FunctionCallResultType}
     */
    void callJsFunctionInCurrentThread(final JSFunction function, final Object[] params, final JsFunctionCallListener listener);

    /**
     * 在JS引擎所在线程执行JS脚本，该脚本必须用字符串提供
     *
     * @param script JS脚本
     * @param sourceName JS脚本名称，可以为空，方便调试
     * @param listener 执行结果回调，如果脚本执行错误，回调中返回的是错误信息
     */
    void evaluate(final String script, final String sourceName, final JsEvaluateListener listener);

    /**
     * 关闭JS引擎
     */
    void close();

    /**
     * JS方法执行结果回调
     */
    interface JsFunctionCallListener {
        /**
         * 方法执行成功
         *
         * @param callee 被执行的方法
         * @param result 方法执行结果
         */
        void onSuccess(JSFunction callee, JSValue result);

        /**
         * 方法执行失败
         *
         * @param callee 被执行的方法
         */
        void onFail(JSFunction callee);
    }

    /**
     * JS脚本执行回调
     */
    interface JsEvaluateListener {
        /**
         * 脚本执行成功
         *
         * @param result 执行结果，如果是字符串类型，会携带引号，否则就是直接字符串化
         */
        void onSuccess(String result);

        /**
         * 脚本执行失败
         *
         * @param reason 失败原因
         */
        void onFail(String reason);
    }
}
