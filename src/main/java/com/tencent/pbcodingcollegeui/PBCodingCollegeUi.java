/*
 * Defines a protobuf message carrying a course URL string and a task URL string, registered with
 * the MessageMicro runtime through a static field map.
 */
package com.tencent.pbcodingcollegeui;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;

public final class PBCodingCollegeUi {
  private PBCodingCollegeUi() {}

  public static final class CodingCollegeUi
    extends MessageMicro<CodingCollegeUi>
  {
    public static final int STRING_COURSE_URL_FIELD_NUMBER = 1;
    public static final int STRING_TASK_URL_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField string_course_url = PBField.initString("");
    public final PBStringField string_task_url = PBField.initString("");
    
    static
    {
      // Tags 10 and 18 decode to fields 1 and 2, both wire type 2 (length-delimited), matching the
      // two field-number constants.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "string_course_url", "string_task_url" }, new Object[] { "", "" }, CodingCollegeUi.class);
    }
  }
}
