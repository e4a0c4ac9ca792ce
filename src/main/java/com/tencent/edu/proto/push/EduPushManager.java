/*
 * App-wide component that owns the TrustMessageQueue and receives its ordered messages through
 * onDispatchPush; init must be called before the queue's dispatch loop starts. A single
 * IPushHandle, when set, takes every message; otherwise the listeners registered under the
 * message's "pushtype" value receive it, with the listener map guarded by its own monitor.
 */
package com.tencent.edu.proto.push;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.proto.push.trust.TrustMessageQueue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class EduPushManager extends PersistentAppComponent implements TrustMessageQueue.IPushDispatch {

    private static final String LOG_TAG = "EDU_PUSH.MGR";

    public static EduPushManager getInstance() {
        return EduFramework.getAppComponent(EduPushManager.class);
    }

    /**
     * Keyed by pushtype; the HashSet stores a listener once per type however often it is
     * registered, and one listener may appear under several types.
     */
    private final Map<String, Set<IPushListener>> listenersByType = new HashMap<>();
    private IPushHandle mPushHandle;
    private final TrustMessageQueue mMessageQueue = new TrustMessageQueue(this);

    public TrustMessageQueue getMessageQueue() {
        return mMessageQueue;
    }

    public void init() {
        mMessageQueue.start();
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void onDispatchPush(PushMsgData data) {
        // Read once so the check and the call use the same handle; while a handle is set,
        // registered listeners get nothing.
        IPushHandle pushHandle = mPushHandle;
        if (pushHandle != null) {
            pushHandle.onReceive(data);
            return;
        }
        String pushType = data.getPushType();
        synchronized (listenersByType) {
            Set<IPushListener> listeners = listenersByType.get(pushType);
            // A message whose pushtype has no registered set is dropped; a null pushtype is looked
            // up as the null key.
            if (listeners == null) {
                return;
            }
            for (IPushListener listener : listeners) {
                listener.onReceive(data);
            }
        }
    }

    /**
     * 注册消息监听器
     *
     * @param type     消息类型
     * @param listener 监听器
     */
    public void registerListener(String type, IPushListener listener) {
        synchronized (listenersByType) {
            Set<IPushListener> listeners = listenersByType.get(type);
            if (listeners == null) {
                listeners = new HashSet<>();
                listenersByType.put(type, listeners);
            }
            listeners.add(listener);
        }
    }

    /**
     * 设置 push 处理类
     */
    public void setPushHandle(IPushHandle pushHandle) {
        // Passing null returns dispatch to the registered listeners.
        mPushHandle = pushHandle;
    }

    /**
     * 注销消息监听器
     *
     * @param type     消息类型
     * @param listener 监听器
     */
    public void unregisterListener(String type, IPushListener listener) {
        synchronized (listenersByType) {
            Set<IPushListener> listeners = listenersByType.get(type);
            if (listeners != null) {
                // Empty sets stay in the map after their last listener is removed.
                listeners.remove(listener);
            }
        }
    }

}
