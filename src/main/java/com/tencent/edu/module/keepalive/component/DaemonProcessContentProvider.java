package com.tencent.edu.module.keepalive.component;

import android.net.Uri;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;

/**
 * Content provider of the daemon process: resolving contentUri starts that process.
 */
public class DaemonProcessContentProvider extends WakeContentProvider {
    public static final Uri contentUri = Uri.parse("content://" + KeepAliveConst.daemonProviderAuthority);

    public DaemonProcessContentProvider() {
        super(KeepAliveConst.STStep.daemonProvider);
    }
}
