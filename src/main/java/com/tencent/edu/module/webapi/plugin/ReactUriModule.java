/*
 * Web-callable module "UriModule". It opens pages by edu URI, and back() closes the current
 * activity.
 */
package com.tencent.edu.module.webapi.plugin;

import android.app.Activity;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.web.bridge.ForWebMethod;
import com.tencent.edu.web.bridge.WebContext;
import com.tencent.edu.web.module.BaseLocalModule;

public class ReactUriModule extends BaseLocalModule {
    public ReactUriModule(WebContext fromCtx) {
        super(fromCtx);
    }

    @Override // com.tencent.edu.web.module.BaseLocalModule
    public String getName() {
        return "UriModule";
    }

    @ForWebMethod
    public void openPage(String uri) {
        LocalUri.jumpToEduUri(uri);
    }

    @ForWebMethod
    public void back() {
        Activity ac = AppRunTime.getInstance().getCurrentActivity();
        // The activity is finished only if one exists and is not already finishing. Otherwise the
        // call does nothing.
        if (ac != null && !ac.isFinishing()) {
            ac.finish();
        }
    }
}
