/*
 * Holds one app-wide pay source string, fetched through the AppMgrBase registry so every caller
 * shares it. It starts at PayCourses.PaySource.SOURCE_DEFAULT, and the setter accepts any string.
 */
package com.tencent.edu.kernel.mgr;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.kernel.pay.PayCourses;

public class GlobalDataMgr extends AppMgrBase {

    String paySource = PayCourses.PaySource.SOURCE_DEFAULT;

    public static GlobalDataMgr getInstance() {
        return getAppCore().getAppMgr(GlobalDataMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    public String getPaySource() {
        return paySource;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }
}
