/*
 * Process-wide holder, created once by attachApplication and reached through static getters that
 * all go through get(). The constructor wires a main-looper Handler and an AppLifeMonitor on the
 * Application. It also builds a ComponentManager that receives the Application and that monitor.
 * Component lookups such as the account, network and phone monitors are delegated to the
 * ComponentManager by class. It also derives private storage paths from the app token and caches
 * the package version code.
 */
package com.tencent.edu.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.tencent.edu.framework.account.EduAccountManager;
import com.tencent.edu.framework.account.IAccountManager;
import com.tencent.edu.framework.component.AppComponent;
import com.tencent.edu.framework.component.ComponentManager;
import com.tencent.edu.framework.net.NetStateMonitor;
import com.tencent.edu.framework.phone.PhoneStateMonitor;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.qmethod.pandoraex.monitor.InstalledAppListMonitor;

import java.io.File;

final public class EduFramework {
    private static volatile EduFramework instance;

    /**
     * Double-checked locking on the volatile field means only the first call builds the instance.
     * Later calls are ignored, even with a different token or flag.
     */
    public static void attachApplication(Application application, String appToken, boolean isVerify) {
        if (instance == null) {
            synchronized (EduFramework.class) {
                if (instance == null) {
                    instance = new EduFramework(application, appToken, isVerify);
                }
            }
        }
    }

    /**
     * Every static getter passes through here, so any use before attachApplication reaches this
     * non-null assertion.
     */
    public static EduFramework get() {
        AssertUtils.assertNonNull(instance, "attachApplication first");
        return instance;
    }

    public static IAccountManager getAccountManager() {
        return getAppComponent(EduAccountManager.class);
    }

    public static <T extends AppComponent> T getAppComponent(@NonNull Class<T> componentClass) {
        return EduFramework.get().componentManager.getAppComponent(componentClass);
    }

    public static AppLifeMonitor getAppLifeMonitor() {
        return get().appLifeMonitor;
    }

    public static Context getApplicationContext() {
        return get().application;
    }

    public static ComponentManager getComponentManager() {
        return get().componentManager;
    }

    public static NetStateMonitor getNetStateMonitor() {
        return EduFramework.getAppComponent(NetStateMonitor.class);
    }

    public static PhoneStateMonitor getPhoneStateMonitor() {
        return EduFramework.getAppComponent(PhoneStateMonitor.class);
    }

    public static Handler getUiHandler() {
        return get().uiHandler;
    }

    public static boolean isBuildDebug() {
        return get().buildDebug;
    }

    public static boolean isDeveloperDebugging() {
        return get().developerDebugging;
    }

    public static void setDeveloperDebugging(boolean developerDebugging) {
        get().developerDebugging = developerDebugging;
    }

    private final Application application;
    private final String appToken;
    private final Handler uiHandler;
    private final AppLifeMonitor appLifeMonitor;
    private final ComponentManager componentManager;
    private final boolean buildDebug;
    private boolean developerDebugging;
    private int versionCode = 0;

    /**
     * Order matters: the monitor must exist before the ComponentManager that is given it. Both
     * debug flags start from isVerify; only developerDebugging can change later, through its
     * setter.
     */
    private EduFramework(Application application, String appToken, boolean isVerify) {
        super();
        this.application = application;
        this.appToken = appToken;
        this.developerDebugging = isVerify;
        this.buildDebug = isVerify;
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.appLifeMonitor = new AppLifeMonitor(this.application);
        this.componentManager = new ComponentManager(this.application, this.appLifeMonitor);
        // 确保用户的账号目录存在.
        (new File(getAppUsersPath())).mkdirs();
    }

    /**
     * Context.getDir creates the private directory if needed and names it with an app_ prefix; for
     * example, token edu gives .../app_edu. The constructor then makes the users folder beneath
     * it.
     */
    private String getAppDataPath() {
        return application.getDir(appToken, Context.MODE_PRIVATE).getPath();
    }

    /**
     * Only builds the path string from the external storage root plus the package name; the
     * directory is not created here.
     */
    public String getAppExternalDir() {
        String extDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        return extDir + "/Android/data/" + application.getPackageName();
    }

    public String getAppToken() {
        return appToken;
    }

    public String getAppUsersPath() {
        return getAppDataPath() + "/users";
    }

    /**
     * Zero means not yet loaded. A failed lookup leaves it at 0, so the query is retried on the
     * next call; a successful value is served from the cache after that.
     */
    public int getVersionCode() {
        if(versionCode != 0) return versionCode;
        PackageManager pm = application.getPackageManager();
        try {
            PackageInfo pi = InstalledAppListMonitor.getPackageInfo(pm, application.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
