/*
 * Routes transfer-task commands to an engine chosen by the task URL's scheme and passes storage
 * and update events to every registered engine. registerTransferEngine hands each engine the
 * listener given at construction, so all engines report through that one listener. When no engine
 * matches a task, the task is set to error state 4 and code -10012 is reported instead of
 * throwing.
 */
package com.tencent.edu.download.transfer;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.transfer.engine.ITransferEngine;
import com.tencent.edu.download.update.IUpdateListener;
import com.tencent.edu.utils.IEduListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class TransferEngineRouter implements ITransferEngine {

    /**
     * Keyed by URL scheme. The same engine may be registered under several schemes.
     */
    private final Map<String, ITransferEngine> engines = new HashMap<>();

    private final ITransferTaskListener listener;

    TransferEngineRouter(ITransferTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the engines into a set so that an engine registered under several schemes gets each
     * broadcast only once.
     */
    private Set<ITransferEngine> getAllEngines() {
        return new HashSet<>(engines.values());
    }

    /**
     * State 4 is the value TransferTask.isError() tests for. The status goes to the shared
     * listener, not to the caller.
     */
    private void notifyUnsupportedTask(TransferTask task) {
        task.setState(4);
        listener.onStatus(4, -10012, "不支持的下载类型", task);
    }

    @Override
    public void onAdd(StorageDevice storageDevice) {
        for (ITransferEngine engine : getAllEngines()) {
            engine.onAdd(storageDevice);
        }
    }

    @Override
    public void onSwitch(StorageDevice storageDevice) {
        for (ITransferEngine engine : getAllEngines()) {
            engine.onSwitch(storageDevice);
        }
    }

    /**
     * Always throws, because the listener is fixed at construction and handed to engines when they
     * are registered.
     */
    @Override
    public void setTransferListener(ITransferTaskListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void startTask(TransferTask task) {
        ITransferEngine engine = engines.get(task.getProtocol());

        if (engine != null) {
            engine.startTask(task);
        } else {
            notifyUnsupportedTask(task);
        }
    }

    @Override
    public void pauseTask(TransferTask task) {
        ITransferEngine engine = engines.get(task.getProtocol());

        if (engine != null) {
            engine.pauseTask(task);
        } else {
            notifyUnsupportedTask(task);
        }
    }

    @Override
    public void removeTask(TransferTask task) {
        ITransferEngine engine = engines.get(task.getProtocol());
        if (engine != null) {
            engine.removeTask(task);
        } else {
            notifyUnsupportedTask(task);
        }
    }

    @Override
    public void verifyTask(TransferTask task, IEduListener listener) {
        ITransferEngine engine = engines.get(task.getProtocol());

        if (engine != null) {
            engine.verifyTask(task, listener);
        } else {
            // Unlike the other task calls, this failure goes only to the caller's callback, and
            // the task state is left unchanged.
            listener.onError(-10012, "不支持的下载类型");
        }
    }

    @Override
    public void startUpdate(IUpdateListener listener) {
        for (ITransferEngine engine : getAllEngines()) {
            engine.startUpdate(listener);
        }
    }

    void registerTransferEngine(String protocol, ITransferEngine engine) {
        // The first engine registered for a scheme wins. Later ones are ignored and never receive
        // the listener.
        if (!engines.containsKey(protocol)) {
            engine.setTransferListener(listener);
            engines.put(protocol, engine);
        }
    }
}
