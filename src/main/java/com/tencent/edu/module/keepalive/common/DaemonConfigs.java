/*
 * Describes the two processes of the keep-alive pair, each by its process name, service class
 * name, receiver class name and content provider Uri. getDefaultDaemonConfigs builds the one fixed
 * pairing: the ":service" process with DaemonService, AliveProcessReceiver and the alive provider
 * Uri, and the ":daemon" process with DaemonProcessService, DaemonProcessReceiver and the daemon
 * provider Uri.
 */
package com.tencent.edu.module.keepalive.common;

import android.net.Uri;

import com.tencent.edu.module.keepalive.component.AliveProcessContentProvider;
import com.tencent.edu.module.keepalive.component.AliveProcessReceiver;
import com.tencent.edu.module.keepalive.component.DaemonProcessContentProvider;
import com.tencent.edu.module.keepalive.component.DaemonProcessReceiver;
import com.tencent.edu.module.keepalive.component.DaemonProcessService;
import com.tencent.edu.module.keepalive.component.DaemonService;

public class DaemonConfigs {
    public final DaemonConfig serviceConfig;
    public final DaemonConfig daemonConfig;

    public DaemonConfigs(DaemonConfig serviceConfig, DaemonConfig daemonConfig) {
        this.serviceConfig = serviceConfig;
        this.daemonConfig = daemonConfig;
    }

    /**
     * Immutable description of one process; class names are held as dotted fully qualified strings
     * from getCanonicalName rather than as Class objects.
     */
    public static class DaemonConfig {
        public DaemonConfig(String processName, String serviceClassName, String receiverClassName, Uri uri) {
            this.processName = processName;
            this.serviceClassName = serviceClassName;
            this.receiverClassName = receiverClassName;
            this.providerUri = uri;
        }

        public final String processName;
        public final String serviceClassName;
        public final String receiverClassName;
        public final Uri providerUri;
    }

    /**
     * The service-process entry pairs a Daemon-named service with Alive-named receiver and
     * provider classes, so go by the process name, not the class names, when changing either
     * entry.
     */
    public static DaemonConfigs getDefaultDaemonConfigs() {
        DaemonConfig serviceConfig = new DaemonConfig(
                KeepAliveConst.ProcessName.serviceProcessName,
                DaemonService.class.getCanonicalName(),
                AliveProcessReceiver.class.getCanonicalName(),
                AliveProcessContentProvider.contentUri);

        DaemonConfig daemonConfig = new DaemonConfig(
                KeepAliveConst.ProcessName.daemonProcessName,
                DaemonProcessService.class.getCanonicalName(),
                DaemonProcessReceiver.class.getCanonicalName(),
                DaemonProcessContentProvider.contentUri);

        return new DaemonConfigs(serviceConfig, daemonConfig);
    }
}
