/*
 * After Fragment.onResume returns, sets DropFrameMonitor.currentState to 2, the same value
 * FragmentShowCallback writes. A resumed fragment and a shown fragment therefore can't be told
 * apart from the state alone.
 */
package com.tencent.magnifiersdk.dropframe.hook;

import com.tencent.magnifiersdk.dropframe.DropFrameMonitor;
import com.tencent.magnifiersdk.io.util.JavaMethodHook.Callback;

import java.lang.reflect.Member;

// Fragment onResume状态
class FragmentOnResumeCallback implements Callback {
    final FragmentStatusHooker hooker;

    FragmentOnResumeCallback(FragmentStatusHooker hooker) {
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
