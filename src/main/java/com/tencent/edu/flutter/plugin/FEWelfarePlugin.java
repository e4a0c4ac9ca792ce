/*
 * Exposes one Flutter-callable entry under the module name "Welfare", which starts the
 * telephone-binding flow through BindTelephoneForFlutterStrategy when the Flutter side invokes
 * "showBindTelephonePage".
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.module.bindtelephone.BindTelephoneForFlutterStrategy;

import io.flutter.plugin.common.MethodChannel;

/**
 * 封装福利部分的通用方法给FE调用
 */
public class FEWelfarePlugin extends FENativePlugin {

    private static final String TAG = "Flutter.FEWelfarePlugin";

    @FE("showBindTelephonePage")
    public void showBindTelephonePage(MethodChannel.Result result) {
        BindTelephoneForFlutterStrategy.start();
    }

    @Override
    public String moduleName() {
        return "Welfare";
    }
}
