// Stand-in for the QIMEI device-id SDK (not served): only the members the app calls.
package com.tencent.qimei.sdk;

public interface IAsyncQimeiListener {
    /** Called with the id, or with null when none could be had. */
    void onQimeiDispatch(Qimei qimei);
}
