package com.tencent.ads.service;

import java.util.concurrent.Callable;

/**
 * Runs one ad load on the request executor; its result is the load's response.
 */
class AdRequestTask implements Callable<AdResponse> {
    private final AdService service;
    private final AdLoad adLoad;

    AdRequestTask(AdService service, AdLoad adLoad) {
        this.service = service;
        this.adLoad = adLoad;
    }

    @Override
    public AdResponse call() throws Exception {
        return adLoad.doRequest();
    }
}
