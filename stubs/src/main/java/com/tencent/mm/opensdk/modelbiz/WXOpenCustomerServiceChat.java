// Stand-in for the WeChat open SDK (not served): only the members the app calls; the user's answer is what a caller supplied, by default cancel.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXOpenCustomerServiceChat {
    public static final int TYPE = 37;

    public static class Req extends BaseReq {
        public String corpId;
        public String url;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
