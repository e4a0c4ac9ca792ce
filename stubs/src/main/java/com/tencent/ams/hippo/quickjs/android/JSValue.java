// Stand-in for the QuickJS script engine's value (a script engine, not rebuilt).
package com.tencent.ams.hippo.quickjs.android;

public class JSValue {
}
