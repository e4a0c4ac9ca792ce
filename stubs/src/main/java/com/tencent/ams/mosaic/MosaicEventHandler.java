// Stand-in for the mosaic script engine's event handler (a script engine, not rebuilt).
package com.tencent.ams.mosaic;

public interface MosaicEventHandler {
    void onEvent(MosaicEvent event);
}
