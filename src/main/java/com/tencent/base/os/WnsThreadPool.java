package com.tencent.base.os;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The library's shared pool for short background jobs.
 */
public class WnsThreadPool extends ThreadPoolExecutor {

	private static final int CORE_SIZE = 2;
	private static final int MAX_SIZE = 4;
	private static final long KEEP_ALIVE_SECONDS = 60L;

	private static volatile WnsThreadPool instance;

	private WnsThreadPool() {
		super(CORE_SIZE, MAX_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
				new ThreadFactory() {
					private final AtomicInteger count = new AtomicInteger();

					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "Wns.ThreadPool-" + count.incrementAndGet());
						thread.setDaemon(true);
						return thread;
					}
				});
		allowCoreThreadTimeOut(true);
	}

	public static WnsThreadPool getInstance() {
		if (instance == null) {
			synchronized (WnsThreadPool.class) {
				if (instance == null) {
					instance = new WnsThreadPool();
				}
			}
		}
		return instance;
	}
}
