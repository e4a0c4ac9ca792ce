/*
 * Mutable pair of a render device and an int state.
 */
package com.tencent.edu.dlna.model;

import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;

public class DLNAModel {
    public RenderDeviceModel renderDevice;
    public int state;
}
