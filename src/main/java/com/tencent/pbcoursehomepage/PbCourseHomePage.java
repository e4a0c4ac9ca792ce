/*
 * Defines the protobuf messages for a course home page recommendation exchange. A request carries
 * a header and a data version. A response carries a header, a list of views, a data version, a
 * cache-seconds count and a list of category entries. Each view holds an ordered list of layouts,
 * and each layout pairs a type string with one slot per layout kind, most of which hold repeated
 * display items. Every message extends MessageMicro and describes its wire format in a static
 * field map built from parallel arrays of tags, field names and defaults, while the public fields
 * hold the values.
 */
package com.tencent.pbcoursehomepage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Serves only as a namespace for the nested message classes; it has no state of its own.
 */
public final class PbCourseHomePage
{
  /**
   * The private constructor keeps the holder from being instantiated, so callers use only the
   * nested types.
   */
  private PbCourseHomePage() {}
  
  /**
   * A category entry pairing a name string with a numeric id; it is the element type of the
   * response's category list.
   */
  public static final class CatInfo
    extends MessageMicro<CatInfo>
  {
    /**
     * Field numbers as used on the wire. Each tag in the field map below is the field number times
     * 8 plus the protobuf wire type, so string field 1 becomes 10.
     */
    public static final int STRING_CAT_NAME_FIELD_NUMBER = 1;
    public static final int UINT32_CAT_ID_FIELD_NUMBER = 2;
    /**
     * The tag, name and default at each index describe one field, and the names are spelled
     * exactly as the fields declared below. Tag 10 is 1×8+2 (length-delimited, for the string) and
     * 16 is 2×8+0 (varint, for the uint32). The defaults "" and 0 match the initial values given
     * to the fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "string_cat_name", "uint32_cat_id" }, new Object[] { "", Integer.valueOf(0) }, CatInfo.class);
    public final PBStringField string_cat_name = PBField.initString("");
    public final PBUInt32Field uint32_cat_id = PBField.initUInt32(0);
  }
  
  /**
   * Request message: a request header plus the data version the caller already holds.
   */
  public static final class IndexRecommandReq
    extends MessageMicro<IndexRecommandReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_DATA_VERSION_FIELD_NUMBER = 2;
    /**
     * The header's default is null because it is an embedded message rather than a scalar. It is
     * still encoded length-delimited under tag 10, while the version is a varint under tag 16.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_data_version" }, new Object[] { null, Integer.valueOf(0) }, IndexRecommandReq.class);
    /**
     * Not final, unlike the scalar fields, and it starts as a fresh empty header that can be
     * filled in place or replaced.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_data_version = PBField.initUInt32(0);
  }
  
  /**
   * Response message: header, views, data version, cache-seconds count and category entries, in
   * field-number order 1 to 5.
   */
  public static final class IndexRecommandRsp
    extends MessageMicro<IndexRecommandRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_VIEWS_FIELD_NUMBER = 2;
    /**
     * The constants are listed alphabetically, not numerically, so the category list is field 5
     * even though it is declared before fields 3 and 4.
     */
    public static final int RPT_TDW_CATS_FIELD_NUMBER = 5;
    public static final int UINT32_CACHE_SECONDS_FIELD_NUMBER = 4;
    public static final int UINT32_DATA_VERSION_FIELD_NUMBER = 3;
    /**
     * The map follows field-number order. For example, 24 = 3×8+0 is the varint data version, 32 =
     * 4×8+0 is the varint cache seconds, and 42 = 5×8+2 is the length-delimited category list. The
     * header and both repeated lists default to null because they are messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42 }, new String[] { "head", "rpt_msg_views", "uint32_data_version", "uint32_cache_seconds", "rpt_tdw_cats" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0), null }, IndexRecommandRsp.class);
    /**
     * The response header starts as an empty instance and, like the request header, is not final.
     */
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_cache_seconds = PBField.initUInt32(0);
    public final PBUInt32Field uint32_data_version = PBField.initUInt32(0);
    /**
     * Ordered list of views; each element is a View whose layouts are read in list order.
     */
    public final PBRepeatMessageField<PbCourseHomePage.View> rpt_msg_views = PBField.initRepeatMessage(PbCourseHomePage.View.class);
    /**
     * Category entries, each a CatInfo with a name and id.
     */
    public final PBRepeatMessageField<PbCourseHomePage.CatInfo> rpt_tdw_cats = PBField.initRepeatMessage(PbCourseHomePage.CatInfo.class);
  }
  
