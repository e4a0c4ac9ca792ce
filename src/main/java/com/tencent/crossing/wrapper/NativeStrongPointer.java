package com.tencent.crossing.wrapper;

public class NativeStrongPointer {
    private long nativePtr;

    public NativeStrongPointer(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    /**
     * Releases only a non-zero handle and then zeroes it, so repeated calls and the finalizer
     * release it once.
     */
    public void dispose() {
        if (nativePtr != 0) {
            dispose(nativePtr);
            nativePtr = 0;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        dispose();
        super.finalize();
    }

    public long getNativePtr() {
        return nativePtr;
    }

    private native void dispose(long nativePtr);


}
