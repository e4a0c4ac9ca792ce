/*
 * Supplies the current RequestInfo; ClassRoomExplainView hands such a holder to its ChatAdapter.
 */
package com.tencent.edu.module.audiovideo.widget;

import com.tencent.edu.module.audiovideo.session.RequestInfo;

public interface ClassroomInfoHolder {
    RequestInfo getRequestInfo();
}
