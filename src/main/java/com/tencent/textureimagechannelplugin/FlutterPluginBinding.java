package com.tencent.textureimagechannelplugin;

public class FlutterPluginBinding {
}
