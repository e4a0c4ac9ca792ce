/*
 * One registration: a weakly held receiver plus one of its methods. equals compares both parts,
 * and EventCenter's removal calls depend on it to find a matching entry.
 */
package com.tencent.edu.module.vodplayer.event;

import com.tencent.edu.common.misc.WeakReference;

import java.lang.reflect.Method;

// 函数信息类

public class MethodInfo {
    WeakReference<Object> observer;
    Method method;

    @Override
    public boolean equals(Object o) {
        MethodInfo obj = null;
        if (o instanceof MethodInfo)
            obj = (MethodInfo) o;

        return (o != null && obj != null && observer.equals(obj.observer) && method.equals(obj.method));
    }
}
