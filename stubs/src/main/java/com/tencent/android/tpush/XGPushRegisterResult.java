// Stand-in for the XG push SDK (not served): only the members the app calls.
package com.tencent.android.tpush;

/** The push service's answer to a registration. */
public class XGPushRegisterResult {
}
