package com.tencent.magnifiersdk.io;

import android.app.Application;
import android.os.Looper;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.io.util.JavaMethodHook;
import com.tencent.magnifiersdk.tools.ILogUtil;

import java.io.File;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds disk IO (mode bit 1: files opened) and SQLite work (mode bit 2: statements run) on the
 * main thread, through method hooks; each finding is kept and logged.
 */
public class IOMonitor {

    private static final String TAG = ILogUtil.getTAG(IOMonitor.class);

    public static final int MODE_IO = 1;
    public static final int MODE_DB = 2;

    private final Application app;
    private final int monitorMode;
    private final String version;
    private final List<String> mainThreadOperations = new CopyOnWriteArrayList<>();
    private volatile boolean running = false;

    public IOMonitor(Application app, int monitorMode, String version) {
        this.app = app;
        this.monitorMode = monitorMode;
        this.version = version;
    }

    private final JavaMethodHook.Callback mainThreadCallback = new JavaMethodHook.Callback() {
        @Override
        public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
            if (!running || Looper.myLooper() != Looper.getMainLooper()) {
                return;
            }
            String target = args != null && args.length > 0 ? String.valueOf(args[0]) : "";
            String operation = member.getDeclaringClass().getSimpleName() + "." + member.getName() + " " + target;
            mainThreadOperations.add(operation);
            MagnifierSDK.ILOGUTIL.d(TAG, "main thread " + operation + " (" + version + ")");
        }

        @Override
        public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
        }
    };

    public void start() {
        if (running) {
            return;
        }
        running = true;
        try {
            if ((monitorMode & MODE_IO) != 0) {
                JavaMethodHook.hook(java.io.FileInputStream.class.getConstructor(File.class), mainThreadCallback);
                JavaMethodHook.hook(java.io.FileOutputStream.class.getConstructor(File.class, boolean.class),
                        mainThreadCallback);
            }
            if ((monitorMode & MODE_DB) != 0) {
                for (Method method : android.database.sqlite.SQLiteDatabase.class.getDeclaredMethods()) {
                    if ("rawQueryWithFactory".equals(method.getName()) || "executeSql".equals(method.getName())) {
                        JavaMethodHook.hook(method, mainThreadCallback);
                    }
                }
            }
        } catch (Throwable t) {
            MagnifierSDK.ILOGUTIL.exception(TAG, t);
        }
    }

    public void stop() {
        running = false;
    }

    /**
     * The IO and SQLite operations found on the main thread so far.
     */
    public List<String> getMainThreadOperations() {
        return mainThreadOperations;
    }
}
