package com.tencent.rdelivery;

import com.tencent.rdelivery.dependency.AbsLog;
import com.tencent.rdelivery.dependency.IRNetwork;
import com.tencent.rdelivery.dependency.IRStorage;
import com.tencent.rdelivery.dependency.IRTask;

/**
 * The parts the host lends the SDK: network, storage, task runner and log.
 */
public class DependencyInjector {

    private final IRNetwork netInterface;
    private final IRStorage.IStorageFactory storageFactory;
    private final IRTask taskInterface;
    private final AbsLog logInterface;

    public DependencyInjector(IRNetwork netInterface, IRStorage.IStorageFactory storageFactory, IRTask taskInterface,
            AbsLog logInterface) {
        this.netInterface = netInterface;
        this.storageFactory = storageFactory;
        this.taskInterface = taskInterface;
        this.logInterface = logInterface;
    }

    public IRNetwork getNetInterface() {
        return netInterface;
    }

    public IRStorage.IStorageFactory getStorageFactory() {
        return storageFactory;
    }

    public IRTask getTaskInterface() {
        return taskInterface;
    }

    public AbsLog getLogInterface() {
        return logInterface;
    }
}
