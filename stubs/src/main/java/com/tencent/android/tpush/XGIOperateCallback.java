// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

/** The outcome of a push operation. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
