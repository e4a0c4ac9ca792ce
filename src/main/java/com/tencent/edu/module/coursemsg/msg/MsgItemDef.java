/*
 * Defines the local model of a course chat message: a MsgPack carries the header fields and an
 * ordered list of MsgItem elements, with one subclass per element kind. Each item converts three
 * ways: from the JSON push form (transJsonToLocalMsg), from a decoded protobuf Elem
 * (transToLocalMsg), and back to a protobuf Elem for sending (transToPbMsg), which always stamps
 * uint32_elem_type. A new item gets msgType from its constructor. Its public fields are then
 * filled by one of the two fill methods or set directly before transToPbMsg. Items hold no links
 * to each other; their order lives only in the MsgPack list.
 */
package com.tencent.edu.module.coursemsg.msg;

import android.text.TextUtils;

import com.tencent.edu.kernel.push.model.PushMsgBody;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;

public class MsgItemDef {
    /**
     * Common base: msgType starts at 0 and each concrete constructor replaces it with its TYPE_
     * constant. The same constants are written as uint32_elem_type on the wire, except that
     * EmojiItem writes TYPE_TEXT.
     */
    public static abstract class MsgItem {

        public static final int TYPE_TEXT = 1;
        public static final int TYPE_FACE = 2;
        public static final int TYPE_IMAGE = 3;
        public static final int TYPE_COURSE_INFO = 4;
        public static final int TYPE_EMOJI = 13;
        public static final int TYPE_ADDITIONAL_INFO = 18;

        // cgi消息转本地消息
        public abstract void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg);

        /**
         * Each implementation reads only the sub-message for its own kind, so any other
         * sub-message in the Elem is ignored.
         */
        public abstract void transToLocalMsg(PbCourseMsg.Elem msg);

        // 本地消息转pb消息
        public abstract PbCourseMsg.Elem transToPbMsg();

