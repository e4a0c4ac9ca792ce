// Stand-in for the IM SDK's native core bridge (not served): no native library here, so every handle is 0.
package com.tencent.imcore;

public class BytesMap {
    private final long cPtr;

    public BytesMap(long cPtr, boolean cMemoryOwn) {
        this.cPtr = cPtr;
    }

    public static long getCPtr(BytesMap obj) {
        return obj == null ? 0 : obj.cPtr;
    }
}
