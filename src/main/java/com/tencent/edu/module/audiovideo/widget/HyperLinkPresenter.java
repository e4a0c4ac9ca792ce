/*
 * Turns plain text into a SpannableString whose web addresses and long digit runs are styled and
 * clickable. getClickableSpan clears the shared range list and can run buildUrlSpans, which
 * records each URL range it meets; it then runs buildQQSpans, which links digit runs that fall
 * outside those ranges. Tapping a number span calls back into showQQDialog, which shows a
 * ChooseQQDialog and reports the chosen action, while tapping a URL span opens the address. The
 * context, range list and last matched number are instance state, so one presenter works on one
 * text at a time.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Patterns;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.coursemsg.widget.ChooseQQDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyperLinkPresenter {
    private static final Pattern WEB_URL_PATTERN = Pattern.compile(Patterns.WEB_URL.pattern());
    /**
     * Five or more consecutive digits, matched greedily, so a longer run is always a single match
     * and the 13-digit limit below drops the whole run.
     */
    private static final Pattern QQ_NUMBER_PATTERN = Pattern.compile("\\d{5,}");

    private static final String QQ_DOMAIN_SUFFIX = ".qq.com";
    private static final String QQ_NUMBER_REGEX = "\\d{5,}";
    private ChooseQQDialog qqDialog;
    /**
     * Character ranges of the URLs found by buildUrlSpans, which buildQQSpans uses to skip digits
     * inside addresses; cleared at the start of each getClickableSpan.
     */
    private ArrayList<MatchRange> matchRanges = new ArrayList<>();
    /**
     * Digits of the last number span built, read through getMatchQQ; it keeps its earlier value
     * when a later text has no number.
     */
    private String matchQQ;
    private Context context;

    private int linkColor = Color.parseColor("#2196f3");
    private static final String MOBILE_DOMAIN = "m.ke.qq.com";
    private static final String MOBILE_APP_DOMAIN = "mobileapp.ke.qq.com";
    private static final String KE_DOMAIN = "ke.qq.com";

    public HyperLinkPresenter() {

    }

    /**
     * The context is kept for the report calls made later from the QQ dialog. With linkUrl false,
     * no URL ranges are recorded, so digits inside addresses get linked too.
     */
    public SpannableString getClickableSpan(Context context, CharSequence text, boolean linkUrl) {
        this.context = context;
        matchRanges.clear();
        return buildQQSpans(linkUrl ? buildUrlSpans(text) : new SpannableString(text));
    }

    public String getMatchQQ() {
        return matchQQ;
    }

    //生成url text， 范围！
    private SpannableString buildUrlSpans(CharSequence text) {
        SpannableString spannableString = new SpannableString(text);

        String textStr = text.toString();
        Matcher matcher = WEB_URL_PATTERN.matcher(text);
        // The range is recorded before the checks, so an address that is not linked still shields
        // its digits. If the whole text has no ".qq.com", or this address lacks an http or https
        // scheme, the loop ends here and later addresses are neither recorded nor linked.
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            if (end > start) {
                matchRanges.add(new MatchRange(start, end, MatchRange.TYPE_URL));
                if (!textStr.contains(QQ_DOMAIN_SUFFIX)) {
                    break;
                }
                String urlStr = textStr.substring(start, end);
                if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")) {
                    break;
                }
                spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new UrlSpan(this, urlStr), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    private SpannableString buildQQSpans(SpannableString spannableString) {
        Matcher matcher = QQ_NUMBER_PATTERN.matcher(spannableString);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();

            //一个正确的QQ 号码不能超过13位
            if (end > start && (end - start) <= 13) {
                boolean isNotInUrl = true;
                for (int i = 0; i < matchRanges.size(); i++) {
                    MatchRange range = matchRanges.get(i);
                    // A run counts as inside a URL only if it starts strictly after the URL's
                    // start and ends at or before the URL's end.
                    if (start > range.start && end <= range.end) {
                        isNotInUrl = false;
                        break;
                    }
                }
                if (isNotInUrl) {
                    CharSequence captureQQ = spannableString.subSequence(start, end);
                    matchQQ = captureQQ.toString();
                    spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(linkColor), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The span keeps the matched characters so the tap handler can pass them to
                    // the dialog.
                    spannableString.setSpan(new QQSpan(this, captureQQ), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    /**
     * The dialog is built once, from the activity that is current at the first tap, and is then
     * reused. Its listener is replaced on every call, and reports use the context from the latest
     * getClickableSpan.
     */
    void showQQDialog(String num) {
        if (qqDialog == null) {
            qqDialog = new ChooseQQDialog(AppRunTime.getInstance().getCurrentActivity());
        }

        qqDialog.setListener(new ChooseQQDialog.IClickListener() {
            @Override
            public void onTalkClick() {
                EduAVActionReport.report(context, "notice", true, "qq");
            }

            @Override
            public void onGroupClick() {
                EduAVActionReport.report(context, "notice", true, "qqgroup");
            }

            @Override
            public void onInstallFail() {
                EduAVActionReport.report(context, "notice", true, "notice");
            }
        });
        qqDialog.show(num);
    }

    private static class MatchRange {
        private static final int TYPE_URL = 2;

        int start;
        int end;
        int type;

        MatchRange(int start, int end, int type) {
            this.start = start;
            this.end = end;
            this.type = type;
        }

        private static final int TYPE_NUMBER = 1;
    }

    /**
     * Non-static inner class, so each subclass must be built with an enclosing presenter. It draws
     * in the link color and turns off ClickableSpan's default underline, so only the separate
     * UnderlineSpans draw one.
     */
    abstract class LinkSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            ds.setColor(linkColor);
            ds.setUnderlineText(false);
        }
    }
}
