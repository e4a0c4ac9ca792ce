/*
 * Bridges Flutter calls to the action trigger of TangramAdManager. getDeviceInfo replies with
 * device info text, while onExposure and doClick report an impression and a click for an ad string
 * and a position id. The two report calls send no reply. Each passes a new View built from the
 * current activity's application context as the container.
 */
package com.tencent.edu.flutter.plugin;

import android.app.Activity;
import android.view.View;

import com.qq.e.tg.cfg.VideoOption;
import com.qq.e.tg.tangram.TangramAdManager;
import com.qq.e.tg.tangram.action.TangramAdActionParams;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.kernel.AppRunTime;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class FEGDTAdUtilPlugin extends FENativePlugin {

    @Override
    public String moduleName() {
        return "GDTAd";
    }

    @FE("getDeviceInfo")
    public void getDeviceInfo(Object arguments, MethodChannel.Result result) {
        String value;
        // Any failure here, including a wrong argument type or a missing key, is caught, so the
        // reply is always a string: the device info or the error text.
        try {
            Map map = (Map) arguments;
            int posType = (int) map.get("posType");
            boolean isWait = (boolean) map.get("isWait");
            value = TangramAdManager
                    .getInstance()
                    .getAdActionTrigger()
                    .getDeviceInfo(posType, isWait)
                    .toString();
        } catch (Exception e) {
            value = "getDeviceInfo error:" + e.toString();
            e.printStackTrace();
        }
        LogUtils.i("FEGDTAdUtilPlugin", value);
        result.success(value);
    }

    @FE("onExposure")
    public void onExposure(Object arguments, MethodChannel.Result result) {
        // Arguments are cast without a check, so a non-map or null argument throws before anything
        // is reported.
        Map map = (Map) arguments;
        String ad = (String) map.get("ad");
        String posId = (String) map.get("posId");

        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // The new View is never attached to a layout; the current activity is used only for its
        // application context.
        View container = new View(activity.getApplicationContext());
        TangramAdManager
                .getInstance()
                .getAdActionTrigger()
                .onExposure(ad, posId, container, 0L);
    }

    @FE("doClick")
    public void doClick(Object arguments, MethodChannel.Result result) {
        Map map = (Map) arguments;
        String ad = (String) map.get("ad");
        String posId = (String) map.get("posId");
        // isVideo must be a present Boolean. When true, a default-built VideoOption is added to
        // the click parameters.
        boolean isVideo = (boolean) map.get("isVideo");

        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        View container = new View(activity.getApplicationContext());

        //点击广告
        TangramAdActionParams params = new TangramAdActionParams();
        if (isVideo) {
            VideoOption videoOption = new VideoOption.Builder().build();
            params.setVideoOption(videoOption);
        }
        TangramAdManager
                .getInstance()
                .getAdActionTrigger()
                .doClick(ad, posId, container, params);
    }
}
