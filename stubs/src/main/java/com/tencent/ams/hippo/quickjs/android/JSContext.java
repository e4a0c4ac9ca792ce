// Stand-in for the QuickJS script engine's context (a script engine, not rebuilt): no script runs.
package com.tencent.ams.hippo.quickjs.android;

public class JSContext {
}
