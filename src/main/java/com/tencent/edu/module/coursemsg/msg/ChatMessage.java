package com.tencent.edu.module.coursemsg.msg;

/**
 * A chat line sent by a user: type 0 holds a TextItem, type 1 an ImageItem, type 4 a guide
 * text; RichChatMessage (type 5) groups several of them.
 */
public class ChatMessage extends BaseMessage {
    public MsgItemDef.MsgItem msgItem;
    public String nickname;
    public String fromUin;           // 全平台id
    public String toUin;
    public int role;                 // 用户角色标识, see UserRole
    public int uidType;              // 用户身份标识
    public long msgTime;             // 后台时间
    public long packUid;             // 消息包ID
    public String ownerId;           // 服务器生成消息ID
    public boolean isQuestion;       // 提问消息
    public boolean isSeeTeacher;     // 老师回复给自己的消息
    public boolean hasError;         // 发送失败
    public String errorMsg;
    public String headUrl;
    public String picUrl;
    public String thumbPicUrl;
    public boolean picUrlRequested;
    public int loginType;
    public String accountId;
    public int sourceType;
    public String sender;
    public boolean isSelf;
    public long timestamp;

    public ChatMessage(int msgType) {
        super(msgType);
    }

    @Override
    public String toString() {
        return msgItem != null ? msgItem.toString() : super.toString();
    }
}
