package com.tencent.edu.web.bridge;

import com.tencent.edu.common.utils.LogUtils;

import org.json.JSONArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Registry of the live local modules (held weakly, so a finished page drops out) and dispatcher of
 * web calls to them.
 */
public class WeakLocalModuleMgr {
    private static final String TAG = "WeakLocalModuleMgr";
    private static final WeakLocalModuleMgr INSTANCE = new WeakLocalModuleMgr();
    private final List<WeakReference<LocalModule>> modules = new ArrayList<>();

    public static WeakLocalModuleMgr get() {
        return INSTANCE;
    }

    public synchronized void addModule(LocalModule module) {
        if (module == null) {
            return;
        }
        for (WeakReference<LocalModule> ref : modules) {
            if (ref.get() == module) {
                return;
            }
        }
        modules.add(new WeakReference<>(module));
    }

    public synchronized void removeModule(LocalModule module) {
        Iterator<WeakReference<LocalModule>> it = modules.iterator();
        while (it.hasNext()) {
            LocalModule m = it.next().get();
            if (m == null || m == module) {
                it.remove();
            }
        }
    }

    /**
     * Calls method on the newest live module named ns (or, with no ns, on the newest module that
     * has the method). Returns false when no module handles it.
     */
    public boolean handleWebRequest(String ns, String method, JSONArray args, Callback callback) {
        LocalModule.LocalMethod target = null;
        synchronized (this) {
            for (int i = modules.size() - 1; i >= 0 && target == null; i--) {
                LocalModule module = modules.get(i).get();
                if (module == null) {
                    modules.remove(i);
                    continue;
                }
                if (ns != null && !ns.equals(module.getName())) {
                    continue;
                }
                target = module.getLocalMethods().get(method);
            }
        }
        if (target == null) {
            LogUtils.w(TAG, "no module handles " + ns + "." + method);
            return false;
        }
        return target.invoke(args, callback);
    }
}
