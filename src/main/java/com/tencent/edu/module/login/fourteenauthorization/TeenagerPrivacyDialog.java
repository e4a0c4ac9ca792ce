/*
 * Non-cancelable consent dialog for teenagers, built from a layout. onCreate inflates it, turns
 * the statement title into a link that opens the article in the system browser, turns an
 * under-fourteen phrase into a link that calls onUnderFourteen, and wires up the agree and
 * disagree buttons. The callback is read only when the user taps, so setCallback may come before
 * or after show. Until a callback is set, taps on the buttons and on the phrase do nothing.
 */
package com.tencent.edu.module.login.fourteenauthorization;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.utils.IntentUtils;

public class TeenagerPrivacyDialog extends BaseDialog {

    private static final String TAG = "TeenagerPrivacyDialog";
    private TeenagerPrivacyCallback callback;

    public TeenagerPrivacyDialog(Context context) {
        super(context, R.style.SimpleDialog);
        // Back presses and outside taps cannot close it, so only a button or the under-fourteen
        // link ends the dialog.
        setCancelable(false);
    }

    /**
     * Finds the highlight text inside the content string and, when present, colours its first
     * occurrence and makes it clickable; when absent, the text view keeps the text from the
     * layout. For example, a highlight of length 8 found at index 10 spans 10 to 18, end
     * exclusive.
     */
    private void highlightPrivacyContent() {
        Context context = getContext();
        String privacyContent = context.getString(R.string.teenager_privacy_content);
        String highlightPart = context.getString(R.string.teenager_privacy_content_highlight);
        if (!privacyContent.contains(highlightPart)) {
            return;
        }
        SpannableString spannableString = new SpannableString(privacyContent);
        TextView textView = findViewById(R.id.id_privacy_content);
        int start = privacyContent.indexOf(highlightPart);
        int end = start + highlightPart.length();
        // Any failure while building or applying the spans is only logged, and the plain layout
        // text stays in place.
        try {
            spannableString.setSpan(new ForegroundColorSpan(AppRunTime.getApplicationContext().getResources().getColor(R.color.privacy_license_highlight)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            IntentUtils.jumpSystemBrowser(context, "https://edu-portal.example/article/671");
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                        }
                                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannableString);
            // LinkMovementMethod is what routes taps on the text view to the ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            LogUtils.e(TAG, "highLightLicense err : " + e.getMessage());
        }
    }

    /**
     * Same lookup as highlightPrivacyContent, but for the under-fourteen phrase, and the colour is
     * applied in updateDrawState instead of through a separate colour span.
     */
    private void highlightUnderFourteen() {
        Context context = getContext();
        String privacyContent = context.getString(R.string.teenager_not_yet);
        String highlightPart = context.getString(R.string.teenager_not_yet_highlight);
        if (!privacyContent.contains(highlightPart)) {
            return;
        }
        SpannableString spannableString = new SpannableString(privacyContent);
        TextView textView = findViewById(R.id.id_not_yet);
        int start = privacyContent.indexOf(highlightPart);
        int end = start + highlightPart.length();
        int targetColor = ContextCompat.getColor(context, R.color.privacy_license_highlight);
        try {
            spannableString.setSpan(new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View widget) {
                                            if (null != callback) {
                                                callback.onUnderFourteen();
                                            }
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            super.updateDrawState(ds);
                                            // Sets the link colour directly and removes the
                                            // underline that ClickableSpan's default drawing adds.
                                            ds.setColor(targetColor);
                                            ds.setUnderlineText(false);
                                        }
                                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            // Removes the background tint that TextView paints over a tapped link.
            textView.setHighlightColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtils.e(TAG, "highLightUnderFourteen err : " + e.getMessage());
        }
    }

    /**
     * A tap is ignored while no callback is set. Otherwise the dialog closes before the answer is
     * forwarded, so the callback is free to open another dialog.
     */
    private void bindButtons() {
        View disagreeButton = findViewById(R.id.button_cancel);
        if (null != disagreeButton) {
            disagreeButton.setOnClickListener(view -> {
                if (null != callback) {
                    dismiss();
                    callback.disagree();
                }
            });
        }

        View agreeButton = findViewById(R.id.button_agree);
        if (null != agreeButton) {
            agreeButton.setOnClickListener(view -> {
                if (null != callback) {
                    dismiss();
                    callback.agree();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set first, because the highlight and binding steps look up
        // their views in it.
        setContentView(R.layout.dialog_teenager_privacy);
        highlightPrivacyContent();
        highlightUnderFourteen();
        bindButtons();
    }

    public void setCallback(TeenagerPrivacyCallback callback) {
        this.callback = callback;
    }

    /**
     * Adds the under-fourteen choice to PrivacyCallback. The method is package-private, so only
     * classes in this package can implement it.
     */
    public static abstract class TeenagerPrivacyCallback implements PrivacyCallback {
        abstract void onUnderFourteen();
    }
}
