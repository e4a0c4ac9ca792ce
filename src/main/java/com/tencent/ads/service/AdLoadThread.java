package com.tencent.ads.service;

/**
 * The thread that requests one ad load and waits for it (AdService.requestAd).
 */
class AdLoadThread extends Thread {
    private final AdService service;
    private final AdLoad adLoad;

    AdLoadThread(AdService service, AdLoad adLoad) {
        super("AdLoadThread");
        this.service = service;
        this.adLoad = adLoad;
    }

    @Override
    public void run() {
        AdService.requestAd(service, adLoad);
    }
}
