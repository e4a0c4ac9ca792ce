/*
 * Protobuf message classes for a homework-book query, built on the MessageMicro runtime.
 * GetHomeworkBookReq carries the lookup keys. GetHomeworkBookRsp returns one Homework along with a
 * count and a string. Homework nests a Person publisher and a list of Exercise entries, each of
 * which wraps a Stuff. WnsProxyReq and WnsProxyRsp are envelopes that pair a message head with an
 * opaque bytes body. None of these classes declares field-number constants, so the field numbers
 * can be read only from the tags, as tag >> 3.
 */
package com.tencent.pbgethomeworkbook;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbGetHomeworkBook {
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_TWO = 2;

    public static final class Exercise extends MessageMicro<Exercise> {
        /**
         * ex_stuff defaults to null in the map because it is a nested message. Its tag 26 is field
         * 3, length-delimited (3<<3|2), and the Java field still starts as an empty Stuff.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"ex_id", "hw_id", "ex_stuff"}, new Object[]{"", "", null}, Exercise.class);
        public final PBStringField ex_id = PBField.initString("");
        public final PBStringField hw_id = PBField.initString("");
        public Stuff ex_stuff = new Stuff();
    }

    public static final class GetHomeworkBookReq extends MessageMicro<GetHomeworkBookReq> {
        /**
         * All three fields are varints: aid is field 1 (tag 8), tid is field 2 (tag 16) and type
         * is field 3 (tag 24). tid is the only 64-bit field, so its default is written as the long
         * 0L.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"aid", "tid", "type"}, new Object[]{0, 0L, 0}, GetHomeworkBookReq.class);
        public final PBInt32Field aid = PBField.initInt32(0);
        public final PBUInt64Field tid = PBField.initUInt64(0L);
        public final PBInt32Field type = PBField.initInt32(0);
    }

    public static final class GetHomeworkBookRsp extends MessageMicro<GetHomeworkBookRsp> {
        /**
         * not_submit_count uses tag 16, which is field 2 as a varint. homework and show_type are
         * the length-delimited fields 1 and 3.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"homework", "not_submit_count", "show_type"}, new Object[]{null, 0, ""}, GetHomeworkBookRsp.class);
        public Homework homework = new Homework();
        public final PBInt32Field not_submit_count = PBField.initInt32(0);
        public final PBStringField show_type = PBField.initString("");
    }

    public static final class Homework extends MessageMicro<Homework> {
        /**
         * The map has eleven parallel entries. Tags 40 through 72 are the varint fields 5 to 9,
         * and 82 and 90 are the length-delimited fields 10 and 11. The null defaults of those last
         * two mark the repeated exercises and the nested publisher.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 40, 48, 56, 64, 72, 82, 90}, new String[]{"hw_id", "title", "subtitle", "description", "subject", "type", "start_time", "end_time", "publish_time", "exercises", "publisher"}, new Object[]{"", "", "", "", 0, 0, 0, 0, 0, null, null}, Homework.class);
        public final PBStringField hw_id = PBField.initString("");
        public final PBStringField title = PBField.initString("");
        public final PBStringField subtitle = PBField.initString("");
        public final PBStringField description = PBField.initString("");
        public final PBInt32Field subject = PBField.initInt32(0);
        public final PBInt32Field type = PBField.initInt32(0);
        public final PBUInt32Field start_time = PBField.initUInt32(0);
        public final PBUInt32Field end_time = PBField.initUInt32(0);
        public final PBUInt32Field publish_time = PBField.initUInt32(0);
        /**
         * The list starts empty, and each Exercise occupies its own tag-82 entry.
         */
        public final PBRepeatMessageField<Exercise> exercises = PBField.initRepeatMessage(Exercise.class);
        /**
         * This field is non-final and preset to an empty Person, so publisher subfields can be
         * read without first creating the object.
         */
        public Person publisher = new Person();
    }

    public static final class Person extends MessageMicro<Person> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uid", "name", "avatar"}, new Object[]{0L, "", ""}, Person.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBStringField name = PBField.initString("");
        public final PBStringField avatar = PBField.initString("");
    }

    public static final class Stuff extends MessageMicro<Stuff> {
        /**
         * The type default is 1, not 0, matching initEnum(1) below, so an unset type reads as 1.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"type", "title", "content"}, new Object[]{1, "", ""}, Stuff.class);
        public final PBEnumField type = PBField.initEnum(1);
        public final PBStringField title = PBField.initString("");
        public final PBStringField content = PBField.initString("");
    }

    public static final class WnsProxyReq extends MessageMicro<WnsProxyReq> {
        /**
         * The layout matches the other request envelopes: head is field 1 and req_body is field 2,
         * both length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, WnsProxyReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class WnsProxyRsp extends MessageMicro<WnsProxyRsp> {
        /**
         * The response twin of the proxy request: tag 10 is the head and tag 18 is rsp_body, which
         * starts as the empty byte string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, WnsProxyRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * The constructor is private, so the outer class serves only as a namespace for the nested
     * messages and the TYPE constants.
     */
    private PbGetHomeworkBook() {
    }
}
