/*
 * Shows a bottom-anchored dialog with a single-line comment field and a switchable emoticon panel,
 * and posts the text either as a comment on a VideoBean or as a reply to a Comment. showInputPanel
 * shows the dialog, stores the target, restores any draft and raises the soft keyboard. The IME
 * send action runs canSend and then sendComment, which hands the text to CommentRequester and
 * forwards the result to the OnCommentListener. The face button and the keyboard callbacks toggle
 * panelShowing, and two layout listeners either lift the input bar above the emoticon panel or
 * drop it back. The send timestamp and the draft text are static, so every instance shares them
 * and they survive dismissal.
 */
package com.tencent.edu.module.shortvideo.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.common.utils.ToastUtil;
import com.tencent.edu.module.audiovideo.widget.SoftKeyboardStateHelper;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.shortvideo.bean.VideoBean;

/**
 * The context passed in must be an Activity, because it is cast to one in initViews, the face
 * button handler, hideInputDialog and showInputPanel.
 */
public class CommentInputDialog extends AppCompatDialog implements SoftKeyboardStateHelper.SoftKeyboardStateListener {
    public static final int SUCCESS_CODE = 0;
    /**
     * Minimum gap between two sends is 10 000 ms. canSend refuses when the elapsed time is less
     * than or equal to this, so a send exactly 10 s after the last one is still refused.
     */
    private static final long SEND_INTERVAL_MS = 1000 * 10;
    /**
     * Counted with String.length(), so a character stored as a UTF-16 surrogate pair counts as two
     * toward the limit.
     */
    private static final int MAX_COMMENT_LENGTH = 100;
    /**
     * Static, so the rate limit spans all dialog instances in the process. It starts at zero,
     * which lets the first send pass.
     */
    private static long lastSendTimeMillis;
    /**
     * Static draft shared across instances. The text watcher updates it, and the send path clears
     * it just before the request goes out.
     */
    private static String draftText = "";
    private RelativeLayout inputBar;
    private EditText inputText;
    private XPanelContainer panelContainer;
    private ImageView faceButton;
    private SystemEmoticonPanel emoticonPanel;
    /**
     * True while the emoticon panel stands in for the keyboard. It picks the face button icon and
     * decides whether a keyboard close dismisses the dialog.
     */
    private boolean panelShowing = false;
    private View transitionView;
    private Context context;
    // 下面是键盘状态监听助手
    private SoftKeyboardStateHelper keyboardStateHelper;
    private View contentView; // setContentView里的view
    private CommentRequester commentRequester;
    /**
     * Replaced on every showInputPanel. sendComment treats anything that is not a VideoBean as a
     * Comment and casts it.
     */
    private Object target; // 这里可能是VideoBean或者Comment
    private OnCommentListener commentListener;

