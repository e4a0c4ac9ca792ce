/*
 * Serializable request fields for paging messages: term id, last message id and page size.
 */
package com.tencent.edu.module.audiovideo.cgi;

import java.io.Serializable;

public class GetExplainMsgReq implements Serializable {
    public int term_id;
    public String last_msg_id;
    public int page_size;
}
