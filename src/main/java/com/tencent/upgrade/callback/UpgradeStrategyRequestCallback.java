package com.tencent.upgrade.callback;

import com.tencent.upgrade.bean.UpgradeStrategy;

/**
 * Outcome of asking the server for an upgrade.
 */
public interface UpgradeStrategyRequestCallback {

    void onReceiveStrategy(UpgradeStrategy strategy);

    void onReceivedNoStrategy();

    void onFail(int errCode, String errMsg);
}
