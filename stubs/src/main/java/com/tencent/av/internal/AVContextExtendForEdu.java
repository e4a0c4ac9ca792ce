// Stand-in for the AV SDK (not served): only the members the app calls; no media engine runs here.
package com.tencent.av.internal;

import com.tencent.av.sdk.AVContext;

public class AVContextExtendForEdu {
    public void setContext(AVContext context) {
    }
}
