package com.tencent.tddiag.protocol;

/**
 * Device data that diagnose reports carry.
 */
public interface DeviceInfoAdapter {

    String getBrand();

    String getModel();
}
