package com.tencent.httpproxy.api;

import java.util.List;

/**
 * Told which records moved to the new directory and which failed to.
 */
public interface ISwitchRecordDirectoryListener {
    void onSwitchRecordDirectory(List<String> movedIds, List<String> failedIds);
}
