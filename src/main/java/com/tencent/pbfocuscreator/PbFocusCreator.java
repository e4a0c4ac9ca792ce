/*
 * Defines protobuf-micro messages for following and unfollowing creators, checking follow
 * relations, and paging through a creator's fans or a user's followed creators. Every request
 * except AliveReq embeds a ReqHeader, which itself embeds a ClientInfo, as field 1. Every response
 * except AliveRsp embeds a RspHeader as field 1, which is why tag 10 recurs across the types. The
 * list calls share one paging shape: requests send offset and limit, and responses return items
 * plus has_next_page and an offset. Relation lookups send a list of creator ids and receive
 * RelationFocus entries that pair a creator id with a boolean flag.
 */
package com.tencent.pbfocuscreator;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbFocusCreator
{
  /**
   * The private constructor keeps the holder from being instantiated; only its nested message
   * types are used.
   */
  private PbFocusCreator() {}

  public static final class AliveRsp extends MessageMicro<AliveRsp> {
    /**
     * result is field 1 as a signed int32 varint, so a negative value takes ten bytes on the wire.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8}, new String[] {"result"}, new Object[] {Integer.valueOf(0)}, AliveRsp.class);
    public final PBInt32Field result = PBField.initInt32(0);
  }

  public static final class AliveReq extends MessageMicro<AliveReq> {
    /**
     * Has no fields, so it encodes to an empty body.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], AliveReq.class);
  }

  public static final class KeyValuePair extends MessageMicro<KeyValuePair> {
    /**
     * key and value are string fields 1 and 2, both length-delimited (tags 10 and 18).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18}, new String[] {"key", "value"}, new Object[] {"", ""}, KeyValuePair.class);
    public final PBStringField key = PBField.initString("");
    public final PBStringField value = PBField.initString("");
  }

  public static final class RspHeader extends MessageMicro<RspHeader> {
    /**
     * code is signed varint field 1, msg is field 2 and ext_msg is field 3. The class declares
     * ext_msg before msg, but the names array ties each tag to its field regardless of order.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26}, new String[] {"code", "msg", "ext_msg"}, new Object[] {Integer.valueOf(0), "", ""}, RspHeader.class);
    public final PBInt32Field code = PBField.initInt32(0);
    public final PBStringField ext_msg = PBField.initString("");
    public final PBStringField msg = PBField.initString("");
  }

  public static final class ReqHeader extends MessageMicro<ReqHeader> {
    /**
     * Tags 8, 24 and 56 are varints (srv_appid int32, room_id int64, uin uint64), and 18, 34, 42
     * and 50 are strings. Tag 66 = (8 << 3) | 2 is the embedded ClientInfo, whose default is null
     * because it is a message.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 24, 34, 42, 50, 56, 66}, new String[] {"srv_appid", "auth_token", "room_id", "cli_appid", "trace_id", "nonce", "uin", "cli_info"}, new Object[] {Integer.valueOf(0), "", Long.valueOf(0L), "", "", "", Long.valueOf(0L), null}, ReqHeader.class);
    /**
     * The nested message is a plain non-final field that comes pre-built with default values, so
     * callers can fill it in place or replace the whole object. The scalar fields below are final
     * wrappers that can only be mutated in place.
     */
    public PbFocusCreator.ClientInfo cli_info = new PbFocusCreator.ClientInfo();
    public final PBStringField cli_appid = PBField.initString("");
    public final PBStringField auth_token = PBField.initString("");
    public final PBStringField nonce = PBField.initString("");
    public final PBInt64Field room_id = PBField.initInt64(0L);
    public final PBInt32Field srv_appid = PBField.initInt32(0);
    public final PBStringField trace_id = PBField.initString("");
    /**
     * uin is a uint64 stored in a Java long, so values past Long.MAX_VALUE read back as negative.
     */
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }

  public static final class ClientInfo extends MessageMicro<ClientInfo> {
    /**
     * Two unsigned 32-bit varints at fields 1 and 2 (tags 8 and 16).
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"cli_platform", "cli_version"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0)}, ClientInfo.class);
    public final PBUInt32Field cli_platform = PBField.initUInt32(0);
    public final PBUInt32Field cli_version = PBField.initUInt32(0);
  }

  public static final class GetCreatorFanIDsRsp extends MessageMicro<GetCreatorFanIDsRsp> {
    /**
     * header is message field 1. uins and fake_uins at 16 and 24 are repeated int64 sent unpacked,
     * so each id is its own tag-value pair. has_next_page at 32 is an int32 rather than a bool,
     * and offset at 40 is an int64.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32, 40}, new String[] {"header", "uins", "fake_uins", "has_next_page", "offset"}, new Object[] {null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L)}, GetCreatorFanIDsRsp.class);
    /**
     * Built with the signed int64 repeat helper, so elements are Java Longs; uins below uses the
     * same encoding.
     */
    public final PBRepeatField<Long> fake_uins = PBField.initRepeat(PBInt64Field.__repeatHelper__);
    public PbFocusCreator.RspHeader header = new PbFocusCreator.RspHeader();
    public final PBInt32Field has_next_page = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
    public final PBRepeatField<Long> uins = PBField.initRepeat(PBInt64Field.__repeatHelper__);
  }

  public static final class GetCreatorFanIDsReq extends MessageMicro<GetCreatorFanIDsReq> {
    /**
     * The header is at 10 with a null default. creator_id, creator_uid and offset at 16, 24 and 32
     * are int64, and limit and need_fake at 40 and 48 are int32.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32, 40, 48}, new String[] {"header", "creator_id", "creator_uid", "offset", "limit", "need_fake"}, new Object[] {null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0)}, GetCreatorFanIDsReq.class);
    public final PBInt64Field creator_id = PBField.initInt64(0L);
    public final PBInt64Field creator_uid = PBField.initInt64(0L);
    public PbFocusCreator.ReqHeader header = new PbFocusCreator.ReqHeader();
    public final PBInt32Field limit = PBField.initInt32(0);
    public final PBInt32Field need_fake = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
  }

  /**
   * has_next_page 分页情况
   * offset 分页偏移
   */
  public static final class GetFocusOnCreatorIDsRsp extends MessageMicro<GetFocusOnCreatorIDsRsp> {
    /**
     * creator_ids at 16 is an unpacked repeated int64 of bare ids, has_next_page is int32 field 3,
     * and offset is int64 field 4.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32}, new String[] {"header", "creator_ids", "has_next_page", "offset"}, new Object[] {null, Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L)}, GetFocusOnCreatorIDsRsp.class);
    public final PBRepeatField<Long> creator_ids = PBField.initRepeat(PBInt64Field.__repeatHelper__);
    public PbFocusCreator.RspHeader header = new PbFocusCreator.RspHeader();
    public final PBInt32Field has_next_page = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
  }

  /**
   * offset 分页用
   * limit 分页用
   */
  public static final class GetFocusOnCreatorIDsReq extends MessageMicro<GetFocusOnCreatorIDsReq> {
    /**
     * offset is int64 field 2 (tag 16) and limit is int32 field 3 (tag 24), following the header
     * at field 1.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24}, new String[] {"header", "offset", "limit"}, new Object[] {null, Long.valueOf(0L), Integer.valueOf(0)}, GetFocusOnCreatorIDsReq.class);
    public PbFocusCreator.ReqHeader header = new PbFocusCreator.ReqHeader();
    public final PBInt32Field limit = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
  }

  /**
   * has_next_page 分页情况
   * offset 分页偏移
   * users 对应的follower详细信息
   */
  public static final class GetCreatorFansRsp extends MessageMicro<GetCreatorFansRsp> {
    /**
     * users at tag 18 is a length-delimited list of full User messages, while the fan-ids response
     * returns bare int64 ids.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 24, 32}, new String[] {"header", "users", "has_next_page", "offset"}, new Object[] {null, null, Integer.valueOf(0), Long.valueOf(0L)}, GetCreatorFansRsp.class);
    public PbFocusCreator.RspHeader header = new PbFocusCreator.RspHeader();
    public final PBInt32Field has_next_page = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
    public final PBRepeatMessageField<PbFocusCreator.User> users = PBField.initRepeatMessage(PbFocusCreator.User.class);
  }

  /**
   * offset 分页用
   * limit 分页用
   */
  public static final class GetCreatorFansReq extends MessageMicro<GetCreatorFansReq> {
    /**
     * Uses the same offset/limit pair as GetFocusOnCreatorIDsReq, but shifted one field number
     * later: offset is field 3 and limit is field 4, because creator_id takes field 2.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32}, new String[] {"header", "creator_id", "offset", "limit"}, new Object[] {null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0)}, GetCreatorFansReq.class);
    public final PBInt64Field creator_id = PBField.initInt64(0L);
    public PbFocusCreator.ReqHeader header = new PbFocusCreator.ReqHeader();
    public final PBInt32Field limit = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
  }

  /**
   * relation 关注的关系链処理结果
   */
  public static final class UserCreatorRelationRsp extends MessageMicro<UserCreatorRelationRsp> {
    /**
     * relation at tag 18 is a list of RelationFocus messages following the header.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18}, new String[] {"header", "relation"}, new Object[] {null, null}, UserCreatorRelationRsp.class);
    public PbFocusCreator.RspHeader header = new PbFocusCreator.RspHeader();
    public final PBRepeatMessageField<PbFocusCreator.RelationFocus> relation = PBField.initRepeatMessage(PbFocusCreator.RelationFocus.class);
  }

  /**
   * creator_id 需要查看关注状况的主播列表
   */
  public static final class UserCreatorRelationReq extends MessageMicro<UserCreatorRelationReq> {
    /**
     * creator_id at tag 16 is a repeated int64 sent unpacked even though its name is singular, so
     * one request can list several creators.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16}, new String[] {"header", "creator_id"}, new Object[] {null, Long.valueOf(0L)}, UserCreatorRelationReq.class);
    public final PBRepeatField<Long> creator_id = PBField.initRepeat(PBInt64Field.__repeatHelper__);
    public PbFocusCreator.ReqHeader header = new PbFocusCreator.ReqHeader();
  }

  /**
   * has_next_page 分页情况
   * offset 分页偏移
   * creators 对应的关注详细信息
   */
  public static final class GetFocusOnCreatorsRsp extends MessageMicro<GetFocusOnCreatorsRsp> {
    /**
     * creators at tag 18 is a list of Creator messages, the detailed counterpart of
     * GetFocusOnCreatorIDsRsp's bare ids.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 18, 24, 32}, new String[] {"header", "creators", "has_next_page", "offset"}, new Object[] {null, null, Integer.valueOf(0), Long.valueOf(0L)}, GetFocusOnCreatorsRsp.class);
    public PbFocusCreator.RspHeader header = new PbFocusCreator.RspHeader();
    public final PBInt32Field has_next_page = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
    public final PBRepeatMessageField<PbFocusCreator.Creator> creators = PBField.initRepeatMessage(PbFocusCreator.Creator.class);
  }

  /**
   * offset 分页用
   * limit 分页用
   */
  public static final class GetFocusOnCreatorsReq extends MessageMicro<GetFocusOnCreatorsReq> {
    /**
     * Same tag layout as GetFocusOnCreatorIDsReq: header at 10, int64 offset at 16 and int32 limit
     * at 24.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24}, new String[] {"header", "offset", "limit"}, new Object[] {null, Long.valueOf(0L), Integer.valueOf(0)}, GetFocusOnCreatorsReq.class);
    public PbFocusCreator.ReqHeader header = new PbFocusCreator.ReqHeader();
    public final PBInt32Field limit = PBField.initInt32(0);
    public final PBInt64Field offset = PBField.initInt64(0L);
  }

  public static final class FocusOnCreatorRsp extends MessageMicro<FocusOnCreatorRsp> {
    /**
     * The only content is the header, so any outcome detail must travel in its code and msg
     * fields.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10}, new String[] {"header"}, new Object[] {null}, FocusOnCreatorRsp.class);
    public PbFocusCreator.RspHeader header = new PbFocusCreator.RspHeader();
  }

  /**
   * opt 关注解关注操作选项
   * creator_id 关注的主播id
   */
  public static final class FocusOnCreatorReq extends MessageMicro<FocusOnCreatorReq> {
    /**
     * opt is int32 field 2, creator_id is int64 field 3 and is_fake is int32 field 4, with the
     * header at field 1; no values for opt are defined here.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {10, 16, 24, 32}, new String[] {"header", "opt", "creator_id", "is_fake"}, new Object[] {null, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0)}, FocusOnCreatorReq.class);
    public final PBInt64Field creator_id = PBField.initInt64(0L);
    public final PBInt32Field is_fake = PBField.initInt32(0);
    public final PBInt32Field opt = PBField.initInt32(0);
    public PbFocusCreator.ReqHeader header = new PbFocusCreator.ReqHeader();
  }

  /**
   * is_focus 是否关注
   */
  public static final class RelationFocus extends MessageMicro<RelationFocus> {
    /**
     * creator_id is int64 field 1 and is_focus is bool field 2, sent as a varint. A message that
     * omits the flag decodes with its false default.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16}, new String[] {"creator_id", "is_focus"}, new Object[] {Long.valueOf(0L), Boolean.valueOf(false)}, RelationFocus.class);
    public final PBInt64Field creator_id = PBField.initInt64(0L);
    public final PBBoolField is_focus = PBField.initBool(false);
  }

  public static final class User extends MessageMicro<User> {
    /**
     * id, creator_id and focus_time are int64 varints at 8, 32 and 48. nick_name, pic_url and
     * introduce are strings at 18, 26 and 42.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 18, 26, 32, 42, 48}, new String[] {"id", "nick_name", "pic_url", "creator_id", "introduce", "focus_time"}, new Object[] {Long.valueOf(0L), "", "", Long.valueOf(0L), "", Long.valueOf(0L)}, User.class);
    public final PBInt64Field creator_id = PBField.initInt64(0L);
    public final PBInt64Field focus_time = PBField.initInt64(0L);
    public final PBInt64Field id = PBField.initInt64(0L);
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
  }

  public static final class CreatorExtInfo extends MessageMicro<CreatorExtInfo> {
    /**
     * Four int32 counters at fields 1 to 4 (tags 8, 16, 24, 32), each defaulting to 0.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 24, 32}, new String[] {"res_num", "like_num", "collect_num", "focus_num"}, new Object[] {Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, CreatorExtInfo.class);
    public final PBInt32Field collect_num = PBField.initInt32(0);
    public final PBInt32Field focus_num = PBField.initInt32(0);
    public final PBInt32Field like_num = PBField.initInt32(0);
    public final PBInt32Field res_num = PBField.initInt32(0);
  }

  public static final class Creator extends MessageMicro<Creator> {
    /**
     * Shares field names with User but not field numbers: nick_name is field 2 in User and field 3
     * here, and introduce is field 5 in both. The two messages therefore cannot decode each
     * other's bytes.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] {8, 16, 26, 34, 42, 48}, new String[] {"creator_id", "creator_uid", "nick_name", "pic_url", "introduce", "focus_time"}, new Object[] {Long.valueOf(0L), Long.valueOf(0L), "", "", "", Long.valueOf(0L)}, Creator.class);
    public final PBInt64Field creator_id = PBField.initInt64(0L);
    public final PBInt64Field creator_uid = PBField.initInt64(0L);
    public final PBInt64Field focus_time = PBField.initInt64(0L);
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField nick_name = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
  }
}
