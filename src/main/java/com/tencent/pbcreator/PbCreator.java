/*
 * Defines messages for collecting and liking a resource. Each request carries a resource type and
 * id, an op code, an is_fake flag, a calculate_version and a nested DevicesInfo of six client
 * strings. Each response returns a single signed code. ResCollectV2Req and ResLikeV2Req have
 * identical tags, names and defaults, so they encode the same way.
 */
package com.tencent.pbcreator;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCreator {
  private PbCreator() {}
  
  public static final class DevicesInfo extends MessageMicro<DevicesInfo> {
    /**
     * All six fields are strings, so every tag ends in wire type 2; tags 10 through 50 step by 8,
     * giving fields 1 to 6 in the order of the names array.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50 }, new String[] { "device_brand", "terminal", "os_name", "os_ver", "user_agent", "app_version" }, new Object[] { "", "", "", "", "", "" }, DevicesInfo.class);
    
    public final PBStringField app_version = PBField.initString("");
    
    public final PBStringField device_brand = PBField.initString("");
    
    public final PBStringField os_name = PBField.initString("");
    
    public final PBStringField os_ver = PBField.initString("");
    
    public final PBStringField terminal = PBField.initString("");
    
    public final PBStringField user_agent = PBField.initString("");
  }
  
  public static final class ResCollectV2Req extends MessageMicro<ResCollectV2Req> {
    /**
     * This field is not final, so the nested device info can be replaced; the field map gives it a
     * null default, as with the head fields in the other messages.
     */
    public DevicesInfo devices_info;
    
    /**
     * Tag 8 is field 1 as a varint (1*8+0), 18 is the string res_id as field 2, and 50 is
     * devices_info as field 6 length-delimited.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50 }, new String[] { "res_type", "res_id", "op", "is_fake", "calculate_version", "devices_info" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, ResCollectV2Req.class);
    
    public final PBUInt32Field calculate_version;
    
    public final PBUInt32Field is_fake;
    
    public final PBUInt32Field op;
    
    public final PBStringField res_id;
    
    public final PBUInt32Field res_type;
    
    /**
     * Assigns each field in the constructor rather than at declaration; the values match the
     * defaults array of the field map, and devices_info starts as an empty DevicesInfo rather than
     * null.
     */
    public ResCollectV2Req() {
      this.res_type = PBField.initUInt32(0);
      this.res_id = PBField.initString("");
      this.op = PBField.initUInt32(0);
      this.is_fake = PBField.initUInt32(0);
      this.calculate_version = PBField.initUInt32(0);
      this.devices_info = new DevicesInfo();
    }
  }
  
  public static final class ResCollectV2Rsp extends MessageMicro<ResCollectV2Rsp> {
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "code" }, new Object[] { Integer.valueOf(0) }, ResCollectV2Rsp.class);
    
    /**
     * This is an int32 field, so unlike the unsigned request fields the code is signed; tag 8
     * places it at field 1 as a varint.
     */
    public final PBInt32Field code = PBField.initInt32(0);
  }
  
  public static final class ResLikeV2Req extends MessageMicro<ResLikeV2Req> {
    public DevicesInfo devices_info;
    
    /**
     * Same tags, names and defaults as ResCollectV2Req, so both requests share one wire layout.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50 }, new String[] { "res_type", "res_id", "op", "is_fake", "calculate_version", "devices_info" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, ResLikeV2Req.class);
    
    public final PBUInt32Field calculate_version;
    
    public final PBUInt32Field is_fake;
    
    public final PBUInt32Field op;
    
    public final PBStringField res_id;
    
    public final PBUInt32Field res_type;
    
    public ResLikeV2Req() {
      this.res_type = PBField.initUInt32(0);
      this.res_id = PBField.initString("");
      this.op = PBField.initUInt32(0);
      this.is_fake = PBField.initUInt32(0);
      this.calculate_version = PBField.initUInt32(0);
      this.devices_info = new DevicesInfo();
    }
  }
  
  public static final class ResLikeV2Rsp extends MessageMicro<ResLikeV2Rsp> {
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "code" }, new Object[] { Integer.valueOf(0) }, ResLikeV2Rsp.class);
    
    public final PBInt32Field code = PBField.initInt32(0);
  }
}
