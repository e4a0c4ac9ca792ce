/*
 * Declares a protobuf message holding a uint64 bid and three repeated lists of named entries, one
 * list per value type: 32-bit ints, 64-bit ints and strings. The three entry classes share one
 * layout: a field_name string at field 1, a typed value at field 2 and an is_index int32 at field
 * 3. They differ only in the value's type and thus its wire tag. Each class builds its static
 * field map once at class load from parallel tag, name and default arrays matched by index.
 */
package com.tencent.pbspecbusinessinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbSpecBusinessInfo {

    /**
     * Private, so the holder class itself cannot be instantiated from outside.
     */
    private PbSpecBusinessInfo() {
    }

    public static final class SpecBusinessInfo extends MessageMicro<SpecBusinessInfo> {
        public static final int BID_FIELD_NUMBER = 1;
        public static final int INT32_FIELDS_FIELD_NUMBER = 2;
        public static final int INT64_FIELDS_FIELD_NUMBER = 3;
        public static final int STRING_FIELDS_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt64Field bid = PBField.initUInt64(0);
        /**
         * Each list starts empty, and every entry added is written as its own record under the
         * list's tag, 18 for int32_fields.
         */
        public final PBRepeatMessageField<PbInt32> int32_fields = PBField.initRepeatMessage(PbInt32.class);
        public final PBRepeatMessageField<PbInt64> int64_fields = PBField.initRepeatMessage(PbInt64.class);
        public final PBRepeatMessageField<PbString> string_fields = PBField.initRepeatMessage(PbString.class);

        static {
            // Wire tags are (field number << 3) | wire type.
            int[] fieldTags = new int[]{8, 18, 26, 34};
            String[] fieldNames = new String[]{"bid", "int32_fields", "int64_fields", "string_fields"};
            // bid is uint64, so its default is a Long; the three repeated fields take null.
            Object[] defaults = new Object[]{Long.valueOf(0), null, null, null};
            __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, SpecBusinessInfo.class);
        }

        public static final class PbString extends MessageMicro<PbString> {
            public static final int FIELD_NAME_FIELD_NUMBER = 1;
            public static final int IS_INDEX_FIELD_NUMBER = 3;
            public static final int VALUE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBInt32Field is_index = PBField.initInt32(0);
            public final PBStringField field_name = PBField.initString("");
            public final PBStringField value = PBField.initString("");

            static {
                // value is a string here, so tag 18 is length-delimited (2 << 3 | 2); the PbInt64
                // and PbInt32 entries use 16, a varint.
                int[] fieldTags = new int[]{10, 18, 24};
                String[] fieldNames = new String[]{"field_name", "value", "is_index"};
                Object[] defaults = new Object[]{"", "", Integer.valueOf(0)};
                __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, PbString.class);
            }
        }

        public static final class PbInt64 extends MessageMicro<PbInt64> {
            public static final int FIELD_NAME_FIELD_NUMBER = 1;
            public static final int IS_INDEX_FIELD_NUMBER = 3;
            public static final int VALUE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBInt32Field is_index = PBField.initInt32(0);
            public final PBStringField field_name = PBField.initString("");
            public final PBInt64Field value = PBField.initInt64(0);

            static {
                int[] fieldTags = new int[]{10, 16, 24};
                String[] fieldNames = new String[]{"field_name", "value", "is_index"};
                // The 64-bit value takes a Long default while is_index stays Integer; PbInt32
                // below uses Integer for both.
                Object[] defaults = new Object[]{"", Long.valueOf(0), Integer.valueOf(0)};
                __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, PbInt64.class);
            }
        }

        public static final class PbInt32 extends MessageMicro<PbInt32> {
            public static final int FIELD_NAME_FIELD_NUMBER = 1;
            public static final int IS_INDEX_FIELD_NUMBER = 3;
            public static final int VALUE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__;
            /**
             * is_index is a signed int32 at tag 24 in all three entry types.
             */
            public final PBInt32Field is_index = PBField.initInt32(0);
            public final PBStringField field_name = PBField.initString("");
            public final PBInt32Field value = PBField.initInt32(0);

            static {
                int[] fieldTags = new int[]{10, 16, 24};
                String[] fieldNames = new String[]{"field_name", "value", "is_index"};
                Object[] defaults = new Object[]{"", Integer.valueOf(0), Integer.valueOf(0)};
                __fieldMap__ = MessageMicro.initFieldMap(fieldTags, fieldNames, defaults, PbInt32.class);
            }
        }
    }
}
