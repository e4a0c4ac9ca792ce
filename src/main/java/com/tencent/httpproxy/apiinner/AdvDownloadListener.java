package com.tencent.httpproxy.apiinner;

/**
 * Hears that the P2P proxy finished downloading all ad videos.
 */
public interface AdvDownloadListener {

    void onAllAdvDownloadFinished();
}
