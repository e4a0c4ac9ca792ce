// Stand-in for the crash/monitoring SDK's common library (not served): only the members the app calls.
package com.tencent.bugly.common.meta;

/** What the monitor knows of the app's user; the app sets nothing in it. */
public class UserMeta {
}
