/*
 * Implements the microphone control interface without adding any members.
 */
package com.tencent.edulivesdk.av;

import com.tencent.edulivesdk.adapt.IMicCtrl;

public class MicCtrlImpl implements IMicCtrl {
}
