/*
 * Turns a CourseTaskList listener into a single onDataCome callback that cancel() can switch off.
 * An error becomes an empty response, with the first argument passed on as the code. Once
 * cancelled, both paths stay ignored, because nothing resets the flag.
 */
package com.tencent.edu.module.course.task.data;

import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.pbcoursetasklist.Pbcoursetasklist;

public abstract class CancelableDataComeHandler
        implements ICSRequestListener<Pbcoursetasklist.CourseTaskListRsp> {

    private boolean cancelled = false;

    public abstract void onDataCome(int errCode, Pbcoursetasklist.CourseTaskListRsp rsp);

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onError(int requestId, String errorMsg) {
        if (!cancelled) {
            onDataCome(requestId, new Pbcoursetasklist.CourseTaskListRsp());
        }
    }

    @Override
    public void onReceived(int requestId, String cmd, Pbcoursetasklist.CourseTaskListRsp courseTasklistRsp) {
        if (!cancelled) {
            onDataCome(requestId, courseTasklistRsp);
        }
    }
}
