/*
 * Takes one IVideoCtrl.ScreenFrame on each fillScreenFrame call.
 */
package com.tencent.edulivesdk.adapt;

public interface IScreenCaptureCtrl {
    void fillScreenFrame(IVideoCtrl.ScreenFrame screenFrame);
}
