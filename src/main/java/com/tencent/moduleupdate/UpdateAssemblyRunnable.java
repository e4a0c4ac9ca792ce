package com.tencent.moduleupdate;

/**
 * Body of the update thread: requests the update info of the queued modules, then waits on the
 * assembly's wait object until CheckFile queues more, and stops once the assembly is closed.
 */
public class UpdateAssemblyRunnable implements Runnable {

	private final UpdateAssembly assembly;

	public UpdateAssemblyRunnable(UpdateAssembly assembly) {
		this.assembly = assembly;
	}

	@Override
	public void run() {
		assembly.running = true;
		try {
			while (!assembly.closed) {
				assembly.processModuleInfos();
				boolean wait;
				assembly.threadLock.lock();
				try {
					// Modules queued while the requests ran are picked up without waiting.
					wait = !assembly.takeAddCgi();
					if (wait) {
						assembly.isThreadWaiting = true;
					}
				} finally {
					assembly.threadLock.unlock();
				}
				if (wait) {
					synchronized (assembly.threadWaitObject) {
						while (assembly.isThreadWaiting && !assembly.closed) {
							assembly.threadWaitObject.wait();
						}
					}
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			assembly.running = false;
		}
	}
}
