/*
 * Keeps at most one instance per component class, creating it lazily on first request, and
 * forwards foreground and background events from AppLifeMonitor to every live instance. Components
 * leave the map only through destroyComponent, which refuses persistent ones.
 */
package com.tencent.edu.framework.component;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentManager implements AppLifeMonitor.IAppLifeListener {
    private static final String logTag = "edu_ComponentManager";
    private final Application application;
    /**
     * Keyed by the requested class; each value is an instance of exactly that class, since it is
     * built with cls.newInstance.
     */
    private final Map<Class<? extends AppComponent>, AppComponent> components;

    public ComponentManager(Application application, AppLifeMonitor appLifeMonitor) {
        this.application = application;
        this.components = new ConcurrentHashMap<>();
        appLifeMonitor.addAppLifeListener(this);
    }

    @Override
    public void onBackground() {
        // Iterates a snapshot so components created or removed during a callback don't alter this
        // pass.
        List<AppComponent> componentList = new ArrayList<AppComponent>(components.values());
        for (AppComponent component : componentList) {
            component.onBackground();
        }
    }

    @Override
    public void onForeground() {
        List<AppComponent> componentList = new ArrayList<AppComponent>(components.values());
        for (AppComponent component : componentList) {
            component.onForeground();
        }
    }

    private <T extends AppComponent> AppComponent createComponent(Class<T> cls) {
        EduLog.d(logTag, "createInstance:" + cls);
        // 创建对象最终都是走这里
        try {
            // Needs an accessible no-arg constructor; onCreate runs before the instance is stored,
            // and any failure is rethrown as IllegalStateException.
            AppComponent newInstance = cls.newInstance();
            newInstance.onCreate(application);
            return newInstance;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("createInstance error," + cls + " => " + e.getMessage());
        }
    }

    final void destroyComponent(AppComponent component) {
        if (component.isPersistent()) {
            EduLog.w(logTag, "component interrupt destroy!");
        } else {
            component.onDestroy();
            // Removed by its runtime class, which matches the key it was stored under.
            components.remove(component.getClass());
        }
    }

    public <T extends AppComponent> T getAppComponent(@NonNull Class<T> cls) {
        AppComponent component = components.get(cls);
        if (component == null) {
            // cls.getClass() is Class.class for every cls, so creation of all component types goes
            // through one lock; the second lookup inside it stops two threads from building the
            // same component.
            synchronized (cls.getClass()) {
                component = components.get(cls);
                if (component == null) {
                    component = createComponent(cls);
                    components.put(cls, component);
                }
            }
        }
        // Unchecked cast, valid because the map stores each instance only under its own class.
        return (T) component;
    }

}