    /**
     * initViews must run first, because configureWindow and later lookups rely on the content view
     * that it sets.
     */
    public CommentInputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
        configureWindow();
        setSoftInputModeResize();
    }

    private void initViews() {
        contentView = View.inflate(context, R.layout.layout_comment_input, null);
        setContentView(contentView);

        inputBar = findViewById(R.id.layout_short_video_inputbar);
        inputText = inputBar.findViewById(R.id.edit_input_text);
        faceButton = inputBar.findViewById(R.id.edit_input_face);
        // Focus is taken up front so the keyboard raised in showInputPanel targets this field.
        inputText.requestFocus();
        inputText.setEditableFactory(MsgTextBuilder.editableFactory3);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel code 2 is the emoticon panel built in onCreatePanel, and code 1 is always
                // switched opposite to it.
                if (!panelShowing) {
                    //展示emoji表情键盘
                    hideKeyboard(inputText, (Activity) context);
                    // panelShowing flips to true at the end of this handler, before any later
                    // layout pass reports the keyboard as closed, so onSoftKeyboardClosed does not
                    // dismiss the dialog during the switch.
                    panelContainer.showExternalPanel(2);
                    panelContainer.hideExternalPanel(1);
                } else {
                    //展示默认键盘
                    resetInputBarMargin();
                    // The margin is dropped first so the input bar sits back at the panel bottom
                    // before the keyboard replaces the emoticon panel.
                    panelContainer.hideExternalPanel(2);
                    panelContainer.showExternalPanel(1);
                }
                // Flipped only after the panels change. The icon then shows the text glyph while
                // the emoticon panel is up and the face glyph otherwise.
                panelShowing = !panelShowing;
                faceButton.setImageResource(panelShowing ?
                        R.drawable.short_video_input_text : R.drawable.short_video_input_face);
            }
        });

        panelContainer = (XPanelContainer) findViewById(R.id.input_panel);
        panelContainer.setOnPanelChangeListener(new XPanelContainer.PanelCallback() {
            @Override
            public View onCreatePanel(int code) {
                // Only code 2 gets a view. The panel is kept in emoticonPanel so the height
                // listener can read it later.
                if (code == 2) {
                    emoticonPanel = new SystemEmoticonPanel(context, panelCallBack);
                    return emoticonPanel;
                }
                return null;
            }

            @Override
            public void onPanelChanged(int code, int state) {
                // State 0 closes the whole dialog. State 2 sizes the bar to the emoticon panel
                // once it has been laid out. State 1 resets the margin and, after the container's
                // next layout, clears panelShowing.
                if (state == 0) {
                    hideInputDialog();
                } else if (state == 2) {
                    //初始化表情键盘要保持和键盘同样的高度
                    emoticonPanel.getViewTreeObserver().addOnGlobalLayoutListener(panelHeightListener);
                } else if (state == 1) {
                    //隐藏表情键盘
                    resetInputBarMargin();
                    // The listener runs once, after the container has laid out, and then removes
                    // itself.
                    panelContainer.getViewTreeObserver().addOnGlobalLayoutListener(resetLayoutListener);
                }
            }
        });
        // Together with single-line text input, this makes the keyboard show a labelled send key,
        // which the editor action listener below handles.
        inputText.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        inputText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        inputText.setSingleLine(true);
        inputText.setInputType(InputType.TYPE_CLASS_TEXT);
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text always replaces the draft, so a cleared field is not restored later.
                // Text over MAX_COMMENT_LENGTH only shows a toast and keeps the previous draft;
                // for example, typing a 101st character leaves the 100-character draft stored.
                if (s == null) {
                    return;
                }

                if (TextUtils.isEmpty(s.toString())) {
                    draftText = s.toString();
                } else if (s.toString().length() > MAX_COMMENT_LENGTH) {
                    ToastUtil.shortToast(context, String.format("评论最多支持%s字", MAX_COMMENT_LENGTH));
                } else {
                    draftText = s.toString();
                }
            }
        });
        panelContainer.bindInputer(inputText);

        // The keyboard helper watches the activity's first content child, not this dialog. If the
        // activity has no such child, the keyboard callbacks are never delivered.
        View contentView = getContentRootChild((Activity) context);
        if (contentView != null) {
            keyboardStateHelper = new SoftKeyboardStateHelper(contentView);
            keyboardStateHelper.addSoftKeyboardStateListener(this);
        }

        inputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is consumed. When canSend fails, the method still returns
                // true, so the key press is swallowed and the text stays in the field for editing.
                if (actionId != EditorInfo.IME_ACTION_SEND) {
                    return false;
                }
                if (inputText == null) {
                    return false;
                }
                if (!canSend(inputText)) {
                    return true;
                }
                // The draft is cleared before the field is emptied, and setText("") then also
                // passes through the watcher's empty branch. The dialog hides right after the
                // request is issued, without waiting for the reply.
                draftText = "";
                sendComment(inputText.getEditableText().toString());
                inputText.setText("");
                hideInputDialog();
                return true;
            }
        });

        transitionView = findViewById(R.id.transition_view);
        // Tapping the transition area cancels the dialog.
        transitionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        commentRequester = new CommentRequester();
    }

    /**
     * The rate limit is checked first, then emptiness, then length. The timestamp is written only
     * when every check passes, so a refused attempt does not restart the wait. For example, with
     * the last send at t=0, an attempt at 10 000 ms is refused, and one at 10 001 ms passes if the
     * text has 1 to 100 characters.
     */
    private boolean canSend(EditText editText) {
        if (System.currentTimeMillis() - lastSendTimeMillis <= SEND_INTERVAL_MS) {
            ToastUtil.shortToast(context, "发送太频繁，请稍后再发！");
            return false;
        }
        String comment = editText.getEditableText().toString();
        // 空消息不发送
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.shortToast(context, "不能发送空白内容哦！");
            return false;
        } else if (comment.length() > MAX_COMMENT_LENGTH) {
            ToastUtil.shortToast(context, String.format("评论最多支持%s字", MAX_COMMENT_LENGTH));
            return false;
        }
        lastSendTimeMillis = System.currentTimeMillis();
        return true;
    }

    /**
     * Reports the click with the VideoBean taken from the target, then asks CommentRequester to
     * create the comment. A null Comment in the callback goes to onError with the code; otherwise
     * onSuccess gets the original target. The listener is read at callback time, so a listener set
     * after the send still receives the result.
     */
    private void sendComment(String content) {
        final VideoBean videoBean = target instanceof VideoBean ? (VideoBean) target : ((Comment) target).getVideoBean();
        CommentReport.reportInputPanelClick(videoBean, content);
        commentRequester.createComment(target, content, null, false, new CommentRequester.CreateCommentCallback() {
            @Override
            public void onResult(Comment comment, int code) {
                if (commentListener != null) {
                    if (comment == null) {
                        commentListener.onError(code);
                    } else {
                        commentListener.onSuccess(target, comment);
                    }
                }
            }
        });
    }

    /**
     * Layout params are rewritten only when a margin is set, so nothing is requested when the bar
     * already sits at the panel bottom.
     */
    private void resetInputBarMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputBar.getLayoutParams();
        if (params.bottomMargin != 0) {
            params.bottomMargin = 0;
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.input_panel);
            inputBar.setLayoutParams(params);
        }
    }

    /**
     * Resize mode shrinks the window for the keyboard, so the bottom-anchored input bar stays
     * visible above it.
     */
    private void setSoftInputModeResize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Makes the window full width and content height, anchored at the bottom of the screen.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
    }

    /**
     * Static, so code handling OnCommentListener.onError can show the matching message.
     * SUCCESS_CODE and the listed codes each map to a fixed message, and any other code falls to
     * the generic network message.
     */
    public static void showCommentToast(int code) {
        switch (code) {
            case SUCCESS_CODE:
                Tips.showShortToast("评论成功！");
                break;
            case 501103:
                Tips.showShortToast("发送太频繁，请稍后再发！");
                break;
            case 501104:
                Tips.showShortToast("输入内容存在敏感词汇，请重新输入！");
                break;
            case 501105:
                Tips.showShortToast("不能发送空白内容哦！");
                break;
            case 501099:
                Tips.showShortToast("该评论已不存在！");
                break;
            default:
                Tips.showShortToast("哎呀，网络出现了点小问题，请稍后再试吧！");
                break;
        }
    }

    private static void hideKeyboard(View view, Activity act) {
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because showSoftInput acts on the focused view.
     */
    private static void showKeyboard(View view, Activity act) {
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(view, 0);
    }

    /**
     * A Comment target produces a reply hint carrying the submitter name cut by abbreviate. A
     * VideoBean or any other object gets the generic prompt.
     */
    private String hintFor(Object parent) {
        if (parent instanceof VideoBean) {
            return "发一条友善的评论吧～";
        } else if (parent instanceof Comment) {
            Comment reply = (Comment) parent;
            return String.format("回复 %s :", abbreviate(reply.getSubmitterName()));
        } else {
            return "发一条友善的评论吧～";
        }
    }

    /**
     * Keeps at most six characters. For example, a nine-character name becomes its first six
     * characters followed by "...".
     */
    private String abbreviate(String name) {
        if (name.length() <= 6) {
            return name;
        } else {
            return String.format("%s...", name.substring(0, 6));
        }
    }

    /**
     * Returns early when the dialog is not showing, so the repeated calls from the panel, keyboard
     * and send paths do nothing the second time. The views are hidden and the keyboard closed
     * before hide and dismiss.
     */
    public void hideInputDialog() {
        if (!isShowing()) {
            return;
        }
        inputBar.setVisibility(View.GONE);
        panelContainer.setVisibility(View.GONE);
        inputText.clearFocus();
        hideKeyboard(inputText, (Activity) context);
        hide();
        dismiss();
    }

    /**
     * A keyboard appearing means the emoticon panel is no longer in front, so the margin is
     * dropped, panelShowing is cleared and the face icon is restored.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        LogUtils.i("CommentInputDialog", "onSoftKeyboardOpened");
        resetInputBarMargin();
        panelShowing = false;
        faceButton.setImageResource(panelShowing ?
                R.drawable.short_video_input_text : R.drawable.short_video_input_face);
    }

    /**
     * Closing the keyboard dismisses the dialog unless the close came from switching to the
     * emoticon panel.
     */
    @Override
    public void onSoftKeyboardClosed() {
        LogUtils.i("CommentInputDialog", "onSoftKeyboardClosed");
        if (!panelShowing) {
            hideInputDialog();
        }
    }

    /**
     * Returns the first child of the activity's android.R.id.content, or null when that view is
     * absent or has no children.
     */
    private View getContentRootChild(Activity activity) {
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentView == null) {
            return null;
        }
        if (contentView.getChildCount() == 0) {
            return null;
        }
        return contentView.getChildAt(0);
    }

    public void setOnCommentListener(OnCommentListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Derives the hint from the target's type before delegating.
     */
    public void showInputPanel(final Object parent) {
        showInputPanel(parent, hintFor(parent));
    }

    /**
     * show() is attempted first. On a BadTokenException the error is logged and the method
     * returns, so target, hint and draft stay unchanged.
     */
    public void showInputPanel(final Object parent, String hint/*parent 可能是VideoBean也可能是Comment*/) {
        try {
            show();
        } catch (WindowManager.BadTokenException e) {
            LogUtils.e("CommentInputDialog", "%s", e);
            return;
        }
        target = parent;
        inputText.setHint(hint);
        // Only a non-empty draft is restored, and the cursor is placed at its end.
        if (!TextUtils.isEmpty(draftText)) {
            inputText.setText(draftText);
            inputText.setSelection(draftText.length());
        }
        inputBar.setVisibility(View.VISIBLE);
        panelContainer.setVisibility(View.VISIBLE);
        showKeyboard(inputText, (Activity) context);
        setCanceledOnTouchOutside(true);

        // Resolves the VideoBean the same way sendComment does, for the exposure report.
        final VideoBean videoBean = parent instanceof VideoBean ? (VideoBean) parent : ((Comment) parent).getVideoBean();
        CommentReport.reportInputPanelExp(videoBean);
    }

    /**
     * Runs on each global layout after the emoticon panel appears and copies the panel height into
     * the input bar's bottom margin, lifting the bar above the panel. It stays registered while
     * that height reads 0 and removes itself the first time it is nonzero.
     */
    private ViewTreeObserver.OnGlobalLayoutListener panelHeightListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputBar.getLayoutParams();
                    params.bottomMargin = emoticonPanel.getHeight();
                    LogUtils.i("CommentInputDialog", "setOnPanelChangeListener %s", params.bottomMargin);
                    inputBar.setLayoutParams(params);

                    if (params.bottomMargin != 0) {
                        // 高度已确定，移除监听
                        emoticonPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            };
    /**
     * Runs once: after the container's next layout it puts the bar back at the panel bottom,
     * unregisters itself and shows the face icon again.
     */
    private ViewTreeObserver.OnGlobalLayoutListener resetLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputBar.getLayoutParams();
                    params.bottomMargin = 0;
                    params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.input_panel);
                    inputBar.setLayoutParams(params);
                    panelContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    panelShowing = false;
                    faceButton.setImageResource(panelShowing ?
                            R.drawable.short_video_input_text : R.drawable.short_video_input_face);
                }
            };
    /**
     * 表情面板回调
     */
    private SystemEmoticonPanel.CallBack panelCallBack =
            new SystemEmoticonPanel.CallBack() {
                @Override
                public void onShowPopup(EmoticonInfo information, EmoticonInfo from, Drawable emoDrawable) {
                }

                @Override
                public void onHidePopup(EmoticonInfo emoticon) {

                }

                @Override
                public boolean onLongClick(EmoticonInfo emoticon) {
                    return false;
                }

                // Deletes the single character before the selection start, or nothing at position
                // 0. getOffsetBefore makes a surrogate pair or replacement span go as one unit.
                // Any exception thrown by the edit is printed and swallowed.
                @Override
                public void delete() {
                    if (inputText.getSelectionStart() == 0) {
                        return;
                    }
                    try {
                        Editable editable = inputText.getText();
                        int start = inputText.getSelectionStart();
                        int end = TextUtils.getOffsetBefore(inputText.getText(), start);
                        if (start != end) {
                            editable.delete(Math.min(start, end), Math.max(start, end));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void send() {
                }

                // Replaces the current selection with the emoticon's text, or inserts it at the
                // cursor when start equals end. A negative index skips the insert. For the
                // combined type, type 1 uses the system emoticon string, any other type uses the
                // emoji string, and type 2 with code -1 is ignored.
                @Override
                public void send(EmoticonInfo emoticon) {
                    if (emoticon instanceof SystemEmoticonInfo) {
                        SystemEmoticonInfo systemEmo = (SystemEmoticonInfo) emoticon;
                        int start = inputText.getSelectionStart();
                        int end = inputText.getSelectionEnd();
                        if (start >= 0 && end >= 0 && start <= end) {
                            inputText.getEditableText().replace(
                                    start, end, MsgTextUtils.getSysEmotcationString(systemEmo.code));
                        }
                    } else if (emoticon instanceof SystemAndEmojiEmoticonInfo) {
                        SystemAndEmojiEmoticonInfo sysEmo = (SystemAndEmojiEmoticonInfo) emoticon;

                        int start = inputText.getSelectionStart();
                        int end = inputText.getSelectionEnd();
                        int emocationType = sysEmo.type;
                        int emocationIndex = sysEmo.code;

                        if (start >= 0 && end >= 0 && start <= end) {
                            if (emocationType == 2 && emocationIndex == -1) {
                                return;
                            }
                            String emocation = (emocationType == 1) ? MsgTextUtils.getSysEmotcationString(emocationIndex)
                                    : MsgTextUtils.getEmojiString(emocationIndex);
                            inputText.getEditableText().replace(start, end, emocation);
                            inputText.requestFocus();
                        }
                    }
                }
            };

    /**
     * Receives the outcome of sendComment. onSuccess gets the target that the dialog was shown
     * for.
     */
    public interface OnCommentListener {
        void onSuccess(Object parent, Comment comment);

        void onError(int reason/* 这个是错误码 可以根据 showCommentToast显示对应的错误信息 */);
    }
}
