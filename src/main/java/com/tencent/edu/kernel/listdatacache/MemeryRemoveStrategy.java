/*
 * Tracks a byte budget for cache entries and evicts least recently used entries through a listener
 * once the budget is exceeded. access adds or refreshes an entry and then trims the list, while
 * remove takes an entry out and subtracts its size. The listener must be set before any eviction
 * happens, because it is called without a null check.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.common.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * LRU算法
 *
 */
public class MemeryRemoveStrategy {
	public interface IRemoveStrategyListener {
		void onCompleted(int resuleCode, MemeryCustomLinkedList.CacheObject removeItem);
	}

	private static final String TAG = "MemeryRemoveStrategy";

	private MemeryCustomLinkedList lruList = null;
	private final AtomicInteger currentSize;
	private IRemoveStrategyListener removeListener = null;
	private int maxSize = 0;

	public MemeryRemoveStrategy(int maxSize, boolean refreshOnContain) {
		this.maxSize = maxSize;
		currentSize = new AtomicInteger();
		lruList = new MemeryCustomLinkedList(refreshOnContain);
	}

	/**
	 * Estimated bytes are 8 plus the request, response, cmd and key byte lengths. Example: 10,
	 * 100, 5 and 7 bytes give 130.
	 */
	private int sizeOf(MemeryCustomLinkedList.CacheObject value) {
		if (value == null) {
			return 0;
		}

		int size = (8
				+ ((value.getReqBody() == null ? 0 : value.getReqBody().length)
				+ (value.getRspBody() == null ? 0 : value.getRspBody().length) + (value.getCmd() == null ? 0 : value.getCmd()
				.getBytes().length)) + (value.getKey() == null ? 0 : value.getKey().getBytes().length));
		return size;
	}

	private void reset() {
		currentSize.set(0);
		lruList.clear();
	}

	public synchronized void access(MemeryCustomLinkedList.CacheObject value) {
		int valueSize = sizeOf(value);
		// Entries as large as the whole budget or larger are never cached.
		if (valueSize >= maxSize) {
			return;
		}

		if (!lruList.contain(value)) {
			if (lruList.add(value)) {
				currentSize.addAndGet(sizeOf(value));
			}
		} else {
			lruList.contain(value);
		}

		int tmpSizeAtomic = currentSize.get();
		// Trims down to three quarters of the budget to leave headroom: with maxSize 1000 and 1100
		// in use, entries are evicted until 750 or less remain.
		if (tmpSizeAtomic > maxSize) {
			int maxLoop = 0;
			while (tmpSizeAtomic > maxSize * 3 / 4) {
				// If the list empties early, removeNext returns null and sizeOf counts it as 0.
				// After 2000 rounds everything is reset and the listener gets -1 with no item.
				if (maxLoop > 2000) {
					reset();
					removeListener.onCompleted(-1, null);
					LogUtils.e(TAG, "what happen dead looper");
					return;
				}
				MemeryCustomLinkedList.CacheObject removeItem = lruList.removeNext();
				tmpSizeAtomic = currentSize.addAndGet(-sizeOf(removeItem));
				removeListener.onCompleted(0, removeItem);
				maxLoop++;
				LogUtils.d(TAG,
						"Memery Cache full LRU clearOldCache cache, size: " + tmpSizeAtomic);
			}
		}
	}

	public synchronized MemeryCustomLinkedList.CacheObject remove(MemeryCustomLinkedList.CacheObject value) {
		if (!lruList.remove(value)) {
			return null;
		} else {
			currentSize.addAndGet(-sizeOf(value));
			return value;
		}
	}

	public synchronized void setRemoveStrategyListener(IRemoveStrategyListener listener) {
		removeListener = listener;
	}
}
