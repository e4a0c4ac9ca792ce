// Stand-in for the dynamic-ad mosaic engine (a script engine, not rebuilt): its native library is absent, so creation
// reports the load failure and an initialize error, and there is no script engine.
package com.tencent.ams.dsdk.core.mosaic;

import android.content.Context;

import com.tencent.ams.dsdk.core.DKEngine;
import com.tencent.ams.mosaic.MosaicConfig;

import java.util.Map;

public class DKMosaicEngine extends DKEngine {
    private MosaicConfig.ImageLoader imageLoader;
    private MosaicConfig.VideoLoader videoLoader;

    public void createEngine(Context context, Map<String, String> params, OnCreateMosaicEngineListener listener) {
        if (listener == null) {
            return;
        }
        listener.onWillCreateEngine();
        listener.onSoLoadStart();
        listener.onSoLoadFailed(0);
        listener.onEngineInitializeError(ERROR_ENGINE_ABSENT);
    }

    /** The script engine of this engine; none here. Typed by the caller, as the engine's interface lives with it. */
    public <T> T getJsEngine() {
        return null;
    }

    public void setImageLoader(MosaicConfig.ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setVideoLoader(MosaicConfig.VideoLoader videoLoader) {
        this.videoLoader = videoLoader;
    }
}
