/*
 * Turns comment text into a JSON array of typed segments and renders such arrays back as styled
 * text. convertTimelineStr writes the array: an optional leading type-4 segment holding a prefix,
 * then a type-1 text segment. parseCommentMultiType reads the segments in order, concatenates
 * their text and highlights every type-4 segment, either as a ClickableSpan that reports the
 * segment text to a TimelineClick or as a plain color span. setMultiTypeReply and setMultiTypeText
 * put the result on a TextView and, for clickable text, install the movement method and
 * transparent highlight that span clicks need.
 */
package com.tencent.edu.module.series.discuss.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.module.series.discuss.ui.FixedLinkMovementMethod;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimelineParser {

    /**
     * JSON keys shared by the writer and the reader. For any segment type other than 1 and 4,
     * demotion holds the text shown in place of value.
     */
    private static final String KEY_TYPE = "type";
    private static final String KEY_VALUE = "value";
    private static final String KEY_DEMOTION = "demotion";

    private static final int HIGHLIGHT_COLOR = Color.parseColor("#2080F7");
    private static final String DEMO_TIMELINE_JSON = "[{\"type\":4,\"value\":\"02# 04:25\"},{\"type\":1,\"value\":\"再见\"},{\"type\":2,\"value\":53,\"demotion\":\"[表情]\"},{\"type\":4,\"value\":\"08# 34: 08 \"}]";

    /**
     * 时间戳转为json格式
     */
    public static String convertTimelineStr(boolean isEnable, String prefix, String commentDetail) {
        // The prefix is split off as a type-4 segment only when enabled and the text begins with
        // it; otherwise the whole text becomes one type-1 segment. Example: prefix "02# 04:25" and
        // text "02# 04:25 hi" give [{type:4,value:"02# 04:25"},{type:1,value:"hi"}].
        if (isEnable && commentDetail.startsWith(prefix)) {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonTimeline = new JSONObject();
                jsonTimeline.put(KEY_TYPE, 4);
                jsonTimeline.put(KEY_VALUE, prefix);
                jsonArray.put(jsonTimeline);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_TYPE, 1);
                String text = commentDetail.substring(prefix.length());
                // Only one space is dropped, so "  hi" after the prefix is stored as " hi".
                if (text.startsWith(" ")) { // 去除第一个空格
                    jsonObject.put(KEY_VALUE, text.substring(1));
                } else {
                    jsonObject.put(KEY_VALUE, text);
                }
                jsonArray.put(jsonObject);
                return jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            try {
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_TYPE, 1);
                jsonObject.put(KEY_VALUE, commentDetail);
                jsonArray.put(jsonObject);
                return jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * 解析留言的json字段
     */
    public static SpannableString parseCommentMultiType(boolean canClickable, String contents, @Nullable final TimelineClick listener) {
        // Null or empty input returns empty text without any parsing.
        if (TextUtils.isEmpty(contents)) {
            return new SpannableString("");
        }
        try {
            StringBuilder content = new StringBuilder();
            // Maps each highlighted segment's start offset in content to its end offset. It is
            // created only when a type-4 segment appears, so it stays null for plain text.
            Map<Integer, Integer> styleList = null;
            JSONArray jsonArray = new JSONArray(contents);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                int type = object.optInt(KEY_TYPE);
                String value = object.optString(KEY_VALUE);
                String demotion = object.optString(KEY_DEMOTION);
                // Types 1 and 4 show value, and every other type shows its demotion text. For
                // example, a type-2 entry with value 53 and demotion "[表情]" appends "[表情]".
                if (isDemotionType(type)) {
                    content.append(demotion);
                } else {
                    content.append(value);
                }
                // 记录需要变色的字段及长度
                if (type == 4) {
                    // A space follows each type-4 value to separate it from the next segment, and
                    // it lies outside the highlighted range.
                    content.append(" ");
                    if (styleList == null) {
                        styleList = new HashMap<>();
                    }
                    // The start is the last occurrence of value in the text so far, taken before
                    // the next segment is appended. Example: an empty builder plus "02# 04:25" and
                    // a space gives start 0, end 9.
                    int start = content.toString().lastIndexOf(value);
                    int end = value.length() + start;
                    styleList.put(start, end);
                }
            }
            // 设置颜色
            final SpannableString spannableString = new SpannableString(content.toString());
            if (styleList != null) {
                for (final Map.Entry<Integer, Integer> entry : styleList.entrySet()) {
                    if (canClickable) {
                        ClickableSpan clickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                if (listener != null) {
                                    // The clicked text is read back from the finished string using
                                    // the entry's bounds, so the listener gets exactly the
                                    // highlighted segment. With no listener, a click does nothing.
                                    final String spanTimeline = spannableString.toString().substring(entry.getKey(), entry.getValue());
                                    listener.onClick(spanTimeline);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // After the default link styling is applied, the color is
                                // overridden and the underline removed, so clickable segments look
                                // like the colored non-clickable ones.
                                super.updateDrawState(ds);
                                ds.setColor(HIGHLIGHT_COLOR);
                                ds.setUnderlineText(false);
                            }
                        };
                        spannableString.setSpan(clickableSpan, entry.getKey(), entry.getValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(HIGHLIGHT_COLOR);
                        spannableString.setSpan(colorSpan, entry.getKey(), entry.getValue(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
            }
            return spannableString;
        } catch (JSONException e) {
            e.printStackTrace();
            return new SpannableString("");
        }

    }

    /**
     * 主题的留言与常规留言稍有不同【回复：】
     */
    public static void setMultiTypeReply(TextView textView, SpannableStringBuilder name, String contents, @Nullable final TimelineClick listener) {
        // The parsed content is appended to the caller's builder, so name itself is changed and
        // then shown. Content on this path is always clickable.
        name.append(parseCommentMultiType(true, contents, listener));
        textView.setText(name);
        // 注:此处要设置MovementMethod,让它内容的文本内容ClickableSpan的"link_state_pressed"生效
        textView.setMovementMethod(new FixedLinkMovementMethod());
        // 再设置下HighLightColor(用于指定textView被点击后的颜色),为透明色,否则整个textView被点击后的背景色，会变成ClickableSpan点击态的颜色配置
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Unlike setMultiTypeReply, this sets the movement method and highlight color only when
     * canClickable is true.
     */
    public static void setMultiTypeText(boolean canClickable, TextView textView, String contents, @Nullable final TimelineClick listener) {
        textView.setText(parseCommentMultiType(canClickable, contents, listener));
        if (canClickable) {
            // 注:此处要设置MovementMethod,让它内容的文本内容ClickableSpan的"link_state_pressed"生效
            textView.setMovementMethod(new FixedLinkMovementMethod());
            // 再设置下HighLightColor(用于指定textView被点击后的颜色),为透明色,否则整个textView被点击后的背景色，会变成ClickableSpan点击态的颜色配置
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    private static boolean isDemotionType(int type) {
        return type != 1 && type != 4;
    }

    public interface TimelineClick {
        void onClick(String realTimeline);
    }
}