  /**
   * A view is only an ordered list of layouts, carried as repeated field 1 under tag 10.
   */
  public static final class View
    extends MessageMicro<View>
  {
    /**
     * The only field number in this message.
     */
    public static final int RPT_MSG_LAYOUT_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_layout" }, new Object[] { null }, View.class);
    /**
     * Repeated ViewLayout entries; an empty list encodes to nothing.
     */
    public final PBRepeatMessageField<PbCourseHomePage.ViewLayout> rpt_msg_layout = PBField.initRepeatMessage(PbCourseHomePage.ViewLayout.class);
  }
  
  /**
   * One layout entry: a type string at field 1 plus fifteen embedded layout messages at fields 2
   * to 16, one per layout kind.
   */
  public static final class ViewLayout
    extends MessageMicro<ViewLayout>
  {
    /**
     * Numbers run from 2 to 16 across the layout kinds. The constants are sorted by name, so their
     * order here does not match the numbering.
     */
    public static final int MSG_CLICKTEXT_FIELD_NUMBER = 11;
    public static final int MSG_DIVIDER_FIELD_NUMBER = 13;
    public static final int MSG_GRID_ITEM_FIELD_NUMBER = 10;
    public static final int MSG_HORIZONAL_FIELD_NUMBER = 4;
    public static final int MSG_HORZ_IMAGE_FIELD_NUMBER = 9;
    public static final int MSG_HORZ_RICH_GRID_FIELD_NUMBER = 7;
    public static final int MSG_IMAGEROW_FIELD_NUMBER = 12;
    public static final int MSG_LANTERN_FIELD_NUMBER = 2;
    public static final int MSG_LIST_FIELD_NUMBER = 6;
    public static final int MSG_RANKLIST_FIELD_NUMBER = 16;
    public static final int MSG_RICH_GRID_FIELD_NUMBER = 5;
    public static final int MSG_RICH_IMAGEROW_FIELD_NUMBER = 14;
    public static final int MSG_SINGLELINE_CLICKTEXT_FIELD_NUMBER = 15;
    public static final int MSG_SINGLE_IMAGE_FIELD_NUMBER = 8;
    public static final int MSG_SMALL_GRID_FIELD_NUMBER = 3;
    public static final int STRING_VIEW_LAYOUT_TYPE_FIELD_NUMBER = 1;
    /**
     * All sixteen fields are strings or messages, so every tag uses wire type 2. The tags rise by
     * 8 from 10 for the type string up to 130 = 16×8+2 for the ranking list. Because varints hold
     * seven bits per byte, 130 is the only tag here that takes two bytes on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98, 106, 114, 122, 130 }, new String[] { "string_view_layout_type", "msg_lantern", "msg_small_grid", "msg_horizonal", "msg_rich_grid", "msg_list", "msg_horz_rich_grid", "msg_single_image", "msg_horz_image", "msg_grid_item", "msg_clicktext", "msg_imagerow", "msg_divider", "msg_rich_imagerow", "msg_singleline_clicktext", "msg_ranklist" }, new Object[] { "", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null }, ViewLayout.class);
    /**
     * Every layout slot is created up front as an empty message. Nothing in this class ties the
     * type string to which slot is filled.
     */
    public ClickTextViewLayout msg_clicktext = new ClickTextViewLayout();
    public DividerLayout msg_divider = new DividerLayout();
    public CourseGridViewLayout msg_grid_item = new CourseGridViewLayout();
    public HorizonalLayout msg_horizonal = new HorizonalLayout();
    public HorzImageLayout msg_horz_image = new HorzImageLayout();
    public HorzRichGridLayout msg_horz_rich_grid = new HorzRichGridLayout();
    public ImageRowLayout msg_imagerow = new ImageRowLayout();
    public LanternLayout msg_lantern = new LanternLayout();
    public ListLayout msg_list = new ListLayout();
    public TopicRankingListLayout msg_ranklist = new TopicRankingListLayout();
    public RichGridLayout msg_rich_grid = new RichGridLayout();
    public RichImageRowLayout msg_rich_imagerow = new RichImageRowLayout();
    public SingleLineClickableTextLayout msg_singleline_clicktext = new SingleLineClickableTextLayout();
    public SingleImageLayout msg_single_image = new SingleImageLayout();
    public SmallGridLayout msg_small_grid = new SmallGridLayout();
    /**
     * Layout type string, field 1, default empty.
     */
    public final PBStringField string_view_layout_type = PBField.initString("");
    
    /**
     * Clickable-text layout: a title item, a repeated list of sub-items and a background image
     * URL, all at fields 1 to 3.
     */
    public static final class ClickTextViewLayout
      extends MessageMicro<ClickTextViewLayout>
    {
      public static final int MSG_TITLE_ITEM_FIELD_NUMBER = 1;
      public static final int RPT_MSG_SUB_ITEM_FIELD_NUMBER = 2;
      public static final int STRING_BGIMAGE_URL_FIELD_NUMBER = 3;
      /**
       * Tags 10, 18 and 26 are fields 1 to 3, each length-delimited. The title item and sub-item
       * list default to null, and the URL defaults to "".
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "msg_title_item", "rpt_msg_sub_item", "string_bgimage_url" }, new Object[] { null, null, "" }, ClickTextViewLayout.class);
      public ViewLayoutItem msg_title_item = new ViewLayoutItem();
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_sub_item = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_bgimage_url = PBField.initString("");
    }
    
    /**
     * Course grid layout: a line count plus repeated course items, using CourseViewLayoutItem
     * rather than the generic display item.
     */
    public static final class CourseGridViewLayout
      extends MessageMicro<CourseGridViewLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 2;
      public static final int UINT32_LINES_FIELD_NUMBER = 1;
      /**
       * Field 1 is a uint32 varint, so the first tag is 8 (1×8+0), not 10. The item list follows
       * as 18 (2×8+2).
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_lines", "rpt_msg_items" }, new Object[] { Integer.valueOf(0), null }, CourseGridViewLayout.class);
      public final PBRepeatMessageField<CourseViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(CourseViewLayoutItem.class);
      public final PBUInt32Field uint32_lines = PBField.initUInt32(0);
    }
    
    /**
     * Course display item. Its text, price, image URL, jump target, agency name and report type
     * are strings, and its type, apply count and start time are numeric.
     */
    public static final class CourseViewLayoutItem
      extends MessageMicro<CourseViewLayoutItem>
    {
      public static final int STRING_AGENCY_NAME_FIELD_NUMBER = 8;
      public static final int STRING_IMAGE_URL_FIELD_NUMBER = 6;
      public static final int STRING_JUMPTO_FIELD_NUMBER = 7;
      /**
       * Price is field 2 and is carried as a string, not a number.
       */
      public static final int STRING_PRICE_FIELD_NUMBER = 2;
      public static final int STRING_REPORT_TYPE_FIELD_NUMBER = 9;
      public static final int STRING_TEXT_FIELD_NUMBER = 1;
      public static final int UINT32_APPLYNUM_FIELD_NUMBER = 4;
      public static final int UINT32_TYPE_FIELD_NUMBER = 3;
      public static final int UINT64_STARTTIME_FIELD_NUMBER = 5;
      /**
       * Tags 24, 32 and 40 are varints for fields 3, 4 and 5. The uint64 start time at 40 takes a
       * Long default, while the two 32-bit fields take Integer defaults, matching initUInt64 and
       * initUInt32 below.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40, 50, 58, 66, 74 }, new String[] { "string_text", "string_price", "uint32_type", "uint32_applynum", "uint64_starttime", "string_image_url", "string_jumpto", "string_agency_name", "string_report_type" }, new Object[] { "", "", Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), "", "", "", "" }, CourseViewLayoutItem.class);
      public final PBStringField string_agency_name = PBField.initString("");
      public final PBStringField string_image_url = PBField.initString("");
      public final PBStringField string_jumpto = PBField.initString("");
      public final PBStringField string_price = PBField.initString("");
      public final PBStringField string_report_type = PBField.initString("");
      public final PBStringField string_text = PBField.initString("");
      public final PBUInt32Field uint32_applynum = PBField.initUInt32(0);
      /**
       * The 64-bit start time, field 5, starts at 0L.
       */
      public final PBUInt64Field uint64_starttime = PBField.initUInt64(0L);
      public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    }
    
    /**
     * Divider layout with no fields at all.
     */
    public static final class DividerLayout
      extends MessageMicro<DividerLayout>
    {
      /**
       * The empty arrays give a field map with no entries. A divider set in a layout therefore
       * encodes as its tag 106 followed by a zero length.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], DividerLayout.class);
    }
    
    /**
     * Horizontal row layout: repeated generic items at field 1 and a title at field 2.
     */
    public static final class HorizonalLayout
      extends MessageMicro<HorizonalLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "rpt_msg_items", "string_title" }, new Object[] { null, "" }, HorizonalLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_title = PBField.initString("");
    }
    
    /**
     * Horizontal image layout: repeated items, a title, and the numeric height and width values.
     */
    public static final class HorzImageLayout
      extends MessageMicro<HorzImageLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      public static final int UINT32_HEIGHT_FIELD_NUMBER = 3;
      public static final int UINT32_WIDTH_FIELD_NUMBER = 4;
      /**
       * Height is field 3 under tag 24 and width is field 4 under tag 32, both varints, so the
       * order is height before width despite the usual width-first habit.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "rpt_msg_items", "string_title", "uint32_height", "uint32_width" }, new Object[] { null, "", Integer.valueOf(0), Integer.valueOf(0) }, HorzImageLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_title = PBField.initString("");
      public final PBUInt32Field uint32_height = PBField.initUInt32(0);
      public final PBUInt32Field uint32_width = PBField.initUInt32(0);
    }
    
    /**
     * Horizontal rich grid layout with the same shape as HorizonalLayout: repeated items plus a
     * title.
     */
    public static final class HorzRichGridLayout
      extends MessageMicro<HorzRichGridLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "rpt_msg_items", "string_title" }, new Object[] { null, "" }, HorzRichGridLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_title = PBField.initString("");
    }
    
    /**
     * Image row layout holding only repeated generic items, named imageitems, at field 1.
     */
    public static final class ImageRowLayout
      extends MessageMicro<ImageRowLayout>
    {
      public static final int RPT_MSG_IMAGEITEMS_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_imageitems" }, new Object[] { null }, ImageRowLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_imageitems = PBField.initRepeatMessage(ViewLayoutItem.class);
    }
    
    /**
     * Lantern layout holding only repeated generic items at field 1.
     */
    public static final class LanternLayout
      extends MessageMicro<LanternLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_items" }, new Object[] { null }, LanternLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
    }
    
    /**
     * List layout: a title plus repeated course detail records.
     */
    public static final class ListLayout
      extends MessageMicro<ListLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "rpt_msg_items", "string_title" }, new Object[] { null, "" }, ListLayout.class);
      /**
       * The only layout whose items come from PbCourseGeneral rather than from the item types in
       * this file.
       */
      public final PBRepeatMessageField<PbCourseGeneral.CourseDetailInfo> rpt_msg_items = PBField.initRepeatMessage(PbCourseGeneral.CourseDetailInfo.class);
      public final PBStringField string_title = PBField.initString("");
    }
    
    /**
     * Rich grid layout: repeated items, a title and a 64-bit time value at field 3.
     */
    public static final class RichGridLayout
      extends MessageMicro<RichGridLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      public static final int UINT64_TIME_NOW_FIELD_NUMBER = 3;
      /**
       * The time value is a varint under tag 24 (3×8+0) with a Long default, matching its uint64
       * field.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "rpt_msg_items", "string_title", "uint64_time_now" }, new Object[] { null, "", Long.valueOf(0L) }, RichGridLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_title = PBField.initString("");
      public final PBUInt64Field uint64_time_now = PBField.initUInt64(0L);
    }
    
    /**
     * Rich image row layout: repeated generic items and a title, the same fields and tags as
     * HorzRichGridLayout.
     */
    public static final class RichImageRowLayout
      extends MessageMicro<RichImageRowLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "rpt_msg_items", "string_title" }, new Object[] { null, "" }, RichImageRowLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_title = PBField.initString("");
    }
    
    /**
     * Single-image layout: one embedded item instead of a list, plus a title.
     */
    public static final class SingleImageLayout
      extends MessageMicro<SingleImageLayout>
    {
      public static final int MSG_ITEM_FIELD_NUMBER = 1;
      public static final int STRING_TITLE_FIELD_NUMBER = 2;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "msg_item", "string_title" }, new Object[] { null, "" }, SingleImageLayout.class);
      /**
       * A single item, created empty up front and replaceable, like the other embedded message
       * fields.
       */
      public ViewLayoutItem msg_item = new ViewLayoutItem();
      public final PBStringField string_title = PBField.initString("");
    }
    
    /**
     * Single-line clickable text: four string fields for content, jump target, sub-info and report
     * type.
     */
    public static final class SingleLineClickableTextLayout
      extends MessageMicro<SingleLineClickableTextLayout>
    {
      public static final int STRING_CONTENT_FIELD_NUMBER = 1;
      public static final int STRING_JUMPTO_FIELD_NUMBER = 2;
      public static final int STRING_REPORT_TYPE_FIELD_NUMBER = 4;
      public static final int STRING_SUBINFO_FIELD_NUMBER = 3;
      /**
       * All four fields are strings, so the tags are 10, 18, 26 and 34 for fields 1 to 4. The
       * report type is field 4 and the sub-info is field 3, despite the declaration order below.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "string_content", "string_jumpto", "string_subinfo", "string_report_type" }, new Object[] { "", "", "", "" }, SingleLineClickableTextLayout.class);
      public final PBStringField string_content = PBField.initString("");
      public final PBStringField string_jumpto = PBField.initString("");
      public final PBStringField string_report_type = PBField.initString("");
      public final PBStringField string_subinfo = PBField.initString("");
    }
    
    /**
     * Small grid layout: repeated generic items plus a numeric style.
     */
    public static final class SmallGridLayout
      extends MessageMicro<SmallGridLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 1;
      public static final int UINT32_STYLE_FIELD_NUMBER = 2;
      /**
       * The style is a varint under tag 16 (2×8+0), after the items under tag 10.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "rpt_msg_items", "uint32_style" }, new Object[] { null, Integer.valueOf(0) }, SmallGridLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBUInt32Field uint32_style = PBField.initUInt32(0);
    }
    
    /**
     * Topic ranking list layout: a cover URL at field 1, repeated items at field 2 and a jump
     * target at field 3.
     */
    public static final class TopicRankingListLayout
      extends MessageMicro<TopicRankingListLayout>
    {
      public static final int RPT_MSG_ITEMS_FIELD_NUMBER = 2;
      public static final int STRING_COVERURL_FIELD_NUMBER = 1;
      public static final int STRING_JUMPTO_FIELD_NUMBER = 3;
      /**
       * The map follows field-number order 1, 2, 3, so the cover URL comes first even though the
       * item list is declared first below.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "string_coverurl", "rpt_msg_items", "string_jumpto" }, new Object[] { "", null, "" }, TopicRankingListLayout.class);
      public final PBRepeatMessageField<ViewLayoutItem> rpt_msg_items = PBField.initRepeatMessage(ViewLayoutItem.class);
      public final PBStringField string_coverurl = PBField.initString("");
      public final PBStringField string_jumpto = PBField.initString("");
    }
    
    /**
     * Generic display item shared by most layouts, covering eleven of the fifteen kinds. It holds
     * four strings at fields 1 to 4, three uint32 values at fields 5 to 7, and a report string at
     * field 8.
     */
    public static final class ViewLayoutItem
      extends MessageMicro<ViewLayoutItem>
    {
      public static final int STRING_DESCRIPTION_FIELD_NUMBER = 4;
      public static final int STRING_IMAGE_URL_FIELD_NUMBER = 2;
      public static final int STRING_JUMPTO_FIELD_NUMBER = 3;
      public static final int STRING_REPORT_FIELD_NUMBER = 8;
      public static final int STRING_TEXT_FIELD_NUMBER = 1;
      public static final int UINT32_BACKGROUND_COLOR_FIELD_NUMBER = 5;
      public static final int UINT32_TEXT_COLOR_FIELD_NUMBER = 6;
      public static final int UINT32_TIPPICTYPE_FIELD_NUMBER = 7;
      /**
       * Tags 40, 48 and 56 are varints for the background color, text color and tip picture type.
       * The report string closes the list at 66 = 8×8+2. The defaults are "" for the strings and 0
       * for the numbers.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 48, 56, 66 }, new String[] { "string_text", "string_image_url", "string_jumpto", "string_description", "uint32_background_color", "uint32_text_color", "uint32_tippictype", "string_report" }, new Object[] { "", "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, ViewLayoutItem.class);
      public final PBStringField string_description = PBField.initString("");
      public final PBStringField string_image_url = PBField.initString("");
      public final PBStringField string_jumpto = PBField.initString("");
      public final PBStringField string_report = PBField.initString("");
      public final PBStringField string_text = PBField.initString("");
      /**
       * Background color is kept as a plain uint32 and starts at 0.
       */
      public final PBUInt32Field uint32_background_color = PBField.initUInt32(0);
      public final PBUInt32Field uint32_text_color = PBField.initUInt32(0);
      /**
       * Tip picture type, field 7, stored as an unsigned 32-bit number with default 0.
       */
      public final PBUInt32Field uint32_tippictype = PBField.initUInt32(0);
    }
  }
}
