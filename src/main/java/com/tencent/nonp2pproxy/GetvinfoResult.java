package com.tencent.nonp2pproxy;

import com.tencent.httpproxy.api.IGetvinfoResult;

import pi.IRefObject;

/**
 * The video info that the non-P2P proxy's native side got for a play id, read through its native reference.
 */
public class GetvinfoResult implements IGetvinfoResult {
    private final IRefObject refObject;

    private GetvinfoResult(IRefObject refObject) {
        this.refObject = refObject;
    }

    /** The result behind a native reference handed with an event; null when there is none. */
    public static GetvinfoResult fromRefObject(IRefObject object) {
        return object != null ? new GetvinfoResult(object) : null;
    }

    public IRefObject getRefObject() {
        return refObject;
    }

    @Override
    public native int getDownloadType();
}
