// Stand-in for React Native (not served in the versions the app uses; no JavaScript runs here): the context of a running React instance.
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ReactContext extends ContextWrapper {
    public ReactContext(Context base) {
        super(base);
    }

    /** No JavaScript instance runs here. */
    public CatalystInstance getCatalystInstance() {
        return null;
    }

    /** A JavaScript module whose calls go nowhere, as no JavaScript runs. */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getDeclaringClass() == Object.class) {
                            return "toString".equals(method.getName()) ? jsInterface.getName()
                                    : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy)
                                    : (Object) (proxy == args[0]);
                        }
                        return null;
                    }
                });
    }
}
