/*
 * Lets light-app script, through "UriModule", close the current screen or open an in-app page by
 * URI.
 */
package com.tencent.edu.course.lapp.modules;

import android.app.Activity;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

public class ReactUriComponent extends ExportedComponent {

    public ReactUriComponent() {
        super("UriModule");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    @Exported("back")
    public void back() {
        // Acts on whatever Activity AppRunTime reports as current, and skips the call when there
        // is none or when it is already finishing.
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Exported("openPage")
    public void openPage(String uriString) {
        LocalUri.jumpToEduUri(uriString);
    }
}
