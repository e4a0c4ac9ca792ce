// Stand-in for the mosaic script engine's event center (a script engine, not rebuilt): hands each posted event to the registered handlers.
package com.tencent.ams.mosaic;

import java.util.concurrent.CopyOnWriteArrayList;

public class MosaicEventCenter {
    private final CopyOnWriteArrayList<MosaicEventHandler> handlers = new CopyOnWriteArrayList<>();

    public void registerHandler(MosaicEventHandler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void unregisterHandler(MosaicEventHandler handler) {
        handlers.remove(handler);
    }

    public void post(MosaicEvent event) {
        for (MosaicEventHandler handler : handlers) {
            handler.onEvent(event);
        }
    }
}
