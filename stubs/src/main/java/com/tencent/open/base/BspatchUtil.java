// Stand-in for the QQ connect SDK's binary patcher (not served): no patcher here, so patching fails and callers fall back.
package com.tencent.open.base;

public class BspatchUtil {
    public static boolean patch(String oldFile, String newFile, String patchFile) {
        return false;
    }
}
