package com.tencent.pbpush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Holder for the key/value elements a push carries.
 */
public final class PbWnsElement {
  private PbWnsElement() {
  }

  public static final class Element extends MessageMicro<Element> {
    public static final int KEY_FIELD_NUMBER = 1;
    public static final int VALUE_FIELD_NUMBER = 2;
    public final PBStringField key = PBField.initString("");
    public final PBStringField value = PBField.initString("");
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "key", "value" }, new Object[] { "", "" }, Element.class);
  }

  public static final class Elements extends MessageMicro<Elements> {
    public static final int ELEMENTS_FIELD_NUMBER = 1;
    public final PBRepeatMessageField<Element> elements = PBField.initRepeatMessage(Element.class);
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "elements" }, new Object[] { null }, Elements.class);
  }
}
