/*
 * Unread summary model that adds an unread count, the last content and the last item.
 */
package com.tencent.edu.module.msgcenter.model;

public class UnreadMsgInfo extends BaseMsgInfo{
    public int unreadCount;
    public String lastContent;
    public SysItemMsg lastItem;
}
