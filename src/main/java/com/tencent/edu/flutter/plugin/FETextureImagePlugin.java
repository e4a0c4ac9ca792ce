/*
 * Exposes a TextureImage module to Flutter whose only handler, checkEnabled, always answers true
 * without consulting any other state.
 */
package com.tencent.edu.flutter.plugin;

import com.tencent.edu.flutter.core.FE;
import com.tencent.edu.flutter.core.FENativePlugin;
import com.tencent.edu.module.textureimage.TextureImageMgr;

import io.flutter.plugin.common.MethodChannel;

public class FETextureImagePlugin extends FENativePlugin {

    private TextureImageMgr textureImageMgr;

    public FETextureImagePlugin() {
    }

    @Override
    public String moduleName() {
        return "TextureImage";
    }


    @FE("checkEnabled")
    public void checkEnabled(MethodChannel.Result result) {
        result.success(true);
    }


}
