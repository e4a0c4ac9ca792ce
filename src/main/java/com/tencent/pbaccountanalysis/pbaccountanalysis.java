/*
 * Four small protobuf messages that make up two request and response pairs, one for an account
 * check and one for a gray check. None of them carries a common head, and each has one or two
 * scalar fields. Each message's static map lists its wire keys, names and defaults, and the
 * constructor gives every field the matching zero or empty value.
 */
package com.tencent.pbaccountanalysis;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbaccountanalysis {
   private pbaccountanalysis() {
   }

   public static final class IsAssAccReq extends MessageMicro<IsAssAccReq> {
      static final FieldMap __fieldMap__;
      public final PBUInt64Field login_uin;

      static {
         // Key 8 is 1<<3|0, so login_uin is field 1 sent as a varint.
         int[] tags = new int[]{8};
         String[] names = new String[]{"login_uin"};
         // The default is a Long because login_uin is uint64, and it matches the constructor's 0L.
         Object[] defaults = new Object[]{Long.valueOf(0L)};
         __fieldMap__ = initFieldMap(tags, names, defaults, IsAssAccReq.class);
      }

      public IsAssAccReq() {
         this.login_uin = PBField.initUInt64(0L);
      }
   }

   public static final class IsAssAccRsp extends MessageMicro<IsAssAccRsp> {
      static final FieldMap __fieldMap__;
      public final PBStringField additional;
      /**
       * is_asset_account is a uint32, while is_gray in IsAssGrayRsp is a uint64, so their defaults
       * are Integer and Long.
       */
      public final PBUInt32Field is_asset_account;

      static {
         // Key 8 is field 1 as a varint, and 18 is 2<<3|2, the length-delimited additional string.
         int[] tags = new int[]{8, 18};
         String[] names = new String[]{"is_asset_account", "additional"};
         Object[] defaults = new Object[]{Integer.valueOf(0), ""};
         __fieldMap__ = initFieldMap(tags, names, defaults, IsAssAccRsp.class);
      }

      public IsAssAccRsp() {
         this.is_asset_account = PBField.initUInt32(0);
         this.additional = PBField.initString("");
      }
   }

   public static final class IsAssGrayReq extends MessageMicro<IsAssGrayReq> {
      static final FieldMap __fieldMap__;
      public final PBUInt64Field source_id;

      static {
         // As in IsAssAccReq, the single key 8 makes source_id field 1 on the wire.
         int[] tags = new int[]{8};
         String[] names = new String[]{"source_id"};
         Object[] defaults = new Object[]{Long.valueOf(0L)};
         __fieldMap__ = initFieldMap(tags, names, defaults, IsAssGrayReq.class);
      }

      public IsAssGrayReq() {
         this.source_id = PBField.initUInt64(0L);
      }
   }

   public static final class IsAssGrayRsp extends MessageMicro<IsAssGrayRsp> {
      static final FieldMap __fieldMap__;
      public final PBUInt64Field is_gray;

      static {
         int[] tags = new int[]{8};
         String[] names = new String[]{"is_gray"};
         // The default must be a Long to match the uint64 field.
         Object[] defaults = new Object[]{Long.valueOf(0L)};
         __fieldMap__ = initFieldMap(tags, names, defaults, IsAssGrayRsp.class);
      }

      public IsAssGrayRsp() {
         this.is_gray = PBField.initUInt64(0L);
      }
   }
}
