/*
 * Cancelable data handler that adds a callback for data loaded from local cache.
 */
package com.tencent.edu.module.localdata;

import com.tencent.edu.module.course.task.data.CancelableDataComeHandler;

/**
 * 分别处理本地缓存数据，及PB网络数据回来后逻辑的统一处理
 */
public abstract class LocalAndPBDataComeHandler extends CancelableDataComeHandler {

    public abstract void onLocalData(Object data);
}
