/*
 * Shows a bottom-anchored comment input whose text can begin with a highlighted time stamp, sends
 * the comment, and hands the result to an OnCommentListener. A row with a checkbox toggles the
 * stamp prefix. A TextWatcher keeps the checkbox, the send button, the length limit and the saved
 * draft in step with the text. sendComment builds the API content through TimelineParser. Hiding
 * keeps the draft and, when the box is ticked, the stamp, and the next showInputPanel restores
 * both. The context must be an Activity, because it is cast both for keyboard tracking and for
 * forcing the soft input open.
 */
package com.tencent.edu.module.series.discuss.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.audiovideo.widget.SoftKeyboardStateHelper;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.series.discuss.model.CommentTips;
import com.tencent.edu.module.series.discuss.model.TimelineParser;
import com.tencent.edu.module.series.report.SeriesVideoReport;
import com.tencent.edu.module.series.utils.SoftInputUtils;
import com.tencent.edu.module.shortvideo.bean.VideoBean;
import com.tencent.edu.module.shortvideo.comment.Comment;
import com.tencent.edu.module.shortvideo.comment.CommentRequester;

/**
 * 带时间点弹框
 * <p>
 * {@link R.layout#layout_time_mark_input}
 * 1. 透明区域负责点击消失dialog
 * 2. 内容区域包括时间点和输入框
 * <p>
 * 内容区域跟踪键盘变化
 */
