/*
 * Drives the chat input bar: it finds the face, picture and send buttons and the text field in the
 * root view, and hands sending, picture picking and field clicks to an InputCallback. An
 * XPanelContainer switches panels by number: 1 is shown for the soft keyboard, 2 is the emoticon
 * panel built in onCreatePanel, and 0 means none is shown. The faceSelected flag mirrors the face
 * button icon and is cleared by hidePanels, by clicks and by focus on the field. Typed text is
 * capped by its GBK byte count, and emoticon picks are written into the field as code strings at
 * the cursor.
 */
package com.tencent.edu.module.chat.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;

import java.io.UnsupportedEncodingException;

public class ChatXPanelView implements View.OnClickListener {
    private static final String TAG = "ChatPrivate";
    private static final int MAX_MSG_BYTES = 500; // 单条消息最大字节数
    private View rootView; // 根view
    private Context context;

    private InputCallback callback;

    private XPanelContainer panelContainer;
    private SystemEmoticonPanel emoticonPanel; // 表情面板

    private View inputLayout;
    private ImageView faceBtn;
    private ImageView picBtn;
    private Button sendBtn;
    private EditText inputEdit;
    private boolean faceSelected; //当前表情按钮是否选中

    /**
     * initViews finds the input views before building the panel container, because the container
     * is bound to the inputEdit found in the first step.
     */
    public ChatXPanelView(Context context, View rootView, InputCallback callback) {
        this.context = context;
        this.rootView = rootView;
        this.callback = callback;

        initViews();
    }


    /**
     * The flag and icon flip on each call, but the panel shown depends on the container: from
     * panel 2 it goes back to keyboard panel 1, from any other panel it hides the keyboard and
     * opens panel 2. The click report is sent only when the flag turns on.
     */
    private void toggleFacePanel() {
        int resId;
        if (faceSelected) {
            faceSelected = false;
            resId = R.drawable.icon_chat_face;
        } else {
            faceSelected = true;
            resId = R.drawable.icon_chat_face_selceted;

            ChatReport.reportClickFace();
        }
        faceBtn.setImageResource(resId);

        LogUtils.i(TAG, "mChatMsgContainer.getCurrentPanel()=" + panelContainer.getCurrentPanel());
        long time = System.currentTimeMillis();
        if (panelContainer.getCurrentPanel() == 2) {
            panelContainer.showExternalPanel(1);
            resetInputLayout();
            LogUtils.i(TAG, "switch to soft input panel time:" + (System.currentTimeMillis() - time));
        } else {
            // The keyboard is hidden before panel 2 is shown, so the two are not up at the same
            // time.
            AndroidUtil.hideInput(inputEdit);
            panelContainer.showExternalPanel(2);
            LogUtils.i(TAG, "switch to emo panel time:" + (System.currentTimeMillis() - time));
        }

        if (callback != null) {
            callback.clickInputEdit();
        }
    }

    /**
     * Shows the keyboard panel and clears the face flag and icon if set; the bottom margin is
     * reset whatever the flag was.
     */
    private void onInputClicked() {
        panelContainer.showExternalPanel(1);

        if (faceSelected) {
            faceSelected = false;
            faceBtn.setImageResource(R.drawable.icon_chat_face);
            resetInputLayout();
        }
        resetInputLayout();
    }

    /**
     * Closes all panels and the keyboard before handing off to the callback's picture chooser.
     */
    private void choosePicture2() {
        hidePanels();
        callback.choosePicture();
        ChatReport.reportClickPhoto();
    }

    private void initViews() {
        initInputViews();
        initPanelContainer();
    }

    private void initPanelContainer() {

        panelContainer = (XPanelContainer) rootView.findViewById(R.id.chat_msg_layout);
        panelContainer.setOnPanelChangeListener(new XPanelContainer.PanelCallback() {

            @Override
            public View onCreatePanel(int which) {
                // 2 为表情面板
                if (which == 2) {
                    // Only panel 2 gets a view from here, an emoticon panel wired to
                    // emoticonCallback; any other number yields null. The build time is logged.
                    long begin = System.currentTimeMillis();
                    emoticonPanel = new SystemEmoticonPanel(context, emoticonCallback);
                    LogUtils.d("MsgEmoPanel", "MsgEmoPanel create time:" + (System.currentTimeMillis() - begin));
                    return emoticonPanel;
                } else {
                    return null;
                }
            }

            @Override
            public void onPanelChanged(int from, int which) {
                LogUtils.i(TAG, "newPanel=" + which);
                // Panel 0 means nothing is shown, so the face state and keyboard are reset too;
                // panel 2 needs no action, and panel 1 clears the input bar's bottom margin.
                if (which == 0) {
                    hidePanels();
                } else if (which == 2) {

                } else if (which == 1) {
                    resetInputLayout();
                }
            }

        });

        // Needs inputEdit to be set already, which is why initInputViews runs first.
        panelContainer.bindInputer(inputEdit);
    }

