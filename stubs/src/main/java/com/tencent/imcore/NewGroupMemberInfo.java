// Stand-in for the IM SDK's native core bridge (not served): no native library here, so every handle is 0.
package com.tencent.imcore;

public class NewGroupMemberInfo {
    private final long cPtr;

    public NewGroupMemberInfo(long cPtr, boolean cMemoryOwn) {
        this.cPtr = cPtr;
    }

    public static long getCPtr(NewGroupMemberInfo obj) {
        return obj == null ? 0 : obj.cPtr;
    }
}
