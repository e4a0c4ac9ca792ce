package com.tencent.pbclassroommodepush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Holder for the class mode push body.
 */
public final class pbclassroommodepush {
  private pbclassroommodepush() {
  }

  public static final class MsgBody extends MessageMicro<MsgBody> {
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    public static final int MSG_SUBCMD0X1_SPEAK_MODE_SWITCH_FIELD_NUMBER = 2;
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public SubCmd0x1SpeakModeSwitch msg_subcmd0x1_speak_mode_switch = new SubCmd0x1SpeakModeSwitch();
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_speak_mode_switch" }, new Object[] { Integer.valueOf(0), null }, MsgBody.class);
  }

  public static final class SubCmd0x1SpeakModeSwitch extends MessageMicro<SubCmd0x1SpeakModeSwitch> {
    public static final int UINT32_TYPE_FIELD_NUMBER = 1;
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_type" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1SpeakModeSwitch.class);
  }
}
