/*
 * A native plugin: its routing module name and a dispatcher taking method name, arguments and
 * reply.
 */
package com.tencent.edu.flutter.core;

import io.flutter.plugin.common.MethodChannel;

public interface IFENativePlugin {
    String moduleName();

    void methodCall(String method, Object arguments, MethodChannel.Result result);
}
