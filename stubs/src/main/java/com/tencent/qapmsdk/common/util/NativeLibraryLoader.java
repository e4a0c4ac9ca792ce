// Stand-in for the performance monitoring SDK (not served): only the members the app calls.
package com.tencent.qapmsdk.common.util;

public class NativeLibraryLoader {
    /** Loads the named native library; false when it cannot be loaded. */
    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            return false;
        }
    }
}
