/*
 * Handles only the "ev_S2C_Push" event: it decodes the push payload as a UniAttribute to read
 * "pushtype", then passes that type with the original push to the subclass through onPushCome.
 */
package com.tencent.edu.kernel.push;

import com.qq.jce.wup.UniAttribute;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;

public abstract class S2CPushObserver extends EventObserver {
    public S2CPushObserver(EventObserverHost host) {
        super(host);
    }

    @Override
    public void onEvent(String aEventName, Object aEventObj) {
        if (aEventName.equals("ev_S2C_Push")) {
            UniAttribute rspRequest = new UniAttribute();
            // Set before decode so that string fields are read as UTF-8.
            rspRequest.setEncodeName("UTF-8");
            CSPush.PushInfo data = (CSPush.PushInfo) aEventObj;

            if (data != null) {
                rspRequest.decode(data.getData());
                String pushType = (String) rspRequest.get("pushtype");
                // A push whose payload has no type is dropped without a callback.
                if (pushType != null) {
                    onPushCome(pushType, data);
                }
            }
        }
    }

    public abstract void onPushCome(String pushType, CSPush.PushInfo data);
}
