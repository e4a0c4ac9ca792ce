/*
 * Public entry points that hand custom key-value events and exceptions to the EventDispatcher
 * obtained for the given context. A null context is logged and the call returns without reporting
 * anything.
 */
package com.tencent.odk.player;

import android.content.Context;

import com.tencent.odk.player.client.util.Logger;
import com.tencent.odk.player.client.service.event.EventDispatcher;

import java.util.Properties;

public class StatService {

    /**
     * 用户自定义事件度量
     */
    public static void trackCustomKVEvent(Context ctx, String event_id, Properties properties) {
        if (ctx == null) {
            Logger.warn("trackCustomKVEvent The Context can not be null!");
            return;
        }
        // The dispatcher is looked up on each call instead of being held in a field.
        EventDispatcher eventDispatcher = EventDispatcher.getInstance(ctx);
        // Null is passed as the third argument, between the event id and the properties.
        eventDispatcher.trackCustomKVEvent(ctx, event_id, null, properties);
    }

    /**
     * 异常上报接口
     */
    public static void reportException(Context context, Throwable throwable) {
        if (context == null) {
            Logger.warn("reportException The Context can not be null!");
            return;
        }
        EventDispatcher eventDispatcher = EventDispatcher.getInstance(context);
        eventDispatcher.reportException(context, throwable);
    }

}
