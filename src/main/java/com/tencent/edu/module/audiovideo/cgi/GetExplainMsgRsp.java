/*
 * Serializable response that holds a page of push message bodies along with the total size and the
 * page size.
 */
package com.tencent.edu.module.audiovideo.cgi;

import com.tencent.edu.kernel.push.model.PushMsgBody;

import java.io.Serializable;
import java.util.List;

public class GetExplainMsgRsp implements Serializable {
    public int total_size;
    public int page_size;

    public List<PushMsgBody> msg_body;
}
