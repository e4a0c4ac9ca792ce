// Stand-in for the IM SDK's native core bridge (not served): no native library here, so every handle is 0.
package com.tencent.imcore;

public class SWIGTYPE_p_std__string {
    private final long cPtr;

    public SWIGTYPE_p_std__string(long cPtr, boolean cMemoryOwn) {
        this.cPtr = cPtr;
    }

    public static long getCPtr(SWIGTYPE_p_std__string obj) {
        return obj == null ? 0 : obj.cPtr;
    }
}
