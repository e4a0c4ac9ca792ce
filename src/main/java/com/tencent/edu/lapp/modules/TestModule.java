/*
 * Provides a "Test" component with two callback exercises. test1 with a zero code schedules a
 * runnable on the UI handler that calls success repeatedly, two seconds apart. With a nonzero
 * code, test1 calls fail once and then onDone. test2 makes a single success or fail call and then
 * calls onDone. On failure, both methods report the code and the message "fail(code)".
 */
package com.tencent.edu.lapp.modules;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;

import java.util.concurrent.atomic.AtomicInteger;

public class TestModule extends ExportedComponent {
    public TestModule() {
        super("Test");
    }

    @Override
    protected final boolean isPersistent() {
        return true;
    }

    /**
     * 每2s给 success 回调一次
     */
    @Exported("test1")
    public void test1(IExportedMap args, final IFunction onDone) {
        // The counter is shared by every run of the runnable below and tracks how many ticks have
        // fired for this one call.
        final AtomicInteger counter = new AtomicInteger(0);
        long errCode = args.getLong("code", 0);
        if (errCode == 0) {
            final IFunction successFn = args.getFunction("success");
            // A single map instance is reused, and each tick overwrites its "result" entry.
            final JSONExportedMap resultMap = new JSONExportedMap();
            final Runnable t = new Runnable() {
                @Override
                public void run() {
                    // Trace of the runs: cur goes 1, 2, … 10, and a new run is posted only while
                    // cur is below 10, so success is called ten times over about 18 seconds.
                    // onDone fires at cur 5, before the fifth success call, and ticks 6 to 10
                    // still call success afterwards.
                    int cur = counter.incrementAndGet();
                    if (cur == 5) {
                        onDone.invoke();
                    }
                    // For example, the third tick sets "result" to the function id followed by
                    // "@ok=3".
                    resultMap.put("result", successFn.getId() + "@ok=" + cur);
                    successFn.invoke(resultMap);
                    if (cur < 10) {
                        EduFramework.getUiHandler().postDelayed(this, 2000);
                    }
                }
            };

            // The first tick is posted with a 1 ms delay, so it runs later on the UI handler's
            // thread and not inside this call.
            EduFramework.getUiHandler().postDelayed(t, 1);
        } else {
            IFunction failFn = args.getFunction("fail");
            IExportedMap resultMap = new JSONExportedMap();
            resultMap.put("code", errCode);
            // For example, code 7 gives "fail(7)".
            resultMap.put("message", "fail(" + errCode + ")");
            failFn.invoke(resultMap);
            onDone.invoke();
        }
    }

    @Exported("test2")
    public void test2(IExportedMap args, IFunction onDone) {
        // Reads the code as an int here, whereas test1 reads it as a long.
        int errCode = args.getInt("code", 0);
        if (errCode == 0) {
            IFunction successFn = args.getFunction("success");
            IExportedMap resultMap = new JSONExportedMap();
            resultMap.put("result", "ok");
            successFn.invoke(resultMap);
        } else {
            IFunction failFn = args.getFunction("fail");
            IExportedMap resultMap = new JSONExportedMap();
            resultMap.put("code", errCode);
            resultMap.put("message", "fail(" + errCode + ")");
            failFn.invoke(resultMap);
        }
        onDone.invoke();
    }
}