        public int msgType = 0; // 默认为0
    }

    public static class TextItem extends MsgItem {
        public String text;

        public TextItem() {
            msgType = TYPE_TEXT;
        }

        @Override
        public String toString() {
            // Falls back to Object.toString when text is unset, so logging an unfilled item still
            // gives a string.
            if (text != null) {
                return text;
            }

            return super.toString();
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg) {
            // Null or empty JSON text becomes an empty string rather than null, so a later
            // transToPbMsg does not meet a null text.
            text = TextUtils.isEmpty(msg.msg_text.bytes_str) ? "" : msg.msg_text.bytes_str + "";
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem msg) {
            // The protobuf bytes are decoded as UTF-8.
            text = msg.msg_text.bytes_str.get().toStringUtf8();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.Text elem = new PbCourseMsg.Text();
            // text must be non-null here; getBytes() with no argument encodes in the platform
            // default charset, while transToLocalMsg decodes as UTF-8.
            elem.bytes_str.set(ByteStringMicro.copyFrom(text.getBytes()));

            PbCourseMsg.Elem msgItem = new PbCourseMsg.Elem();
            msgItem.msg_text.set(elem);
            msgItem.uint32_elem_type.set(TYPE_TEXT);

            return msgItem;
        }
    }

    public static class FaceItem extends MsgItem {
        public int faceId;

        public FaceItem() {
            msgType = TYPE_FACE;
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg) {
            int faceTextIndex = msg.msg_face.uint32_index;
            // The wire index minus 5120 and 65 gives the position in EmotcationConstants.WIRE_TO_LOCAL_FACE_INDEX. For
            // example, 5190 gives 5, so faceId = l[5].
            int realFaceIndex = faceTextIndex - 5120 - 65;

            // Indices outside the table, including any wire value below 5185, map to faceId 0xff
            // instead of throwing.
            if (realFaceIndex >= 0 && realFaceIndex < EmotcationConstants.WIRE_TO_LOCAL_FACE_INDEX.length) {
                faceId = EmotcationConstants.WIRE_TO_LOCAL_FACE_INDEX[realFaceIndex];
            } else {
                faceId = 0xff;
            }
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem msg) {
            // Same mapping as the JSON path; the protobuf value is narrowed with an int cast
            // before the offsets are subtracted.
            int faceTextIndex = (int) msg.msg_face.uint32_index.get();
            int realFaceIndex = faceTextIndex - 5120 - 65;

            if (realFaceIndex >= 0 && realFaceIndex < EmotcationConstants.WIRE_TO_LOCAL_FACE_INDEX.length) {
                faceId = EmotcationConstants.WIRE_TO_LOCAL_FACE_INDEX[realFaceIndex];
            } else {
                faceId = 0xff;
            }
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            // A faceId of -1, or one not below EmotcationConstants.FACE_COUNT, is sent as entry 0.
            int realFaceId = faceId == -1 || faceId >= EmotcationConstants.FACE_COUNT ? 0 : faceId;
            // Inverse of the decode mapping: the local id is looked up in LOCAL_TO_WIRE_FACE_INDEX
            // and 65 and 5120 are added back, the same amounts the decoders subtract.
            int faceIndex = EmotcationConstants.LOCAL_TO_WIRE_FACE_INDEX[realFaceId] + 65 + 5120;

            PbCourseMsg.Face elem = new PbCourseMsg.Face();
            elem.uint32_index.set(faceIndex);
            PbCourseMsg.Elem msgItem = new PbCourseMsg.Elem();
            msgItem.msg_face.set(elem);
            msgItem.uint32_elem_type.set(TYPE_FACE);

            return msgItem;
        }
    }

    /**
     * Used for sending only: both fill methods leave emojiText untouched, and transToPbMsg wraps
     * it in a text element tagged TYPE_TEXT, so on the wire it has the same shape as a TextItem.
     */
    public static class EmojiItem extends MsgItem {
        public String emojiText;

        public EmojiItem() {
            msgType = TYPE_EMOJI;
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg) {

        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem msg) {

        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.Text elem = new PbCourseMsg.Text();
            // A null emojiText leaves bytes_str unset, so an empty text element is still sent.
            if (emojiText != null) {
                elem.bytes_str.set(ByteStringMicro.copyFrom(emojiText.getBytes()));
            }

            PbCourseMsg.Elem msgItem = new PbCourseMsg.Elem();
            msgItem.msg_text.set(elem);
            msgItem.uint32_elem_type.set(TYPE_TEXT);

            return msgItem;
        }
    }

    /**
     * Of these fields only origUrl, picWidth and picHeight go out in transToPbMsg; picMd5,
     * picMd5Bytes, imgType and localPath stay local.
     */
    public static class ImageItem extends MsgItem {
        public String picMd5; //不在线的图片md5
        public String picExtraUnused;
        public String picUrlUnused;
        public String origUrl; //大图地址
        public int imgType;
        public int picWidth;
        public int picHeight;
        public byte[] picMd5Bytes;
        /**
         * File of a picture chosen on this device, before it is uploaded.
         */
        public String localPath;

        public ImageItem() {
            msgType = TYPE_IMAGE;
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg) {
            picMd5 = msg.msg_not_online_image.bytes_pic_md5;
            // picMd5Bytes is not left null on this path: a missing md5 gives an empty array.
            picMd5Bytes = picMd5 != null ? picMd5.getBytes() : new byte[0];
            imgType = msg.msg_not_online_image.uint32_img_type;
            origUrl = msg.msg_not_online_image.str_orig_url;
            //图片url有可能没有http前缀
            if (TextUtils.isEmpty(origUrl) && !TextUtils.isEmpty(msg.msg_not_online_image.bytes_pic_md5) && !msg.msg_not_online_image.bytes_pic_md5.startsWith("http")) {
                // With no URL, the md5 field itself becomes the address. If that field already
                // starts with http, it is not copied and origUrl stays empty.
                origUrl = "http:" + msg.msg_not_online_image.bytes_pic_md5;
            }

            // Any non-empty URL lacking the http prefix gets http: prepended, so a value starting
            // with // becomes http: followed by that value; values starting with http or https are
            // unchanged.
            if (!TextUtils.isEmpty(origUrl) && !origUrl.startsWith("http")) {
                origUrl = "http:" + origUrl;
            }
            picWidth = msg.msg_not_online_image.uint32_pic_width;
            picHeight = msg.msg_not_online_image.uint32_pic_height;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem msg) {
            // Unlike the JSON path, the md5 is read as bytes and its string form is decoded from
            // them as UTF-8, and there is no md5-to-URL fallback.
            picMd5Bytes = msg.msg_not_online_image.get().bytes_pic_md5.get().toByteArray();
            picMd5 = new String(picMd5Bytes, StandardCharsets.UTF_8);
            imgType = msg.msg_not_online_image.get().uint32_img_type.get();
            origUrl = msg.msg_not_online_image.str_orig_url.get();
            if (!TextUtils.isEmpty(origUrl) && !origUrl.startsWith("http")) {
                origUrl = "http:" + origUrl;
            }
            picWidth = msg.msg_not_online_image.uint32_pic_width.get();
            picHeight = msg.msg_not_online_image.uint32_pic_height.get();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.NotOnlineImage elem = new PbCourseMsg.NotOnlineImage();
            elem.str_orig_url.set(origUrl);
            elem.uint32_pic_width.set(picWidth);
            elem.uint32_pic_height.set(picHeight);

            PbCourseMsg.Elem msgItem = new PbCourseMsg.Elem();
            msgItem.msg_not_online_image.set(elem);
            msgItem.uint32_elem_type.set(TYPE_IMAGE);

            return msgItem;
        }
    }

    /**
     * Course card fields are copied one to one between the JSON form, the protobuf CourseInfo and
     * this item.
     */
    public static class CourseInfoItem extends MsgItem {

        public String courseId;
        public long courseType;
        public String courseTitle;
        public String coverUrl;
        public long price;

        public CourseInfoItem() {
            msgType = TYPE_COURSE_INFO;
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg) {
            courseId = msg.msg_course_info.id;
            courseType = msg.msg_course_info.type;
            courseTitle = msg.msg_course_info.title;
            coverUrl = msg.msg_course_info.cover_url;
            price = msg.msg_course_info.price;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem msg) {
            PbCourseMsg.CourseInfo ci = msg.msg_course_info.get();
            courseId = ci.id.get();
            courseType = ci.type.get();
            courseTitle = ci.title.get();
            coverUrl = ci.cover_url.get();
            price = ci.price.get();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.CourseInfo ci = new PbCourseMsg.CourseInfo();
            ci.id.set(courseId);
            ci.type.set(courseType);
            ci.title.set(courseTitle);
            ci.cover_url.set(coverUrl);
            ci.price.set(price);

            PbCourseMsg.Elem msgItem = new PbCourseMsg.Elem();
            msgItem.msg_course_info.set(ci);
            msgItem.uint32_elem_type.set(TYPE_COURSE_INFO);

            return msgItem;
        }
    }

    /**
     * Carries only the sender nickname, copied field for field in each direction.
     */
    public static class AdditionalInfoItem extends MsgItem {
        public String nickName;

        public AdditionalInfoItem() {
            msgType = TYPE_ADDITIONAL_INFO;
        }

        @Override
        public void transJsonToLocalMsg(PushMsgBody.RptMsgEntry.MsgBody.MsgRichText.RptMsgElems msg) {
            nickName = msg.msg_add_info.str_nick_name;
        }

        @Override
        public void transToLocalMsg(PbCourseMsg.Elem msg) {
            PbCourseMsg.AdditionalInfo ci = msg.msg_add_info.get();
            nickName = ci.str_nick_name.get();
        }

        @Override
        public PbCourseMsg.Elem transToPbMsg() {
            PbCourseMsg.AdditionalInfo ci = new PbCourseMsg.AdditionalInfo();
            ci.str_nick_name.set(nickName);

            PbCourseMsg.Elem msgItem = new PbCourseMsg.Elem();
            msgItem.msg_add_info.set(ci);
            msgItem.uint32_elem_type.set(TYPE_ADDITIONAL_INFO);

            return msgItem;
        }
    }

    // MsgPack Def
    public static class MsgPack {
        /**
         * In MsgSession, msgSeq and remarkId of received packs come from the dedupe key, not the
         * head. sendMsg writes remarkId as a decimal string into str_remark, which onPushMsg
         * parses back to a long.
         */
        public String courseId;
        /**
         * sendMsg casts this to int when building the routing head, so values beyond the int range
         * wrap.
         */
        public long roomId;
        public long toUin;
        public long fromUin;
        public long msgSeq;
        public long msgTime;
        public int role;
        public static final int ROLE_NONE = 0;
        public static final int ROLE_ONE = 1;
        public static final int ROLE_TWO = 2;
        public static final int ROLE_THREE = 3;
        public String sessionKey;
        /**
         * Starts as an empty LinkedList, so items can be appended without a null check.
         */
        public List<MsgItem> items = new LinkedList<>();
        public int msgType;
        public long packUid;
        public int uidType;
        public long remarkId; // pb消息协议中标示唯一消息id
        public String replyMsgId;
        public List<String> notifyUinList;
        public String ownerId;
        public int explainType; // 讲授模式类型

        public static final int STATUS_NONE = 0;
        public static final int STATUS_ONE = 1;
        public static final int STATUS_TWO = 2;
        public static final int STATUS_THREE = 3;
        public static final int STATUS_FOUR = 4;
    }
}
