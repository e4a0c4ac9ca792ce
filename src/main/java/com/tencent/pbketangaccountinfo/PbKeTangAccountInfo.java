/*
 * Declares protobuf message classes for account lookups: a user's WeChat open id, user profiles by
 * one id or by a list of ids, origin ids by uid, contact lists and uid types. Requests and
 * responses come in pairs, and list responses reuse element classes such as GetUserInfoResp,
 * UidInfo, ContactInfo and UserType. Every class registers a static field map of three parallel
 * arrays that give, index by index, the wire tag, the field name and the default value. It then
 * declares one public field for each entry, with the same name and default. No logic runs here;
 * callers only set and read the fields on these objects.
 */
package com.tencent.pbketangaccountinfo;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbKeTangAccountInfo {
    /**
     * Private so the outer class, which only groups the nested message types, is never
     * instantiated.
     */
    private PbKeTangAccountInfo() {
    }
    
    public static final class GetUserWxOpenIdReq extends MessageMicro<GetUserWxOpenIdReq> {
        /**
         * Empty arrays mean this request has no fields to set.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetUserWxOpenIdReq.class);
    }
    
    public static final class GetUserWxOpenIdRsp extends MessageMicro<GetUserWxOpenIdRsp> {
        /**
         * Tags follow the protobuf key rule, field number << 3 | wire type. So 10 is field 1 and
         * 18 is field 2, both wire type 2 (length-delimited), as strings are.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18}, new String[] {"wechat_app_id", "wechat_open_id"}, new Object[] {"", ""}, GetUserWxOpenIdRsp.class);
        public final PBStringField wechat_app_id = PBField.initString("");
        public final PBStringField wechat_open_id = PBField.initString("");
    }
    
    public static final class GetUserInfoReq extends MessageMicro<GetUserInfoReq> {
        /**
         * 8 = 1<<3|0 and 16 = 2<<3|0, both varint keys. The boxed Long and Integer defaults match
         * the 64-bit tiny_id and the 32-bit buz_id below.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"tiny_id", "buz_id"}, new Object[] {Long.valueOf(0L), Integer.valueOf(0)}, GetUserInfoReq.class);
        public final PBUInt64Field tiny_id = PBField.initUInt64(0L);
        public final PBUInt32Field buz_id = PBField.initUInt32(0);
    }
    
    public static final class GetUserInfoResp extends MessageMicro<GetUserInfoResp> {
        /**
         * The fifteen entries line up by index with the fields below. Numeric fields get varint
         * tags that are 0 mod 8 (8, 24, then 80 to 120), and string fields get length-delimited
         * tags that are 2 mod 8 (18, then 34 to 74). For example, 120 = 15<<3|0 makes
         * is_default_nick field 15.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24, 34, 42, 50, 58, 66, 74, 80, 88, 96, 104, 112, 120}, new String[] {"tiny_id", "nickname", "sex", "headimgurl", "province", "city", "country", "privilege", "unionid", "account_type", "age", "year", "month", "day", "is_default_nick"}, new Object[] {Long.valueOf(0L), "", Integer.valueOf(0), "", "", "", "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L)}, GetUserInfoResp.class);
        public final PBUInt64Field tiny_id = PBField.initUInt64(0L);
        public final PBStringField nickname = PBField.initString("");
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBStringField headimgurl = PBField.initString("");
        public final PBStringField province = PBField.initString("");
        public final PBStringField city = PBField.initString("");
        public final PBStringField country = PBField.initString("");
        public final PBStringField privilege = PBField.initString("");
        public final PBStringField unionid = PBField.initString("");
        public final PBUInt32Field account_type = PBField.initUInt32(0);
        public final PBUInt32Field age = PBField.initUInt32(0);
        public final PBUInt32Field year = PBField.initUInt32(0);
        public final PBUInt32Field month = PBField.initUInt32(0);
        public final PBUInt32Field day = PBField.initUInt32(0);
        /**
         * Unlike the other numeric fields in this message it is a 64-bit unsigned field, so its
         * default in the map is a Long, not an Integer.
         */
        public final PBUInt64Field is_default_nick = PBField.initUInt64(0L);
    }
    
    public static final class GetUserInfoListByTinyIdsReq extends MessageMicro<GetUserInfoListByTinyIdsReq> {
        /**
         * The repeated tiny_ids is keyed with varint tag 8 (field 1). Its map default is the
         * element default 0L, not a list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"tiny_ids", "buz_id"}, new Object[] {Long.valueOf(0L), Integer.valueOf(0)}, GetUserInfoListByTinyIdsReq.class);
        /**
         * Starts empty; PBUInt64Field's repeat helper gives each added element unsigned 64-bit
         * handling.
         */
        public final PBRepeatField<Long> tiny_ids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt32Field buz_id = PBField.initUInt32(0);
    }
    
    public static final class GetUserInfoListByTinyIdsResp extends MessageMicro<GetUserInfoListByTinyIdsResp> {
        /**
         * Repeated message fields take a null default in the map. Tag 10 is field 1,
         * length-delimited, and each element is a GetUserInfoResp.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10}, new String[] {"list"}, new Object[] {null}, GetUserInfoListByTinyIdsResp.class);
        public final PBRepeatMessageField<GetUserInfoResp> list = PBField.initRepeatMessage(GetUserInfoResp.class);
    }
    
    public static final class QueryOriginIdByUidReq extends MessageMicro<QueryOriginIdByUidReq> {
        /**
         * The field order is flipped relative to GetUserInfoListByTinyIdsReq: here buzId is field
         * 1 (tag 8) and the repeated uids are field 2 (tag 16).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"buzId", "uids"}, new Object[] {Integer.valueOf(0), Long.valueOf(0L)}, QueryOriginIdByUidReq.class);
        public final PBUInt32Field buzId = PBField.initUInt32(0);
        public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }
    
    public static final class QueryOriginIdByUidRsp extends MessageMicro<QueryOriginIdByUidRsp> {
        /**
         * Tag 26 = 3<<3|2, so the uidInfos list is field number 3 on the wire, not 1.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {26}, new String[] {"uidInfos"}, new Object[] {null}, QueryOriginIdByUidRsp.class);
        public final PBRepeatMessageField<UidInfo> uidInfos = PBField.initRepeatMessage(UidInfo.class);
    }
    
    public static final class UidInfo extends MessageMicro<UidInfo> {
        /**
         * The bytes field id is length-delimited (18 = 2<<3|2). Its default is
         * ByteStringMicro.EMPTY, the same value the field below starts with.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24}, new String[] {"uid", "id", "type"}, new Object[] {Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0)}, UidInfo.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBBytesField id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field type = PBField.initUInt32(0);
    }
    
    public static final class GetConcatListReq extends MessageMicro<GetConcatListReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8}, new String[] {"uids"}, new Object[] {Long.valueOf(0L)}, GetConcatListReq.class);
        /**
         * Starts empty; each element is an unsigned 64-bit uid, keyed with varint tag 8.
         */
        public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }
    
    public static final class GetConcatListRsp extends MessageMicro<GetConcatListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10}, new String[] {"contact_info_list"}, new Object[] {null}, GetConcatListRsp.class);
        public final PBRepeatMessageField<ContactInfo> contact_info_list = PBField.initRepeatMessage(ContactInfo.class);
    }
    
    public static final class ContactInfo extends MessageMicro<ContactInfo> {
        /**
         * The three nested messages sit at fields 1 to 3 (tags 10, 18, 26, length-delimited) with
         * null map defaults. uid is field 4 as a varint (32 = 4<<3|0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 26, 32}, new String[] {"phoneContact", "qqContact", "wxContact", "uid"}, new Object[] {null, null, null, Long.valueOf(0L)}, ContactInfo.class);
        /**
         * Nested message fields are plain, non-final references created eagerly, so right after
         * construction they read as empty instances rather than null. qqContact and wxContact
         * share the NickContact layout.
         */
        public PhoneContact phoneContact = new PhoneContact();
        public NickContact qqContact = new NickContact();
        public NickContact wxContact = new NickContact();
        public final PBUInt64Field uid = PBField.initUInt64(0L);
    }
    
    public static final class PhoneContact extends MessageMicro<PhoneContact> {
        /**
         * The tag pattern is the same as NickContact's: two varint fields (8, 16), then two
         * strings (26, 34). The two classes differ only in the names of fields 3 and 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34}, new String[] {"uid", "uid_type", "nation_code", "phone_number"}, new Object[] {Long.valueOf(0L), Integer.valueOf(0), "", ""}, PhoneContact.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBStringField nation_code = PBField.initString("");
        public final PBStringField phone_number = PBField.initString("");
    }
    
    public static final class NickContact extends MessageMicro<NickContact> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34}, new String[] {"uid", "uid_type", "orig_nickname", "orig_head_img_url"}, new Object[] {Long.valueOf(0L), Integer.valueOf(0), "", ""}, NickContact.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBStringField orig_nickname = PBField.initString("");
        public final PBStringField orig_head_img_url = PBField.initString("");
    }
    
    public static final class GetUIDTypeListReq extends MessageMicro<GetUIDTypeListReq> {
        /**
         * Same shape as GetConcatListReq: one repeated uint64 uids at field 1, varint tag 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8}, new String[] {"uids"}, new Object[] {Long.valueOf(0L)}, GetUIDTypeListReq.class);
        public final PBRepeatField<Long> uids = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }
    
    public static final class GetUIDTypeListRsp extends MessageMicro<GetUIDTypeListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10}, new String[] {"uid_type_list"}, new Object[] {null}, GetUIDTypeListRsp.class);
        /**
         * Each element is a UserType that pairs a uid with its uid_type.
         */
        public final PBRepeatMessageField<UserType> uid_type_list = PBField.initRepeatMessage(UserType.class);
    }
    
    public static final class UserType extends MessageMicro<UserType> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"uid", "uid_type"}, new Object[] {Long.valueOf(0L), Integer.valueOf(0)}, UserType.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
    }
}
