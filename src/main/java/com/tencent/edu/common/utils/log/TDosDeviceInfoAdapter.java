/*
 * Supplies the device brand and model to the TDDiag SDK by forwarding both calls to the
 * DevicePrivacyInfo singleton.
 */
package com.tencent.edu.common.utils.log;

import com.tencent.edu.common.utils.DevicePrivacyInfo;
import com.tencent.tddiag.protocol.DeviceInfoAdapter;

/**
 * 获取设备信息
 */
public class TDosDeviceInfoAdapter implements DeviceInfoAdapter {
    @Override
    public String getBrand() {
        return DevicePrivacyInfo.getInstance().getBrand();
    }

    @Override
    public String getModel() {
        return DevicePrivacyInfo.getInstance().getModel();
    }
}
