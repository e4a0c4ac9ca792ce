/*
 * Drops a data-cache result once cancel() has been called; otherwise onCompleted forwards the
 * error code and result to the subclass's onDataCome. The flag is never reset, so a cancelled
 * handler stays silent for every later result.
 */
package com.tencent.edu.module.coursetask.data;

import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.ErrorCode;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.IDataCacheResultCallBack;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam;

public abstract class CancelableDataComeHandler implements IDataCacheResultCallBack {
    private boolean cancelled = false;

    /**
     * 取消之前的数据请求
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void onCompleted(ErrorCode errorCode, ResultParam resultParam) {
        if (cancelled) {
            return;
        }
        onDataCome(errorCode, resultParam);
    }

    /**
     * 数据到来回调
     *
     * @param errorCode
     * @param resultParam
     */
    public abstract void onDataCome(ErrorCode errorCode, ResultParam resultParam);

}
