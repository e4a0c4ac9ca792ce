// Stand-in for the QQ connect SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.open.base;

public class BspatchUtil {
}
