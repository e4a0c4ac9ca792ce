/*
 * Hooks the framework Fragment's onResume and FragmentManagerImpl.showFragment, so that both write
 * state 2 after they return. The classes are loaded with Class.forName directly; if either is
 * missing, the error is logged and nothing is hooked. getInstance lazily creates the one shared
 * hooker.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import android.app.Fragment;

import com.tencent.magnifiersdk.MagnifierSDK;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Method;

/**
 * <b>Fragment</b> 页面时间点状态采样
 *
 */
@Deprecated
public class FragmentStatusHooker extends BaseHooker {

    private static FragmentStatusHooker instance;

    public static FragmentStatusHooker getInstance() {
        if (instance == null) {
            instance = new FragmentStatusHooker();
        }
        return instance;
    }

    private FragmentStatusHooker() {
    }

    Callback fragmentOnResumeCallback = new FragmentOnResumeCallback(FragmentStatusHooker.this);
    Callback fragmentShowCallback = new FragmentShowCallback(FragmentStatusHooker.this);

    @Override
    public void start() {
        Class<?> fragment = null;
        Class<?> fragmentManager = null;
        try {
            fragment = Class.forName("android.app.Fragment");
            fragmentManager = Class.forName("android.app.FragmentManagerImpl");
        } catch (ClassNotFoundException e) {
            MagnifierSDK.ILOGUTIL.exception(TAG, e);
            return;
        }
        Method resume = getMethodReflection(fragment, "onResume");
        // The signature must match showFragment(Fragment, int, int) exactly. android.app.Fragment,
        // not a support-library Fragment, is both the hooked class and the parameter type.
        Method showFragment = getMethodReflection(fragmentManager, "showFragment", new Class[]{Fragment.class, int.class, int.class});
        // Neither hook is installed unless both methods resolve.
        if (resume != null && showFragment != null) {
            methodHook(resume, fragmentOnResumeCallback);
            methodHook(showFragment, fragmentShowCallback);
        }
    }
}
