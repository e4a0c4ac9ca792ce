/*
 * System message model that adds an item, action type, jump and picture URLs, a count, extras, a
 * source, a type and a clickable flag.
 */
package com.tencent.edu.module.msgcenter.model;

public class SysMsgInfo extends BaseMsgInfo{
    public SysItemMsg itemMsg;
    public int actionType;
    public String jumpUrl;
    public String picUrl;
    public int count;
    public String extra;
    public int sourceId;
    public int sysType;
    public boolean clickable;
}
