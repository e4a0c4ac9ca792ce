/*
 * A doubly linked ring with two sentinel nodes that keeps cache entries in use order for LRU
 * eviction. Entries are appended just before head, so the entry right after tail is the oldest,
 * and removeNext pops that one. A node counts as linked while both prev and next are set, and
 * remove clears both, which is how contain and add tell members apart. Nothing here is
 * synchronized; MemeryRemoveStrategy calls it from its own synchronized methods.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.kernel.KernelUtil;

public class MemeryCustomLinkedList {

	public static class CacheObject {
		protected long enterTime = 0;
		protected byte[] reqBody = null;
		protected byte[] rspBody = null;
		protected String cmd = null;
		protected String key = null;
		private CacheObject prev = null;
		private CacheObject next = null;

		public CacheObject() {
			enterTime = KernelUtil.currentTimeMillis();
		}

		public String getCmd() {
			return cmd;
		}

		public long getEnterTime() {
			return enterTime;
		}

		public String getKey() {
			return key;
		}

		public byte[] getReqBody() {
			return reqBody;
		}

		public byte[] getRspBody() {
			return rspBody;
		}

		public void setCmd(String cmd) {
			this.cmd = cmd;
		}

		public void setEnterTime(long enterTime) {
			this.enterTime = enterTime;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setReqBody(byte[] reqBody) {
			this.reqBody = reqBody;
		}

		public void setRspBody(byte[] rspBody) {
			this.rspBody = rspBody;
		}
	}

	private CacheObject head = null;
	private CacheObject tail = null;
	private boolean refreshOnContain = false;

	public MemeryCustomLinkedList(boolean refreshOnContain) {
		initSentinels();
		this.refreshOnContain = refreshOnContain;
	}

	/**
	 * Builds the empty ring: tail.next is head and head.prev is tail, the state that removeNext
	 * treats as empty.
	 */
	private void initSentinels() {
		if (head == null) {
			head = new CacheObject();
		}

		if (tail == null) {
			tail = new CacheObject();
		}

		head.prev = tail;
		head.next = head;
		tail.prev = tail;
		tail.next = head;
	}

	private boolean moveToHead(CacheObject cacheObject) {
		if (!remove(cacheObject)) {
			return false;
		}

		if (!add(cacheObject)) {
			return false;
		}

		return true;
	}

	/**
	 * Unlinks the node first, so adding an existing member moves it to the newest end. Example:
	 * tail, A, B, head; adding A gives tail, B, A, head.
	 */
	public boolean add(CacheObject cacheObject) {
		if (head.prev == null) {
			return false;
		}

		remove(cacheObject);

		head.prev.next = cacheObject;
		cacheObject.prev = head.prev;
		head.prev = cacheObject;
		cacheObject.next = head;

		return true;
	}

	public boolean clear() {
		head = null;
		tail = null;
		initSentinels();
		return true;
	}

	/**
	 * With refreshOnContain set, a hit also moves the node to the newest end, marking it as
	 * recently used.
	 */
	public boolean contain(CacheObject cacheObject) {
		if (cacheObject.prev == null || cacheObject.next == null) {
			return false;
		}

		if (refreshOnContain) {
			return moveToHead(cacheObject);
		}

		return true;
	}

	public boolean remove(CacheObject cacheObject) {
		if (cacheObject.prev == null || cacheObject.next == null) {
			return false;
		}

		cacheObject.next.prev = cacheObject.prev;
		cacheObject.prev.next = cacheObject.next;

		cacheObject.prev = null;
		cacheObject.next = null;
		return true;
	}

	/**
	 * Returns null when the list is empty and leaves the sentinels untouched.
	 */
	public CacheObject removeNext() {
		CacheObject ret = null;
		if (tail.next == null) {
			ret = null;
		} else if (tail.next.equals(head)) {
			ret = null;
		} else {
			CacheObject removeItem = tail.next;
			if (remove(removeItem)) {
				ret = removeItem;
			} else {
				ret = null;
			}
		}
		return ret;
	}
}
