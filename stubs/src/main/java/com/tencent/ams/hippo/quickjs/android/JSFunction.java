// Stand-in for the QuickJS script engine's function (a script engine, not rebuilt).
package com.tencent.ams.hippo.quickjs.android;

public class JSFunction extends JSObject {
}
