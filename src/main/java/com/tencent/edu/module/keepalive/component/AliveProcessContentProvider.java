package com.tencent.edu.module.keepalive.component;

import android.net.Uri;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;

/**
 * Content provider of the service (alive) process: resolving contentUri starts that process.
 */
public class AliveProcessContentProvider extends WakeContentProvider {
    public static final Uri contentUri = Uri.parse("content://" + KeepAliveConst.aliveProviderAuthority);

    public AliveProcessContentProvider() {
        super(KeepAliveConst.STStep.aliveProvider);
    }
}
