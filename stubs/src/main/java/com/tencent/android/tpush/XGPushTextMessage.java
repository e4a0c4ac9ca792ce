// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

/** A pass-through message from the push service. */
public class XGPushTextMessage {
}
