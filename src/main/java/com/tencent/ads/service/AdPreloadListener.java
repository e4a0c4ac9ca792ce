package com.tencent.ads.service;

import com.tencent.ads.data.AdLoadRecord;
import com.tencent.ads.view.ErrorCode;

/**
 * Ends a preload: its record (with the error, when it failed) is kept in AdRecordManager for the ad view that later
 * asks for the same video.
 */
class AdPreloadListener implements AdRequestListener {
    private final AdService service;
    private final AdLoad adLoad;
    private final AdLoadRecord record;

    AdPreloadListener(AdService service, AdLoad adLoad, AdLoadRecord record) {
        this.service = service;
        this.adLoad = adLoad;
        this.record = record;
    }

    @Override
    public void onResponse(AdResponse response) {
        AdRecordManager.getInstance().addRecord(record);
    }

    @Override
    public void onFailed(ErrorCode errorCode) {
        record.setErrorCode(errorCode);
        AdRecordManager.getInstance().addRecord(record);
    }
}
