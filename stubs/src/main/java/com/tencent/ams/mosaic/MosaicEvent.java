// Stand-in for the mosaic script engine's event (a script engine, not rebuilt): a key and its parameters.
package com.tencent.ams.mosaic;

import java.util.Map;

public class MosaicEvent {
    private final String eventKey;
    private final Map<String, Object> params;

    public MosaicEvent(String eventKey, Map<String, Object> params) {
        this.eventKey = eventKey;
        this.params = params;
    }

    public String getEventKey() {
        return eventKey;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
