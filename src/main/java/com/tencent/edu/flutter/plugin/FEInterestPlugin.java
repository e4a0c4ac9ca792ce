/*
 * Marks the user's interests as fetched when Flutter reports an update: the arguments are ignored,
 * and "interestIsFetched" is written as "1" to UserDB on a sub thread, with no reply.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.UserDB;

public class FEInterestPlugin extends FENativePlugin {

    private static final String MODULE_TAG = "Flutter.FEInterestModule";

    @Override
    public String moduleName() {
        return "Interest";
    }

    @FE("update")
    public void update(Object arguments) {
        LogUtils.d(MODULE_TAG, "user interest update");

        // Posting the write to a sub thread keeps the calling thread from waiting on it.
        ThreadMgr.postToSubThread(() -> {
            UserDB.writeValue("interestIsFetched", "1");
        });
    }
}
