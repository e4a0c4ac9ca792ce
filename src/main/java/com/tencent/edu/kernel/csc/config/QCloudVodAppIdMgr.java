/*
 * Reads the cloud video app id and the multi-download flag from the vod_config group once and
 * keeps both for the life of the instance. getRealCloudVodAppId adds a built-in fallback id on top
 * of the stored value.
 */
package com.tencent.edu.kernel.csc.config;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;

public class QCloudVodAppIdMgr extends AppMgrBase {
    private static final String TAG = "QCloudVodAppIdMgr";

    private boolean mIsLoaded = false;
    private int mQCloudVodAppId = 0;
    private boolean mEnableMultiDownloadFlag = false;

    public static QCloudVodAppIdMgr getInstance() {
        return getAppCore().getAppMgr(QCloudVodAppIdMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * Each of the two getters loads both values and sets the shared mIsLoaded flag. Whichever one
     * is called first fills both fields, and the other then just returns its field.
     */
    public boolean getEnableMultiDownload() {
        if (mIsLoaded) {
            return mEnableMultiDownloadFlag;
        }

        mQCloudVodAppId = CSCMgr.getInstance().queryInt(CSC.QCloudVodAppId.vodConfig, CSC.QCloudVodAppId.vodAppId);
        mEnableMultiDownloadFlag = CSCMgr.getInstance().queryBoolean(CSC.QCloudVodAppId.vodConfig, CSC.QCloudVodAppId.enableMultiDownload);

        LogUtils.i(TAG, "qCloudAppId:%d, enableMultiDownload:%s", mQCloudVodAppId, mEnableMultiDownloadFlag);
        mIsLoaded = true;
        return mEnableMultiDownloadFlag;
    }

    public int getQCloudVodAppId() {
        if (mIsLoaded) {
            return mQCloudVodAppId;
        }

        mQCloudVodAppId = CSCMgr.getInstance().queryInt(CSC.QCloudVodAppId.vodConfig, CSC.QCloudVodAppId.vodAppId);
        mEnableMultiDownloadFlag = CSCMgr.getInstance().queryBoolean(CSC.QCloudVodAppId.vodConfig, CSC.QCloudVodAppId.enableMultiDownload);

        LogUtils.i(TAG, "qCloudAppId:%d, enableMultiDownload:%s", mQCloudVodAppId, mEnableMultiDownloadFlag);
        mIsLoaded = true;
        return mQCloudVodAppId;
    }

    /**
     * A zero or negative id falls back to the fixed constant below. For example, a stored 0
     * returns the fallback, while a stored 1234 returns 1234.
     */
    public int getRealCloudVodAppId() {
        int vodAppId = getQCloudVodAppId();
        if (vodAppId <= 0) {
            // 未配置时使用默认 AppId
            vodAppId = 1258712167;
        }
        return vodAppId;
    }
}
