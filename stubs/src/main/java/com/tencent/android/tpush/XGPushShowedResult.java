// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

/** A notification the push service showed. */
public class XGPushShowedResult {
}
