/*
 * Listens for share results and reports them to a web page. onEvent ignores everything except
 * "ev_share_ret" events that carry a ShareRet. It copies retCode and type into a JSON object and
 * posts a ShareResultPostTask to the UI thread one second later. If building the JSON throws, a
 * ShareErrorPostTask carrying retCode -1 is posted with the same delay instead. Both tasks read
 * the plugin, context and callback from this observer.
 */
package com.tencent.edu.course.lapp.oldplugin;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.lapp.runtime.ILappContext;
import com.tencent.edu.module.share.ShareRet;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultObserver extends EventObserver {
    final EduWebApiPlugin plugin;
    final ILappContext context;
    final String callback;

    ShareResultObserver(EduWebApiPlugin plugin, EventObserverHost host, ILappContext context,
                        String callback) {
        super(host);
        this.plugin = plugin;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onEvent(String event, Object obj) {
        // Events with any other name are dropped without a reply.
        if (!event.equals("ev_share_ret")) {
            return;
        }
        if (!(obj instanceof ShareRet)) {
            return;
        }
        ShareRet shareRet = (ShareRet) obj;
        if (shareRet != null) {
            JSONObject shareResult = new JSONObject();
            try {
                shareResult.put("retCode", shareRet.retCode);
                shareResult.put("type", shareRet.type);
                // The reply is delayed by 1000 ms and sent from the UI thread.
                ThreadMgr.getInstance().getUIThreadHandler()
                        .postDelayed(new ShareResultPostTask(this, shareResult), 1000);
            } catch (JSONException e) {
                e.printStackTrace();
                ThreadMgr.getInstance().getUIThreadHandler()
                        .postDelayed(new ShareErrorPostTask(this), 1000);
            }
        }
    }
}
