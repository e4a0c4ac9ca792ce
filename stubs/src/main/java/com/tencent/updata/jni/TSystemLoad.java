// Stand-in for the player's native module-update loader (not served): only the members the app calls; no module is ever updated, no network.
package com.tencent.updata.jni;

import android.content.Context;

import java.util.List;

/** No update service runs here: start-up fails, no module is found or fetched, and no library is loaded through it. */
public final class TSystemLoad {
    private TSystemLoad() {
    }

    public static boolean InitTSystemLoad(String fileDirPath, String server, int port, String host, String path, String info) {
        return false;
    }

    public static boolean CheckModuleIsUpdate(String module, String version, String[] fileNames) {
        return false;
    }

    public static String GetLocalModulePath(Context context, String module, List<String> fileNames) {
        return null;
    }

    public static String GetLocalFilePath(String module, String fileName) {
        return null;
    }

    public static boolean LoadLibrary(String module, String fileName) {
        return false;
    }
}