public class TimeMarkInputDialog extends AppCompatDialog implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private static final String TAG                  = "TimeMarkInputDialog";
    /**
     * Minimum gap between accepted sends. Together with the static lastSendTime it applies across
     * every instance of the dialog.
     */
    private static final long   SEND_INTERVAL_MS     = 10 * 1000;
    private static final int    MAX_CONTENT_LENGTH   = 500;
    /**
     * Static, so one send blocks all dialogs for ten seconds. Only validateSend writes it, and
     * only after all its checks pass.
     */
    private static       long   lastSendTime;
    private final        int    highlightColor        = Color.parseColor("#2080F7");
    private final        Context context;
    private              CommentRequester commentRequester;
    private              OnCommentListener commentListener;
    private String           timeline;
    private CheckBox         markCheckBox;
    private ViewGroup        timeMarkContainer;
    private TextView         timeText;
    private ViewGroup        inputBar;
    private EditText         inputEditText;
    private View             sendButton;
    /**
     * 用户输入状态
     */
    private boolean          pendingSelection;
    /**
     * The object being commented on, stored only after show() succeeds. A VideoBean target is
     * reported as a timeline comment.
     */
    private Object           commentTarget;
    private boolean          singleVideo;
    private String           reportSource;
    private String           lastInputContent = ""; // 最近一次编辑框中的内容
    private String           savedTimeline    = ""; // 最近一次编辑框的时间点
    private boolean          isDirty          = false;

    /**
     * Null when the activity's content frame has no child, in which case closing the keyboard does
     * not hide the dialog.
     */
    private SoftKeyboardStateHelper keyboardHelper;

    public TimeMarkInputDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
        // Views are inflated first because bindListeners uses every one of them.
        initViews();
        bindListeners();
        configureWindow();
        configureSoftInputMode();
    }

    private void showLengthExceededToast() {
        Tips.showShortToast(String.format("评论最多支持%s字", MAX_CONTENT_LENGTH));
    }

    /**
     * Checking the box prepends the stamp and a space unless the text already starts with the
     * stamp. Unchecking removes that prefix.
     */
    private void onTimeMarkToggled(boolean isChecked) {
        SeriesVideoReport.reportTimelineClick(context, singleVideo, reportSource, isChecked);
        String content = inputEditText.getText().toString();
        String stamp = timeText.getText().toString();
        if (isChecked) {
            if (content.startsWith(stamp)) {  // 已有时间点，不用重复填入
                return;
            }
            // Refuses the prefix and unticks the box when the result would exceed 500 chars. For
            // example, 495 chars plus a 5-char stamp plus the space gives 501.
            if (content.length() + stamp.length() + 1 > MAX_CONTENT_LENGTH) {
                showLengthExceededToast();
                markCheckBox.setChecked(false);
                return;
            }
            // 用户输入的时候替换，考虑到需要上色
            String newText = content;
            fillInputText(true, newText, stamp);
        } else {
            // Strips the stamp together with its space, or the bare stamp. Text whose prefix the
            // user already removed is left as is.
            String testText = stamp + " ";
            if (content.startsWith(testText)) {
                content = content.substring(testText.length());
            } else if (content.startsWith(stamp)) {
                content = content.substring(stamp.length());
            } else { // 被手动删除，则不作删除操作
                return;
            }
            inputEditText.setText(content);
            inputEditText.setSelection(content.length());
        }
    }

    /**
     * Returns the first child of the activity's content frame, or null when there is none. It is
     * the root handed to SoftKeyboardStateHelper.
     */
    private View findContentRootView(Activity activity) {
        ViewGroup rootGroup = activity.findViewById(android.R.id.content);
        if (rootGroup == null) {
            return null;
        }
        if (rootGroup.getChildCount() == 0) {
            return null;
        }
        View layout = rootGroup.getChildAt(0);
        if (layout == null) {
            return null;
        }
        return layout;
    }

    /**
     * Unticks the box whenever the text no longer begins with the stamp. An empty stamp matches
     * any text, so in that case nothing changes.
     */
    private void syncTimeMarkState() {
        String content = inputEditText.getText().toString();
        String stamp = timeText.getText().toString();

        // 复制操作导致无法区分是复制还是手动输入
        int selectStart = inputEditText.getSelectionStart();
        int selectEnd = inputEditText.getSelectionEnd();
        if (content.startsWith(stamp)) {
            return;
        }
        markCheckBox.setChecked(false);
        // pendingSelection is cleared before setText because setText re-enters afterTextChanged
        // and this method; that second pass then only unticks again.
        if (pendingSelection) {
            pendingSelection = false;
            inputEditText.setText(content);
            inputEditText.setSelection(selectStart, selectEnd);
        }
    }

    private void bindListeners() {
        View cancelLayout = findViewById(R.id.transition_view);
        if (cancelLayout != null) {
            // Tapping the transparent area goes through hideInputDialog, so the stamp is saved or
            // cleared as on any other close.
            cancelLayout.setOnClickListener(v -> hideInputDialog());
        }

        timeMarkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onTimeMarkToggled is called only from this row click.
                boolean isChecked = !markCheckBox.isChecked();
                markCheckBox.setChecked(isChecked);
                onTimeMarkToggled(isChecked);
            }
        });
        inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null) {
                    return;
                }
                String content = s.toString();
                int contentLength = content.length();
                // The send button is marked selected exactly when the field holds any text.
                sendButton.setSelected(contentLength > 0);
                syncTimeMarkState();

                // 最多只支持500个汉字
                if (contentLength > MAX_CONTENT_LENGTH) {
                    showLengthExceededToast();
                    // Pasting 520 chars cuts the text to its first 500. The setText re-enters this
                    // watcher with 500 chars, which pass, and the outer call then stores the cut
                    // text as the draft.
                    content = content.substring(0, MAX_CONTENT_LENGTH);
                    inputEditText.setText(content);
                    inputEditText.setSelection(content.length());
                }
                // Every edit updates the draft that showInputPanel puts back after the dialog has
                // been hidden.
                lastInputContent = content;
            }
        });
        sendButton.setOnClickListener(v -> {
            if (inputEditText == null) return;
            // validateSend also records the send time, so the ten-second wait starts even when the
            // request later fails.
            if (!validateSend(inputEditText)) {
                return;
            }
            sendComment(inputEditText.getEditableText().toString());
            // The dialog closes as soon as the request starts, without waiting for its callback.
            hideInputDialog();
        });
        this.setOnKeyListener((dialog, keyCode, event) -> {
            // Hides only on the first back press and ignores auto-repeats. Returning false leaves
            // the key to the dialog's own handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                hideInputDialog();
            }
            return false;
        });
    }

    private void initViews() {
        setContentView(View.inflate(context, R.layout.layout_time_mark_input, null));
        sendButton = findViewById(R.id.id_send);
        markCheckBox = findViewById(R.id.id_mark);
        timeMarkContainer = findViewById(R.id.id_time_mark);
        timeText = findViewById(R.id.id_input_time);
        inputBar = findViewById(R.id.layout_short_video_inputbar);
        inputEditText = inputBar.findViewById(R.id.edit_input_text);
        inputEditText.requestFocus();

        inputEditText.setEditableFactory(MsgTextBuilder.editableFactory3);

        // This cast requires an Activity context. Keyboard tracking is added only when a content
        // root exists.
        View rootLayout = findContentRootView((Activity) context);
        if (rootLayout != null) {
            keyboardHelper = new SoftKeyboardStateHelper(rootLayout);
            keyboardHelper.addSoftKeyboardStateListener(this);
        }

        commentRequester = new CommentRequester();
    }

    private boolean validateSend(EditText editText) {
        // Checks run in order: time since the last accepted send, empty text, then length. With
        // the last send at 0 ms, a send at 10000 ms is refused because the gap must exceed ten
        // seconds, while one at 10001 ms passes.
        if (System.currentTimeMillis() - lastSendTime <= SEND_INTERVAL_MS) {
            Tips.showShortToast("发送太频繁，请稍后再发！");
            return false;
        }
        String text = editText.getEditableText().toString();
        if (TextUtils.isEmpty(text)) {
            Tips.showShortToast("不能发送空白内容哦！");
            return false;
        }
        if (text.length() > MAX_CONTENT_LENGTH) {
            showLengthExceededToast();
            return false;
        }
        lastSendTime = System.currentTimeMillis();
        return true;
    }

    private void sendComment(String content) {
        String inputText = inputEditText.getText().toString();
        String stamp = timeText.getText().toString();

        // content is sent as typed, while apiContent is built by TimelineParser from the checkbox
        // state, the stamp and the text.
        String apiContent = TimelineParser.convertTimelineStr(markCheckBox.isChecked(), stamp, inputText);

        boolean isTimelineComment = commentTarget instanceof VideoBean;
        SeriesVideoReport.reportCommentSend(context, singleVideo, reportSource, isTimelineComment);

        commentRequester.createComment(commentTarget, content, apiContent, true,
                new CommentRequester.CreateCommentCallback() {
                    @Override
                    public void onResult(Comment comment, int errCode) {
                        // Without a listener the result is dropped and the field keeps its text,
                        // even on success.
                        if (commentListener == null) {
                            return;
                        }
                        // A null comment is treated as failure, and the draft is left untouched.
                        if (comment == null) {
                            commentListener.onError(errCode);
                            return;
                        }
                        // Success wipes the draft and the saved stamp, so the next showInputPanel
                        // starts empty and uses the caller's timeline.
                        lastInputContent = "";
                        savedTimeline = "";
                        inputEditText.setText("");
                        markCheckBox.setChecked(false);
                        commentListener.onSuccess(commentTarget, comment);
                    }
                });
    }

    private void applyTimelinePrefix() {
        // When timeline is empty, the label keeps whatever text it had before.
        if (TextUtils.isEmpty(timeline)) {
            return;
        }

        timeText.setText(timeline);
    }

    /**
     * With useFixedTimeline true it builds stamp, space and content. Otherwise it uses content as
     * is and assumes content already starts with the stamp. The first stamp.length chars are
     * colored, and the exclusive bounds keep text typed next to them uncolored.
     */
    private void fillInputText(boolean useFixedTimeline, String content, String stamp) {
        String newText = useFixedTimeline ? (stamp + " " + content) : content;
        SpannableString ss = new SpannableString(newText);
        ss.setSpan(new ForegroundColorSpan(highlightColor), 0, stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        inputEditText.setText(ss);
        // 光标位置不超过最大字数
        int textLength = ss.length();
        // A 510-char result puts the cursor at 500, which matches the text after the watcher has
        // cut it during setText.
        textLength = textLength > MAX_CONTENT_LENGTH ? MAX_CONTENT_LENGTH : textLength;
        inputEditText.setSelection(textLength);
        // Set after setText, so the watcher pass inside setText still sees the old value. The flag
        // tells syncTimeMarkState to restore the selection once the stamp has been edited away.
        pendingSelection = true;
    }

    private void configureSoftInputMode() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // ADJUST_RESIZE shrinks the window above the keyboard so the input bar is not covered.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Anchored to the bottom, full width, and only as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    public String getLastInputContent() {
        return lastInputContent;
    }

    public String getTimeline() {
        return timeline;
    }

    /**
     * Remembers the stamp only while the box is ticked, otherwise clears it, then dismisses. It
     * does nothing when the dialog is not showing, so the back key, a keyboard close and the
     * cancel area do not repeat the work.
     */
    public void hideInputDialog() {
        if (!isShowing()) {
            return;
        }
        // 是否保存时间点
        if (markCheckBox != null && markCheckBox.isChecked()) {
            savedTimeline = timeline;
        } else {
            savedTimeline = null;
        }
        dismiss();
    }

    public boolean isChecked() {
        if (markCheckBox != null) {
            return markCheckBox.isChecked();
        }
        return false;
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Closing the keyboard hides the dialog and saves state the same way as any other close.
        hideInputDialog();
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
    }

    public void setOnCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
    }

    public void showInputPanel(Object target, String timeline, boolean singleVideo, String reportSource) {
        // A stamp saved from a ticked close overrides the given timeline: after closing with 03:10
        // ticked, a later call with 05:00 still shows 03:10.
        if (TextUtils.isEmpty(savedTimeline)) {
            this.timeline = timeline;
        } else {
            this.timeline = savedTimeline;
        }
        this.singleVideo = singleVideo;
        this.reportSource = reportSource;

        String hint = CommentTips.getHintFromWhatToComment(target);
        try {
            show();
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("CommentInputDialog", "%s", e);
            return;
        }
        commentTarget = target;

        inputEditText.setHint(hint);
        applyTimelinePrefix();
        // Restores the draft. A draft that still starts with the saved stamp is highlighted again
        // without adding a second prefix; any other draft is set as plain text with the cursor at
        // its end.
        if (!TextUtils.isEmpty(lastInputContent)) {
            if (!TextUtils.isEmpty(savedTimeline) && lastInputContent.startsWith(savedTimeline)) {
                fillInputText(false, lastInputContent, savedTimeline);
            } else {
                inputEditText.setText(lastInputContent);
                inputEditText.setSelection(lastInputContent.length());
            }
        } else {
            inputEditText.setText("");
        }
        inputBar.setVisibility(View.VISIBLE);

        SoftInputUtils.forceToShowSoftInput(inputEditText, (Activity) context);
        setCanceledOnTouchOutside(true);
        // The box state is not reset on show, so the exposure report reflects whatever tick
        // survived the last close.
        SeriesVideoReport.reportTimelineExposure(context, this.singleVideo, reportSource, markCheckBox.isChecked());
    }

    /**
     * Called from the send callback, with the target and the created comment on success, or with
     * the error code when no comment came back.
     */
    public interface OnCommentListener {
        void onSuccess(Object target, Comment comment);

        void onError(int errCode);
    }
}
