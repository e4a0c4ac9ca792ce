/*
 * Keeps at most one dialog per activity, shared app-wide through the AppMgrBase registry. Adding a
 * dialog for an activity cancels the one still showing for it, and remove cancels and forgets the
 * entry; entries otherwise stay in the map.
 */
package com.tencent.edu.kernel.mgr;

import android.app.Dialog;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.commonview.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DialogRecycleMgr extends AppMgrBase {

    private Map<BaseActivity, Dialog> dialogMap = new HashMap<>();

    public static DialogRecycleMgr getInstance() {
        return getAppCore().getAppMgr(DialogRecycleMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    public void add(BaseActivity activity, Dialog dialog) {
        if (activity == null) {
            return;
        }

        // Runs first so a previous dialog still showing for this activity is cancelled before it
        // is replaced; a null dialog is stored as given.
        remove(activity);

        dialogMap.put(activity, dialog);
    }

    public void remove(BaseActivity activity) {
        if (activity == null) {
            return;
        }

        Dialog dialog = dialogMap.get(activity);
        // Only a showing dialog is cancelled, but the map entry is dropped either way.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        dialogMap.remove(activity);
    }

}
