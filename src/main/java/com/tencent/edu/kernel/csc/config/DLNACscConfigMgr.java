/*
 * Reads whether DLNA is enabled from the dlna_config group through CSCMgr and keeps the answer.
 */
package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;

public class DLNACscConfigMgr extends AppMgrBase {
    private static final String TAG = "DLNACscConfigMgr";

    private boolean mIsLoaded = false;
    private boolean mEnableDLNA = false;

    public static DLNACscConfigMgr getInstance() {
        return getAppCore().getAppMgr(DLNACscConfigMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * The first call queries and sets mIsLoaded; every later call returns the stored flag, so a
     * config change after that first read is not seen.
     */
    public boolean getEnableDLNA() {
        if (mIsLoaded) {
            return mEnableDLNA;
        }
        mEnableDLNA = CSCMgr.getInstance().queryBoolean(CSC.DLNAConfig.dlnaConfig, CSC.DLNAConfig.enableDlna);
        LogUtils.i(TAG, "enableDLNA:%s", mEnableDLNA);
        mIsLoaded = true;
        return mEnableDLNA;
    }
}
