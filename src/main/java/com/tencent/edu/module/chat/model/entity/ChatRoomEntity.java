/*
 * Serializable room state that ChatMsgListRequester reads for request parameters and updates in
 * place from each response.
 */
package com.tencent.edu.module.chat.model.entity;

import java.io.Serializable;
import java.util.List;

public class ChatRoomEntity implements Serializable {

    private static final long serialVersionUID = -3410485159842258242L;

    public long mRoomId;

    public String mRoomName;

    public String mRoomLogo;

    public long mAgencyId;

    public String mChatCid;

    public List<Member> mMemberList;

    public int mRoomState;
}
