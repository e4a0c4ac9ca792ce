package com.tencent.edu.module.offlinedownload.widget;

/**
 * Lets the host react when the course list becomes empty or non-empty again.
 */
public interface OfflineCacheLayoutView$EmptyEvent {

	void onEmpty();

	void onNotEmpty();

}
