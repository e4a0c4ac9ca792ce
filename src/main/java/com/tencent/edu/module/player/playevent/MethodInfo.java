/*
 * Pairs a weakly held observer with one of its annotated methods; EventCenter relies on this
 * equality to find the entries it removes.
 */
package com.tencent.edu.module.player.playevent;

import com.tencent.edu.common.misc.WeakReference;

import java.lang.reflect.Method;

/**
 *    方法信息，类和方法
 */
class MethodInfo {
    WeakReference<Object> host;
    Method method;

    @Override
    public boolean equals(Object o) {
        MethodInfo targetInfo = null;
        if (o instanceof MethodInfo) {
            targetInfo = (MethodInfo)o;
        }

        if (o == null || targetInfo == null) {
            return false;
        }

        // Hosts are compared with their own equals and methods with Method.equals; null or
        // non-MethodInfo arguments are never equal.
        return this.host.equals(targetInfo.host) && this.method.equals(targetInfo.method);
    }
}
