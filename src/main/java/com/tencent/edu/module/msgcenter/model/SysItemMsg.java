package com.tencent.edu.module.msgcenter.model;

import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.HashMap;
import java.util.Map;

/**
 * One message of a system mailbox business, as PbUserMailBox.Msg carries it.
 */
public class SysItemMsg {
    public long seq;
    public int buzId;
    public String title;
    public String content;
    public String picUrl;
    public String url;
    public long timestamp;     // 秒
    public int type;
    public int state;
    public Map<String, String> appends = new HashMap<>();

    public static SysItemMsg from(PbUserMailBox.Msg msg) {
        SysItemMsg item = new SysItemMsg();
        item.seq = msg.seq.get();
        item.buzId = msg.buz_id.get();
        item.title = msg.title.get();
        item.content = msg.content.get();
        item.picUrl = msg.pic_url.get();
        item.url = msg.url.get();
        item.timestamp = msg.timestamp.get();
        item.type = msg.type.get();
        item.state = msg.state.get();
        for (PbUserMailBox.Msg.MsgAppend append : msg.appends.get()) {
            item.appends.put(append.name.get(), append.value.get());
        }
        return item;
    }
}
