/*
 * Runs an ordered chain of WorkFlow steps for one named launch sequence. start maps each tag to
 * its position and fires the first flow. fire runs the flow at index and advances it, and each
 * flow continues the chain by calling onNext, which fires again, or jumps ahead with fireFlow.
 * Pause, resume and destroy are passed to every flow, and errors go to the logger and the optional
 * FlowListener.
 */
package com.tencent.edu.module.launch.framework;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class Launcher {

    private static final String TAG = "EDU-Launcher.";
    private final String name;
    private WeakReference<Activity> activityRef;
    private ArrayList<WorkFlow> flows = new ArrayList<>();
    /**
     * Position of the flow the next fire will run; it is advanced before that flow runs.
     */
    private int index;
    /**
     * Tag to position, built by start; a repeated tag keeps the position of its last occurrence.
     */
    private HashMap<String, Integer> positions;
    private FlowListener listener;
    private ILog logger;

    public Launcher(String name) {
        this.name = name;
    }

    private WorkFlow findFlow(String tag) {
        if (flows != null && !flows.isEmpty()) {
            for (WorkFlow flow : flows) {
                if (flow != null && flow.getTag().equals(tag)) {
                    return flow;
                }
            }
        }
        return null;
    }

    private ILog logger() {
        if (logger == null) {
            logger = new DefaultLogger();
        }
        return logger;
    }

    private void runFlow(WorkFlow workFlow) {
        // When intercept is false, onProcess and the listener are skipped and onNext is called
        // directly, which for a plain WorkFlow fires the following flow.
        if (workFlow.intercept()) {
            logger().d(TAG, "proceed flow name: " + workFlow.getTag());
            if (listener != null) {
                listener.onExecuteNext(workFlow.getTag());
            }
            workFlow.onProcess();
        } else {
            logger().d(TAG, "proceed flow not handle name: " + workFlow.getTag());
            workFlow.onNext();
        }
    }

    private void reportError(String message) {
        logger().e(TAG, message);
        if (listener != null) {
            listener.onError(message);
        }
    }

    public Launcher addFlow(WorkFlow workFlow) {
        if (workFlow == null) {
            logger().e(TAG, "addFlow ignore for null!");
            return this;
        }
        // Each flow gets the activity reference current when it is added, so attach must come
        // before addFlow for a LifecycleWorkFlow host to be set.
        if (workFlow instanceof LifecycleWorkFlow) {
            ((LifecycleWorkFlow) workFlow).setActivity(activityRef);
        }
        workFlow.setLauncher(this);
        flows.add(workFlow);
        return this;
    }

    public Launcher attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    /**
     * 释放：执行各Flow的onDestroy并清空任务列表
     */
    public void dispose() {
        activityRef = null;
        if (flows != null) {
            for (Flow flow : flows) {
                if (flow != null) {
                    flow.onDestroy();
                }
            }
            flows.clear();
            // With the list nulled, later start and fire calls report errors and onPause and
            // onResume do nothing.
            flows = null;
        }
    }

    /**
     * 触发执行下一个
     */
    public void fire() {
        int size = flows != null ? flows.size() : 0;
        // This is also how running past the end shows up: with 3 flows, the fire after the third
        // one sees index 3 and reports an error.
        if (index < 0 || index >= size) {
            reportError("fire error by index invalid");
            return;
        }

        WorkFlow workFlow = flows.get(index);
        if (workFlow == null) {
            reportError("fire error by flow is null");
            return;
        }
        // The increment comes before running because onProcess or onNext may call fire at once,
        // and that call must pick the next flow, not this one.
        index++;
        runFlow(workFlow);
    }

    public void fireFlow(String tag, Bundle bundle) {
        WorkFlow workFlow = findFlow(tag);
        if (workFlow != null) {
            // positions is built in start, so start must already have run; an unknown tag does
            // nothing at all.
            Integer i = positions.get(workFlow.getTag());
            if (i == null) {
                reportError("fireFlow can't find flow position");
                return;
            }

            index = i;
            workFlow.setArguments(bundle);
            // Example: tags A, B and C at 0, 1 and 2; fireFlow("B") sets index to 2 and runs B, so
            // B's onNext continues with C.
            index += 1;
            runFlow(workFlow);
        }
    }

    public Launcher listen(FlowListener listener) {
        this.listener = listener;
        return this;
    }

    public Launcher log(ILog logger) {
        this.logger = logger;
        return this;
    }

    public void onPause() {
        if (flows != null) {
            for (Flow flow : flows) {
                if (flow != null) {
                    flow.onPause();
                }
            }
        }
    }

    public void onResume() {
        if (flows != null) {
            for (Flow flow : flows) {
                if (flow != null) {
                    flow.onResume();
                }
            }
        }
    }

    public void start() {
        if (flows == null || flows.isEmpty()) {
            reportError("start error by flow list is empty");
        } else {
            positions = new HashMap<>();
            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (WorkFlow flow : flows) {
                if (flow == null) {
                    // Null entries get no position, so positions count only non-null flows.
                    continue;
                }
                sb.append("\n\t").append(flow.getTag());
                positions.put(flow.getTag(), i++);
            }
            logger().d(TAG, "begin start flow (" + name + ") :" + sb.toString());
            fire();
        }
    }

}
