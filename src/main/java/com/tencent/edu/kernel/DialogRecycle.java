/*
 * Keeps at most one dialog per activity. Adding a dialog cancels the activity's previous one if it
 * is showing and replaces it; remove cancels and forgets it.
 */
package com.tencent.edu.kernel;

import android.app.Dialog;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.commonview.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DialogRecycle extends AppMgrBase {

    /**
     * Plain HashMap with no locking; an activity stays referenced until remove is called for it.
     */
    private Map<BaseActivity, Dialog> dialogMap = new HashMap<BaseActivity, Dialog>();

    public static DialogRecycle getInstance() {
        return (DialogRecycle) getAppCore().getAppMgr(DialogRecycle.class);
    }

    public void add(BaseActivity context, Dialog dialog) {
        // A null activity is ignored and the dialog is not stored.
        if (context != null) {
            remove(context);
            dialogMap.put(context, dialog);
        }
    }

    /*
     * (non Javadoc)
     * @see com.tencent.edu.common.AppMgrBase#onTerminate()
     */
    @Override
    protected void onTerminate() {

    }

    public void remove(BaseActivity context) {
        if (context != null) {
            Dialog dialog = dialogMap.get(context);
            // Only a showing dialog is cancelled, but the entry is dropped either way.
            if (dialog != null && dialog.isShowing()) {
                dialog.cancel();
            }
            dialogMap.remove(context);
        }
    }
}