    private void initInputViews() {
        inputLayout = rootView.findViewById(R.id.chat_msg_input_layout);
        faceBtn = (ImageView) rootView.findViewById(R.id.chat_msg_face_btn);
        faceBtn.setOnClickListener(this);
        picBtn = (ImageView) rootView.findViewById(R.id.chat_msg_pic_btn);
        picBtn.setOnClickListener(this);
        sendBtn = (Button) rootView.findViewById(R.id.chat_msg_send_btn);
        sendBtn.setOnClickListener(this);

        initInputEdit();
    }

    private void initInputEdit() {
        inputEdit = (EditText) rootView.findViewById(R.id.chat_msg_input_edt);
        // The field's Editable comes from MsgTextBuilder's factory instead of the default one.
        inputEdit.setEditableFactory(MsgTextBuilder.editableFactory2);
        inputEdit.setOnClickListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action sends the message and returns true to consume the
                // event; any other action returns false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                    return true;

                }
                return false;
            }
        });
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus while the emoticon panel isn't showing means the face button can't
                // stay selected, so its flag and icon are cleared.
                if (hasFocus && faceSelected && panelContainer.getCurrentPanel() != 2) {
                    faceSelected = false;
                    faceBtn.setImageResource(R.drawable.icon_chat_face);
                }
            }
        });

        inputEdit.setFilters(new InputFilter[]{
                new InputFilter() {
                    // Each pass builds the text the edit would produce, measures its GBK bytes
                    // and, above MAX_MSG_BYTES, drops the last char of the inserted piece and
                    // tries again. Example: with 499 bytes in the field, pasting "ab" gives 501,
                    // so "b" is dropped, 500 fits and "a" is returned. Returning source as is
                    // accepts it.
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // 按GBK字节数限制输入长度，超出时逐个截断输入内容
                        boolean keepOriginal = true;
                        int originalLen = 0;
                        do {
                            SpannableStringBuilder builder = new SpannableStringBuilder(dest);
                            builder.replace(dstart, dend, source.subSequence(start, end));
                            try {
                                // GBK takes one byte per ASCII char and two per Chinese char, so
                                // how many chars fit depends on the script.
                                originalLen = builder.toString().getBytes("GBK").length;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (originalLen > MAX_MSG_BYTES) {
                                keepOriginal = false;
                            } else {
                                keepOriginal = true;
                            }

                            if (!keepOriginal) {
                                // Pre-decrementing end shortens the inserted range by one char
                                // from its end for the next pass.
                                CharSequence cs = source.subSequence(start, --end);
                                source = cs;
                            }
                        } while (!keepOriginal);
                        return source;
                    }
                }
        });


        inputEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is shown only while the field holds text.
                if (TextUtils.isEmpty(s)) {
                    sendBtn.setVisibility(View.GONE);
                } else {
                    sendBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the field clears the face flag and icon and notifies the callback; this listener
        // itself leaves the panels as they are.
        inputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceSelected = false;
                faceBtn.setImageResource(R.drawable.icon_chat_face);
                callback.clickInputEdit();
            }
        });
    }

    /**
     * Receives picks from the emoticon panel and edits inputEdit at its cursor or selection;
     * send(), onLongClick and the popup hooks do nothing.
     */
    private SystemEmoticonPanel.CallBack emoticonCallback = new SystemEmoticonPanel.CallBack() {
        @Override
        public void send() {
        }

        @Override
        public boolean onLongClick(EmoticonInfo info) {
            return false;
        }

        @Override
        public void delete() {
            //实现监听删除按钮事件
            if (inputEdit.getSelectionStart() == 0) {
                return;// 光标位置为0，不进行删除处理
            }
            try {
                Editable text = inputEdit.getText();
                // Removes one character before the cursor: getOffsetBefore steps back one
                // character boundary, keeping a surrogate pair whole, and the text between the two
                // offsets is deleted. Example: a cursor at 5 after plain text gives offsets 4 and
                // 5, deleting the fifth char.
                int selectionEnd = inputEdit.getSelectionStart();
                int selectionStart = TextUtils.getOffsetBefore(inputEdit.getText(), selectionEnd);
                if (selectionEnd != selectionStart) {
                    text.delete(Math.min(selectionEnd, selectionStart), Math.max(selectionEnd, selectionStart));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void send(EmoticonInfo info) {
            if (info instanceof SystemEmoticonInfo) {
                int editStart = inputEdit.getSelectionStart();
                int editEnd = inputEdit.getSelectionEnd();
                // Selection offsets are -1 when the field has no selection, so text is written
                // only for a valid, ordered range, replacing the selected text with the emoticon's
                // code string.
                if (editStart >= 0 && editEnd >= 0 && editEnd >= editStart) {
                    String tmp = MsgTextUtils.getSysEmotcationString(((SystemEmoticonInfo) info).code);
                    inputEdit.getEditableText().replace(editStart, editEnd, tmp);
                }
            } else if (info instanceof SystemAndEmojiEmoticonInfo) {
                SystemAndEmojiEmoticonInfo item = (SystemAndEmojiEmoticonInfo) info;
                int editStart = inputEdit.getSelectionStart();
                int editEnd = inputEdit.getSelectionEnd();
                int type = item.type;
                int code = item.code;
                if (editStart >= 0 && editEnd >= 0 && editEnd >= editStart) {
                    //删除是类型2，code＝－1
                    if (type == 2 && code == -1) {
                        // 不插入内容
                    } else {
                        String tmp = null;
                        // Type 1 maps to a system emoticon string; any other type is taken as an
                        // emoji code.
                        if (type == 1) {
                            tmp = MsgTextUtils.getSysEmotcationString(code);
                        } else {
                            tmp = MsgTextUtils.getEmojiString(code);
                        }
                        inputEdit.getEditableText().replace(editStart, editEnd, tmp);
                        // Focus is put back on the field after each insert.
                        inputEdit.requestFocus();
                    }
                }
            }
        }

        @Override
        public void onShowPopup(EmoticonInfo info, EmoticonInfo info2, Drawable bmp) {


        }

        @Override
        public void onHidePopup(EmoticonInfo info) {

        }
    };

    /**
     * Sets the input bar's bottom margin back to 0, and only when it isn't 0 already, so a
     * relayout is requested just when something changes. The parent must give RelativeLayout
     * params for the cast to hold.
     */
    private void resetInputLayout() {
        LogUtils.i(TAG, "resetInputLayout........");
        RelativeLayout.LayoutParams _layoutParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
        if (_layoutParams.bottomMargin != 0) {
            LogUtils.i(TAG, "layoutParams.bottomMargin=" + _layoutParams.bottomMargin);
            _layoutParams.bottomMargin = 0;
            inputLayout.setLayoutParams(_layoutParams);
            inputLayout.requestLayout();
        }
    }

    private void sendMessage() {
        // 发送消息
        callback.sendMsg(inputEdit);
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id to the four handlers; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.chat_msg_face_btn: {
                //点击表情按钮
                toggleFacePanel();
            }
            break;
            case R.id.chat_msg_pic_btn: {
                //点击图片按钮
                choosePicture2();
            }
            break;
            case R.id.chat_msg_send_btn: {
                //点击发送按钮
                sendMessage();
            }
            break;
            case R.id.chat_msg_input_edt: {
                onInputClicked();
            }
            break;
        }
    }

    /**
     * Package-visible; returns early while panelContainer is not set, as before initPanelContainer
     * has run, else clears the face flag and icon, hides all panels and hides the keyboard.
     */
    void hidePanels() {
        if (panelContainer == null) { //尚未初始化完成
            return;
        }
        faceSelected = false;
        panelContainer.hideAllPanel();
        faceBtn.setImageResource(R.drawable.icon_chat_face);
        AndroidUtil.hideInput(inputEdit);
    }


    /**
     * sendMsg gets the EditText itself, so reading and clearing its text is left to the
     * implementer.
     */
    interface InputCallback {
        void choosePicture();
        void clickInputEdit();
        void clickShield();
        void sendMsg(EditText input);
    }
}
