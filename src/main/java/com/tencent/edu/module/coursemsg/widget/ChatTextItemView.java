/*
 * Renders one chat text message row: an optional role badge image and a coloured nickname prefix,
 * then the message text. For roles 1 and 2 only, qualifying web links and 5 to 13 digit numbers in
 * the text become clickable. setContent stores the role, builds the prefix and calls
 * linkifyContent. That method clears matchRanges and runs linkifyUrls, which records every URL
 * range but links only http(s) addresses on .qq.com hosts. It then runs linkifyNumbers, which
 * skips digits lying inside a recorded range. Tapping a number reports a click and opens a reused
 * ChooseQQDialog; other setters toggle error tips, hidden-message masking, alignment, spacing and
 * a bottom contact link.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.widget.VerticalImageSpan;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextItemView extends FrameLayout {

    public static final String MOBILE_M_HOST = "m.ke.qq.com";
    public static final String MOBILE_APP_HOST = "mobileapp.ke.qq.com";
    public static final String KE_HOST = "ke.qq.com";
    private static final String QQ_DOMAIN = ".qq.com";
    /**
     * At least five digits; the 13-digit upper bound is applied in linkifyNumbers, not here.
     */
    private static final String DIGITS_REGEX = "\\d{5,}";
    public static final String QQ_CLICK_EVENT = "course_explosure_qq_clk"; // 点击聊天中识别到的QQ号码
    public static final String QQ_EXPOSURE_EVENT = "course_explosure_qq_explosure"; // 识别聊天中的QQ号码
    public static final String QQ_TALK_EVENT = "course_explosure_qq_talk";  // 点击qq二级弹窗里的加好友
    public static final String QQ_QUN_EVENT = "course_explosure_qq_qun"; // 点击qq二级弹窗里加群

    private LinearLayout textLayout;
    private ImageView questionIcon;
    private ImageView errorLeft;
    private ImageView errorRight;
    private TextView errorTips;
    private TextView qqText;
    private Context context;
    private View roleContainer;
    /**
     * Created on the first number tap and reused afterwards, so it stays bound to the activity
     * that was current at that first tap.
     */
    private ChooseQQDialog qqDialog;
    private ClassroomInfoHolder infoHolder;
    /**
     * URL ranges found by the latest linkifyUrls pass; linkifyNumbers reads them to skip digits
     * inside a link. Cleared at the start of each linkifyContent call.
     */
    private ArrayList<MatchRange> matchRanges = new ArrayList<>();

    private int linkColor = Color.parseColor("#2196f3");
    static final Pattern urlPattern = Pattern.compile(Patterns.WEB_URL.pattern());
    private static final Pattern numberPattern = Pattern.compile(DIGITS_REGEX);

    /**
     * Role of the message being shown; set by setContent and setRole and read by linkifyContent to
     * decide whether to add any links.
     */
    int role;

    public ChatTextItemView(Context context) {
        super(context);
        initView(context);
    }

    public ChatTextItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public ChatTextItemView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initView(context);
    }

    /**
     * Roles other than 1 and 2 get the text wrapped with no spans. URLs must be scanned before
     * numbers, because the number pass relies on the ranges the URL pass records.
     */
    private SpannableString linkifyContent(CharSequence content) { // 识别内容中的可点击内容
        if (!(role == 2 || role == 1)) {
            return new SpannableString(content);
        }
        matchRanges.clear();
        SpannableString spannableString = linkifyUrls(content);

        return linkifyNumbers(spannableString);
    }

    /**
     * Marks each digit run of 5 to 13 characters with underline, link colour and a QqChooseSpan,
     * and reports an exposure for it. Reporting happens on every call, so binding the same message
     * again reports its numbers again.
     */
    private SpannableString linkifyNumbers(SpannableString spannable) {
        Matcher matcher = numberPattern.matcher(spannable);// 得到spannable的匹配器
        while (matcher.find()) { // 使用匹配器搜索匹配
            int start = matcher.start(); // 获取起始位置
            int end = matcher.end();
            // find() consumes the whole greedy run, so a 14-digit run is skipped entirely rather
            // than split into a 13-digit part.
            if (end > start && end - start <= 13){ // 匹配到5到13位的数字
                boolean overlap = false;
                for (MatchRange m : matchRanges){
                    // A number counts as inside a URL only when it starts after the URL's first
                    // character and ends at or before its end; e.g. with a URL at 4..30, digits at
                    // 20..26 are skipped.
                    if (start <= m.start || end > m.end){
                        continue;
                    }
                    overlap = true;
                    break;
                }
                if (!overlap){ // 与匹配的url地址没有发生重叠
                    final CharSequence numberText = spannable.subSequence(start, end);
                    spannable.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置成下划线
                    spannable.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 变成蓝色
                    // The span keeps the matched digits, so a tap reports and offers exactly that
                    // number.
                    spannable.setSpan(new QqChooseSpan(false, numberText), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    reportExposure(numberText.toString(), QQ_EXPOSURE_EVENT); // 识别到数字
                }
            }
        }
        return spannable;
    }

    /**
     * Clickable span over a recognized number: a tap first reports the click event, then opens the
     * QQ chooser for that number.
     */
    private class QqChooseSpan extends BaseLinkSpan {
        final CharSequence qq;

        public QqChooseSpan(boolean isUnderline, CharSequence qq) {
            super(isUnderline);
            this.qq = qq;
        }

        @Override
        public void onClick(View view) {
            reportExposure(qq.toString(), QQ_CLICK_EVENT); //点击识别到的QQ号
            showQqChooser(qq.toString());
        }
    }

    /**
     * Clickable span over an accepted .qq.com link; a tap opens the URL in WebOpenUrlActivity on
     * top of the activity AppRunTime reports as current.
     */
    private class UrlLinkSpan extends BaseLinkSpan {
        final String url;

        public UrlLinkSpan(boolean isUnderline, String url) {
            super(isUnderline);
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), url);
        }
    }

    /**
     * Span of one match as given by Matcher: start inclusive, end exclusive.
     */
    private static class MatchRange {
        private static final int TYPE_LINK = 2;
        private static final int TYPE_NUMBER = 1;
        int start;
        int end;
        int type;

        MatchRange(int start, int end, int type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }
    }

    /**
     * Returns a new SpannableString over content, with link, underline and colour spans on
     * qualifying URLs. Every URL match is added to matchRanges, linked or not, so digits inside an
     * unlinked address are still not treated as numbers.
     */
    private SpannableString linkifyUrls(CharSequence content) {
        SpannableString spannableString = new SpannableString(content);
        String text = content.toString();
        Matcher matcher = urlPattern.matcher(content);// 得到spannable的匹配器
        while (matcher.find()) { // 使用匹配器搜索匹配
            int start = matcher.start(); // 获取起始位置
            int end = matcher.end();
            if (end > start){ // 匹配到url
                matchRanges.add(new MatchRange(start, end, MatchRange.TYPE_LINK));
                // The range is recorded before these checks. When either check fails, this URL
                // is left unlinked and the scan moves on to the next one.
                String url = text.substring(start, end);
                if (!url.startsWith("http://") && !url.startsWith("https://")){
                    continue;
                }
                String host = Uri.parse(url).getHost();
                // Only hosts ending in .qq.com pass: ke.qq.com does, while a bare qq.com host does
                // not, since it lacks the leading dot.
                if (host == null || !host.endsWith(QQ_DOMAIN)){
                    continue;
                }
                spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置成下划线
                spannableString.setSpan(new UrlLinkSpan(true,url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 变成蓝色
            }
        }
        return spannableString;
    }

    /**
     * Inflates the row layout into this view and caches its parts; the role and nickname labels
     * start hidden, and setRole may show the role label again.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_chat_text_message, this);
        roleContainer = findViewById(R.id.chat_role_container);
        errorLeft = (ImageView) findViewById(R.id.chat_error_left);
        errorRight = (ImageView) findViewById(R.id.chat_error_right);
        errorTips = (TextView) findViewById(R.id.chat_error_tips);
        textLayout = (LinearLayout) findViewById(R.id.chat_text_layout);
        qqText = (TextView) findViewById(R.id.chat_qq);
        questionIcon = (ImageView) findViewById(R.id.chat_question);
        // This local role view shadows the int field of the same name; it is only hidden here.
        TextView role = (TextView) findViewById(R.id.chat_role);
        TextView nickname = (TextView) findViewById(R.id.chat_nickname);
        role.setVisibility(View.GONE);
        nickname.setVisibility(View.GONE);
    }

    public void hideError() {
        errorLeft.setVisibility(View.GONE);
        errorRight.setVisibility(View.GONE);
        errorTips.setVisibility(View.GONE);
    }

    public void hideRole() {
        roleContainer.setVisibility(View.GONE);
    }

    public void removeChatTextBackground() {
        View textView = findViewById(R.id.chat_text_content);
        textView.setBackground(null);
    }

    public void removeMarginAndPadding() {
        // The cast assumes the text layout's params are FrameLayout.LayoutParams; any other params
        // type would throw ClassCastException.
        LayoutParams layoutParams = (LayoutParams) textLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        textLayout.setLayoutParams(layoutParams);

        // Padding is cleared on the message TextView itself, not on textLayout.
        TextView textView = (TextView) findViewById(R.id.chat_text_content);
        textView.setPadding(0, 0, 0, 0);
    }

    public void removeTopMargin() {
        LayoutParams layoutParams = (LayoutParams) textLayout.getLayoutParams();
        layoutParams.topMargin = 0;
        textLayout.setLayoutParams(layoutParams);
    }

    /**
     * Uses the role passed here, not the stored field; roles other than 1 and 2 hide the contact
     * line.
     */
    public void setConsult(int role, final String qq) { // 底部展示的信息
        if (role != 2 && role != 1){
            qqText.setVisibility(GONE);
            return;
        }
        qqText.setTextSize(14);
        qqText.setText(R.string.click_to_contract);
        qqText.setBackground(null);
        qqText.setPadding(0, 0, 0, 0);
        qqText.setVisibility(View.VISIBLE);
        qqText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_23b8ff));
        qqText.setVisibility(View.VISIBLE);
        qqText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty qq makes the tap do nothing, with no toast and no report.
                if (TextUtils.isEmpty(qq)) {
                    return;
                }

                // Opens a QQ chat if the QQ app is installed and reports that outcome as "qq";
                // otherwise shows a failure toast and reports "notice".
                if (AndroidUtil.isPackageInstalled("com.tencent.mobileqq")) {
                    IntentUtil.openQQChat(qq, getContext());
                    EduAVActionReport.report(ChatTextItemView.this.getContext(), "message", true, "qq");
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail);
                    EduAVActionReport.report(ChatTextItemView.this.getContext(), "message", true, "notice");
                }
            }
        });
    }

    /**
     * A nickname of "系统提醒" or a system notice forces role -1, which shows no role badge image.
     * nickname must not be null, because its length is read.
     */
    public void setContent(String nickname, CharSequence msg, int role, boolean isSystemNotice) {
        if ("系统提醒".equalsIgnoreCase(nickname)) {
            role = -1;
        } else if (isSystemNotice){
            role = -1;
        }
        // linkifyContent reads the stored role.
        this.role = role;

        // A zero resource id means no badge image, so the prefix starts directly with the
        // nickname.
        int resId = UserRole.getRoleImgRes(role);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int startIndex = 0;
        if (resId != 0) {
            // 下面插入的图片替换“老师”两个字，后面再跟两个空格
            sb.append("老师").append("  ");
            Drawable d = getResources().getDrawable(resId);
            d.setBounds(0, 0, PixelUtil.dp2px(24), PixelUtil.dp2px(14));
            // 老师宽度24dp， 高度为14dp
            VerticalImageSpan vis = new VerticalImageSpan(d);
            sb.setSpan(vis, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Index 4 skips the two replaced characters and the two spaces, so the nickname colour
            // starts right after the badge.
            startIndex = 4;
        }

        ForegroundColorSpan foregroundColorSpan =
                new ForegroundColorSpan(context.getResources().getColor(R.color.live_chat_nickname_text));
        sb.append(nickname).append("：");
        // The colour span covers the nickname plus the trailing colon; e.g. with a badge and
        // nickname Tom, sb is 老师  Tom： and the span is 4..8.
        sb.setSpan(foregroundColorSpan, startIndex, startIndex + nickname.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With role -1 from a system notice, linkifyContent adds no links.
        sb.append(linkifyContent(msg));

        TextView textView = (TextView) findViewById(R.id.chat_text_content);
        if (!TextUtils.isEmpty(msg)) {
            // LinkMovementMethod is what lets taps reach the ClickableSpans; without it, links are
            // drawn but do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(sb);
            textView.setVisibility(View.VISIBLE);
        } else {
            // An empty message hides the whole line, nickname prefix included.
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows msg as given, with no nickname prefix and no linkify pass; any clickable spans already
     * in msg still respond to taps.
     */
    public void setContent(CharSequence msg) {
        TextView textView = (TextView) findViewById(R.id.chat_text_content);
        if (!TextUtils.isEmpty(msg)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(msg);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts by resetting the containers and error views to a default state, so nothing from a
     * previously shown message remains.
     */
    public void setError(ChatMessage msg, boolean isSelf) {
        View contentContainer = findViewById(R.id.chat_content_container);
        View roleContainer = findViewById(R.id.chat_role_container);
        contentContainer.setVisibility(View.VISIBLE);
        roleContainer.setVisibility(View.VISIBLE);
        errorLeft.setVisibility(View.GONE);
        errorRight.setVisibility(View.GONE);
        errorTips.setVisibility(View.GONE);

        // A failed message, or the user's own hidden message, shows the right-hand error icon. The
        // tip appears only if errorMsg is non-empty, and the hidden branch below then overwrites
        // it.
        if (msg.hasError || (msg.isHidden && isSelf)) {
            errorRight.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(msg.errorMsg)) {
                errorTips.setVisibility(View.VISIBLE);
                errorTips.setText(msg.errorMsg);
            }
        }

        if (msg.isHidden) {
            errorTips.setVisibility(View.VISIBLE);
            if (isSelf) {
                errorTips.setText("你的该条发言被老师设置为不可见");
            } else {
                // Another user's hidden message shows only the first nickname character followed
                // by ****, and hides the content and role; nickname must be non-empty here or
                // charAt(0) throws.
                errorTips.setText(msg.nickname.charAt(0) + "****的一条发言被老师设置为不可见");
                contentContainer.setVisibility(View.GONE);
                roleContainer.setVisibility(View.GONE);
            }
        }
    }

    public void setInfoHolder(ClassroomInfoHolder infoHolder){
        this.infoHolder = infoHolder;
    }
    public void setLayout(boolean isSelf) { // 分左右展示
        LinearLayout textLayout = (LinearLayout) findViewById(R.id.chat_text_layout);
        if (isSelf) {
            textLayout.setGravity(Gravity.LEFT);
        } else {
            textLayout.setGravity(Gravity.RIGHT); // 居右展示
        }
    }

    public void setNickname(boolean isSelf, String nickname) {
        TextView textView = (TextView) findViewById(R.id.chat_nickname);
        textView.setText(nickname);
    }

    public void setQuestion(boolean hasQuestion) {
        questionIcon.setVisibility(hasQuestion ? View.VISIBLE : View.GONE);
    }

    /**
     * Also updates the stored role, though setContent overwrites it with its own argument. The
     * badge background is cast to GradientDrawable and recoloured to the brand colour; an empty
     * role string hides the badge.
     */
    public void setRole(int role) {
        this.role = role;
        TextView roleText = (TextView) findViewById(R.id.chat_role);
        String text = UserRole.getRoleStr(role);
        if (!TextUtils.isEmpty(text)) {
            roleText.setText(text);
            GradientDrawable background = (GradientDrawable) roleText.getBackground();
            background.setColor(ContextCompat.getColor(getContext(), R.color.brand_color));
            roleText.setVisibility(View.VISIBLE);
        } else {
            roleText.setText("");
            roleText.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static, so updateDrawState can read linkColor. It forces the link colour on the paint
     * and removes the default ClickableSpan underline when underlined is false.
     */
    abstract class BaseLinkSpan extends ClickableSpan {
        boolean underlined = true;

        BaseLinkSpan(boolean isUnderline) {
            this.underlined = isUnderline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(linkColor);
            if (!underlined) {
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Course, term, lesson and task ids go into the report only when infoHolder and its request
     * info exist; the qq key is always set.
     */
    void reportExposure(String qq, String event){
        Map<String, String> elements = new HashMap<>();
        if (infoHolder != null && infoHolder.getRequestInfo() != null){ // 课程id
            elements.put("course_id", infoHolder.getRequestInfo().courseId);
            elements.put("term_id", infoHolder.getRequestInfo().termId); // 学期id
            elements.put("lesson_id", String.valueOf(infoHolder.getRequestInfo().lessonId)); // 课节id
            elements.put("task_id", infoHolder.getRequestInfo().taskId); // 任务id
        }
        elements.put("qq", qq);
        Report.reportExposed(event, elements, true);
    }
    /**
     * Replaces the listener on each call, so the group and talk reports carry the number tapped
     * last; an install failure reports nothing here.
     */
    void showQqChooser(final String qq){ // 展示二级弹窗
        if (qqDialog == null){
            qqDialog = new ChooseQQDialog(AppRunTime.getInstance().getCurrentActivity());
        }
        qqDialog.setListener(new ChooseQQDialog.IClickListener() {
            @Override
            public void onGroupClick() { // 点击进入群聊
                reportExposure(qq, QQ_QUN_EVENT);
            }

            @Override
            public void onTalkClick() { // 点击添加好友
                reportExposure(qq, QQ_TALK_EVENT);
            }

            @Override
            public void onInstallFail() {
            }
        });
        qqDialog.show(qq);
    }
}
