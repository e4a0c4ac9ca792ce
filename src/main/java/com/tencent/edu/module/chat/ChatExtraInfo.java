package com.tencent.edu.module.chat;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class ChatExtraInfo {

    //会话跳转扩展字段 约定
    private static final String RID_KEY = "rid";
    private static final String AID_KEY = "aid";

    private static final String CHAT_CID_KEY = "chatcid";
    private static final String CID_KEY = "cid";     // 课程ID

    private static final String TYPE_KEY = "type";  //课程类型
    private static final String TITLE_KEY = "title";
    private static final String COVER_URL_KEY = "coverurl";

    private static final String PRICE_KEY = "price";    //课程价格

    private static final String SOURCE_KEY = "source"; //来源

    public long roomId;
    public long agencyId;
    public String chatCid;
    public String courseId;  // course id 课程ID

    public int courseType;    // 课程类型
    public String title;      //课程名称
    public String coverUrl;   //封面url
    public long price;       //价格

    public String source;

    // 会话来源的条目类型，如 "course"（不写入 URI）
    public String itemType;

    /**
     * Returns null only for a null intent. Otherwise a missing or empty numeric extra leaves its
     * field at 0, and string fields stay null when absent. Non-numeric text in rid, aid, type or
     * price makes Long.valueOf or Integer.valueOf throw NumberFormatException, which is not caught
     * here.
     */
    public static ChatExtraInfo parseParams(Intent intent) {
        if (intent == null) {
            return null;
        }
        ChatExtraInfo extrInfo = new ChatExtraInfo();
        String rid = intent.getStringExtra(RID_KEY);
        if (!TextUtils.isEmpty(rid)) {
            extrInfo.roomId = Long.valueOf(rid);
        }

        String aid = intent.getStringExtra(AID_KEY);
        if (!TextUtils.isEmpty(aid)) {
            extrInfo.agencyId = Long.valueOf(aid);
        }

        extrInfo.chatCid = intent.getStringExtra(CHAT_CID_KEY);
        extrInfo.courseId = intent.getStringExtra(CID_KEY);

        extrInfo.title = intent.getStringExtra(TITLE_KEY);
        String courseType = intent.getStringExtra(TYPE_KEY);
        if (!TextUtils.isEmpty(courseType)) {
            extrInfo.courseType = Integer.valueOf(courseType);
        }
        extrInfo.coverUrl = intent.getStringExtra(COVER_URL_KEY);
        String price = intent.getStringExtra(PRICE_KEY);
        if (!TextUtils.isEmpty(price)) {
            extrInfo.price = Long.valueOf(price);
        }

        extrInfo.source = intent.getStringExtra(SOURCE_KEY);
        return extrInfo;
    }

    /**
     * Builds the query by appending key=value pairs, with "&" before each pair once the builder is
     * non-empty, so the first present pair has no leading separator. Ids are written only when
     * positive and strings only when non-empty, but courseType and price are written whenever they
     * are zero or more. For example, roomId 5 with all other fields at their defaults gives
     * "rid=5&type=0&price=0".
     */
    public String getUriString() {
        StringBuilder sb = new StringBuilder();
        if (roomId > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(RID_KEY);
            sb.append("=");
            sb.append(roomId);
        }

        if (agencyId > 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(AID_KEY);
            sb.append("=");
            sb.append(agencyId);
        }

        if (!TextUtils.isEmpty(courseId)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(CID_KEY);
            sb.append("=");
            sb.append(courseId);
        }

        if (!TextUtils.isEmpty(chatCid)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(CHAT_CID_KEY);
            sb.append("=");
            sb.append(chatCid);
        }

        if (courseType >= 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(TYPE_KEY);
            sb.append("=");
            sb.append(courseType);
        }

        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(TITLE_KEY);
            sb.append("=");
            // Title and cover URL are percent-encoded with Uri.encode because they can contain
            // spaces, "&" or "="; ids, chatcid and source are appended as they are.
            sb.append(Uri.encode(title));
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(COVER_URL_KEY);
            sb.append("=");
            sb.append(Uri.encode(coverUrl));
        }

        if (price >= 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(PRICE_KEY);
            sb.append("=");
            sb.append(price);
        }

        if (!TextUtils.isEmpty(source)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append(SOURCE_KEY);
            sb.append("=");
            sb.append(source);
        }
        return "tencentedu://openpage/privatechat?" + sb.toString();
    }
}
