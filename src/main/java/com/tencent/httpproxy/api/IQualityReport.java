package com.tencent.httpproxy.api;

/**
 * Quality figures of the current play: times (ms), CDN speed and error counts.
 */
public interface IQualityReport {
    int getPrepareTime();

    int getFirstArrivalTime();

    int getCDNSpeed();

    int getCGINetErrors();

    int getCGIServerErrors();

    int getCGIHttpErrors();

    int getCDNNetErrors();

    int getCDNHttpErrors();

    String getStateInfo();
}
