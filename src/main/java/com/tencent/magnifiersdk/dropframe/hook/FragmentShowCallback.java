/*
 * After FragmentManagerImpl.showFragment returns, sets the shared state to 2, matching
 * FragmentOnResumeCallback, so showing a hidden fragment is treated like resuming one.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

// Fragment onShow状态
class FragmentShowCallback implements Callback {
    final FragmentStatusHooker hooker;

    FragmentShowCallback(FragmentStatusHooker hooker) {
        this.hooker = hooker;
    }

    @Override
    public void beforeHookedMethod(Member member, Object thisObject, Object[] args) {
    }

    @Override
    public void afterHookedMethod(Member member, Object thisObject, Object[] args, Object[] result) {
        String className = thisObject.getClass().getSimpleName();
        DropFrameMonitor.currentState = 2;
    }
}
