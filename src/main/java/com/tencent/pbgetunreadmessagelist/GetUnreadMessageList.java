package com.tencent.pbgetunreadmessagelist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holder for the unread message counts per business.
 */
public final class GetUnreadMessageList {
  private GetUnreadMessageList() {
  }

  public static final class UnreadMessageItem extends MessageMicro<UnreadMessageItem> {
    public static final int BUZ_ID_FIELD_NUMBER = 1;
    public static final int UNREAD_NUM_FIELD_NUMBER = 2;
    public final PBUInt32Field buz_id = PBField.initUInt32(0);
    public final PBUInt32Field unread_num = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "buz_id", "unread_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, UnreadMessageItem.class);
  }
}
