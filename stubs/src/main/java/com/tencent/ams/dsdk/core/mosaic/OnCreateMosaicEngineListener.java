// Stand-in for the dynamic-ad engine's creation listener (a script engine, not rebuilt).
package com.tencent.ams.dsdk.core.mosaic;

public interface OnCreateMosaicEngineListener {
    void onWillCreateEngine();

    void onEngineInitialized();

    void onEngineInitializeError(int code);

    void onSoLoadStart();

    void onSoLoadSuccess(int cpuType);

    void onSoLoadFailed(int cpuType);
}
