/*
 * Groups several watchers behind one start and stop pair. The default constructor builds an
 * activity watcher, an ice activity watcher and a fragment watcher, all sharing one inspector.
 * Starting asks each child whether it can watch and starts only those.
 */
package com.tencent.rmonitor.memory.leakdetect.watcher;

import com.tencent.rmonitor.memory.leakdetect.MemoryLeakInspector;
import com.tencent.rmonitor.memory.leakdetect.watcher.activity.ActivityIceWatcher;
import com.tencent.rmonitor.memory.leakdetect.watcher.activity.ActivityWatcher;
import com.tencent.rmonitor.memory.leakdetect.watcher.fragment.FragmentWatcher;

public class AppWatcher extends BaseObjectWatcher {

    private final IObjectWatcher[] watchers;

    public AppWatcher(MemoryLeakInspector inspector) {
        this(inspector, new IObjectWatcher[]{
                new ActivityWatcher(inspector),
                new ActivityIceWatcher(inspector),
                new FragmentWatcher(inspector)
        });
    }

    public AppWatcher(MemoryLeakInspector inspector, IObjectWatcher[] watchers) {
        super(inspector);
        this.watchers = watchers;
    }

    @Override
    public boolean startWatch() {
        for (IObjectWatcher watcher: watchers) {
            // The child's startWatch result is ignored, so this method returns true even when no
            // child started.
            if (watcher.canWatch()) {
                watcher.startWatch();
            }
        }
        return true;
    }

    @Override
    public void stopWatch() {
        // There is no canWatch check here, so children that were never started still receive
        // stopWatch.
        for (IObjectWatcher watcher: watchers) {
            watcher.stopWatch();
        }
    }
}
