/*
 * Room member profile that ChatMsgParser.parseMemberList fills field by field from the protocol
 * member.
 */
package com.tencent.edu.module.chat.model.entity;

public class Member {

    /**
     * 角色默认（普通对象）
     */
    public static final int ROLE_NORMAL = 0;
    /**
     * 角色身份为管理员
     */
    public static final int ROLE_MANAGER = 1;

    public long uid;
    public int uidType;
    public String picUrl;
    public String nick;
    public int roleType;
}
