package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

/**
 * Hears how an ad load ends: its response, or its error.
 */
public interface AdRequestListener {

    void onResponse(AdResponse response);

    void onFailed(ErrorCode errorCode);
}
