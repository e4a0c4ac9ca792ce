// Stand-in for the performance monitoring SDK's I/O hook (not served; its hooks are native): only the members the app calls.
package com.tencent.qapmsdk.iocommon.hooks;

/** One native hook that a bridge installs once its library is loaded. */
public interface Hooker {
    /** Installs the hook; false when it could not be installed. */
    boolean install();

    void uninstall();
}
