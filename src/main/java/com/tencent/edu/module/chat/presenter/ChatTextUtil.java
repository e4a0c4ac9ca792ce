/*
 * Turns chat text into a SpannableString in which http or https links to a fixed set of classroom
 * hosts are underlined, tinted and clickable, opening in the in-app web page. getClickableSpan
 * clears the shared ranges list and then runs the URL pass, which records each URL match in ranges
 * before checking it. A separate digit pass marks 5 to 13 digit runs as clickable numbers that
 * open a QQ chooser dialog, skipping runs inside a recorded range, so it depends on the URL pass
 * having filled ranges first.
 */
package com.tencent.edu.module.chat.presenter;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.widget.ChooseQQDialog;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatTextUtil {
    /**
     * Hosts accepted by isKnownHost, compared after lowercasing the parsed host; KE_HOST also
     * admits any subdomain.
     */
    private static final String MOBILE_APP_HOST = "mobileapp.classroom.example";
    private static final String KE_HOST_M = "m.classroom.example";
    private static final String KE_HOST = "classroom.example";
    private static final String DIGITS_REGEX = "\\d{5,}";
    /**
     * Matches runs of at least five digits; the upper limit of 13 is applied in
     * highlightQqNumbers.
     */
    private static final Pattern QQ_NUMBER_PATTERN = Pattern.compile(DIGITS_REGEX);
    /**
     * The platform WEB_URL expression also matches bare host names without a scheme; highlightUrls
     * rejects those.
     */
    private static final Pattern URL_PATTERN = Pattern.compile(Patterns.WEB_URL.pattern());

    private ChooseQQDialog qqDialog;
    private ClassroomInfoHolder classroomInfoHolder;
    /**
     * Eight hex digits are read as AARRGGBB, so the link color is fully opaque.
     */
    private int linkColor = Color.parseColor("#FF23B8FF");

    /**
     * Adds underline, color and a QqNumberSpan to each qualifying digit run, modifying content in
     * place and returning the same object.
     */
    private SpannableString highlightQqNumbers(SpannableString content) {
        Matcher result = QQ_NUMBER_PATTERN.matcher(content);
        while (result.find()) {
            int start = result.start(), end = result.end();
            // A 14-digit run such as 12345678901234 matches once as a whole, fails end - start <=
            // 13, and gets no span at all rather than being split.
            if (end > start && end - start <= 13) {
                boolean isValid = true;
                for (TextRange r : ranges) {
                    if (start > r.start && end <= r.end) {
                        isValid = false;
                        break;
                    }
                }
                if (isValid) {
                    CharSequence number = content.subSequence(start, end);
                    content.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(linkColor), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new QqNumberSpan(number), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return content;
    }

    /**
     * Walks URL matches left to right over a new SpannableString, making each accepted link
     * clickable.
     */
    private SpannableString highlightUrls(CharSequence input) {
        SpannableString content = new SpannableString(input);
        Matcher urlMatcher = URL_PATTERN.matcher(input);
        while (urlMatcher.find()) {
            int start, end;
            start = urlMatcher.start();
            end = urlMatcher.end();
            if (end > start) {
                // Recorded before the scheme and host checks, so a rejected URL still shields its
                // digits from the digit pass.
                TextRange r = new TextRange(start, end, TextRange.TYPE_URL);
                ranges.add(r);

                // stop at the first URL that is not an http(s) link of the known hosts
                CharSequence cs = input.subSequence(start, end);
                String url = cs.toString();
                if (!url.startsWith("http://") && !url.startsWith("https://")) {
                    return content;
                }
                if (!isKnownHost(url)) {
                    return content;
                }
                content.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new UrlSpan(cs), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.setSpan(new ForegroundColorSpan(linkColor), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return content;
    }

    private static boolean isKnownHost(String url) {
        String host = Uri.parse(url).getHost();
        // Uri.getHost returns null when the string has no authority part, which counts as unknown.
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(KE_HOST_M) || host.equals(MOBILE_APP_HOST) || host.equals(KE_HOST)
                || host.endsWith("." + KE_HOST);
    }

    /**
     * The dialog is created once, against the activity current at first use, and reused; each call
     * installs a fresh listener whose three callbacks do nothing, then shows the number.
     */
    final void showQqDialog(String qqNumber) {
        if (qqDialog == null) {
            qqDialog = new ChooseQQDialog(AppRunTime.getInstance().getCurrentActivity());
        }
        qqDialog.setListener(new ChooseQQDialog.IClickListener() {
            @Override
            public void onGroupClick() {
            }

            @Override
            public void onTalkClick() {
            }

            @Override
            public void onInstallFail() {
            }
        });
        qqDialog.show(qqNumber);
    }

    /**
     * Taps reach onClick only when the hosting TextView has a movement method such as
     * LinkMovementMethod.
     */
    abstract class BaseClickableSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) { // 修改样式
            super.updateDrawState(ds);
            ds.setColor(linkColor); // 设置颜色
            ds.setUnderlineText(true); // 设置下划线
        }
    }

    /**
     * Opens the stored matched text in WebOpenUrlActivity from the activity current at click time.
     */
    private class UrlSpan extends BaseClickableSpan {
        final CharSequence sequence;

        UrlSpan(CharSequence cs) {
            sequence = cs;
        }

        public void onClick(View tv) {
            WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(),
                    sequence.toString());
        }
    }

    private class QqNumberSpan extends BaseClickableSpan {
        final CharSequence sequence;

        QqNumberSpan(CharSequence cs) {
            sequence = cs;
        }

        public void onClick(View tv) {
            showQqDialog(sequence.toString());
        }
    }

    /**
     * Bounds come from Matcher: start inclusive, end exclusive.
     */
    private static class TextRange {
        private static final int TYPE_QQ = 1;
        private static final int TYPE_URL = 2;
        int end, start, type;

        TextRange(int s, int e, int t) {
            start = s;
            end = e;
            type = t;
        }
    }

    /**
     * Per-instance scratch list written by highlightUrls and read by highlightQqNumbers; nothing
     * clears it between the two passes.
     */
    private ArrayList<TextRange> ranges = new ArrayList<>();

    /**
     * Clearing ranges first keeps matches from an earlier message from affecting this one.
     */
    public SpannableString getClickableSpan(CharSequence input) {
        ranges.clear();
        return highlightUrls(input);
    }
}
