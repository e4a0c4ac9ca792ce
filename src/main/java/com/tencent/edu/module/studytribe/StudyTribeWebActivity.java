/*
 * Shows a web page in a plugin-enabled web view and lets the user post a comment on it, either on
 * the article or as a reply to another comment, through a bottom comment bar with an emoticon
 * panel. The page URL's _ec value decides which action-bar toggle buttons appear. setCommentBundle
 * and the two callback setters must be called before sending; the send button then runs
 * submitComment, which validates, escapes and JSON-wraps the text and posts it with a cookie
 * header. Small listener classes keep a reference to the activity and read and write its
 * package-visible fields directly, so commentInput, panelContainer, commentBarShown and
 * lastActionTime are shared state.
 */
package com.tencent.edu.module.studytribe;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.edu.R;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.commonview.widget.SmallLoadingDialog;
import com.tencent.edu.commonview.widget.SmallLoadingDialog.PageState;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.EmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonInfo;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonPanel;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.studytribe.misc.UpLoadPic;
import com.tencent.edu.module.utils.Utils;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.module.webinfopages.data.CommonShare.ShareInfo;
import com.tencent.edu.webview.plugin.WebViewPluginEngine;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose state is driven partly by its own lifecycle and partly by the helper listener
 * classes declared after it.
 */
public class StudyTribeWebActivity extends CommonActionBarActivity {
    private final static String BASE_URL = "http://course.example";
    /**
     * Target of the post when the bundle's method is commentarticle.
     */
    private final String publishCommentUrl = BASE_URL + "/cgi-bin/bbs/comment/publish";
    /**
     * Target of the post when the bundle's method is commentothercomment; this request also
     * carries cid.
     */
    private final String recommentUrl = BASE_URL + "/cgi-bin/bbs/comment/recomment";
    private OnlyBackActionBar actionBar = null;
    CourseWebView webView;
    EditText commentInput = null;
    private ImageView emoticonButton = null;
    XPanelContainer panelContainer = null;
    SystemAndEmojiEmoticonPanel emoticonPanel = null;
    private Button sendButton = null;
    LinearLayout commentBar = null;
    /**
     * Request fields read by submitComment: method, bid, pid, cid and bkn; null until
     * setCommentBundle is first called.
     */
    private Bundle commentBundle = null;
    /**
     * Response handler for article comments, passed as is to the post; reset to null by
     * onWebInvokeFinished.
     */
    private JsonHttpResponseHandler commentArticleHandler = null;
    private JsonHttpResponseHandler commentOtherHandler = null;
    private ImageButton commentButton = null;
    private ImageButton emoticonToggleButton = null;
	private TextView titleView = null;
	private CommonShare shareHelper = null;
	int state = 0;
	/**
	 * Set and cleared by both action-bar toggle listeners and by showCommentBar; reset to false in
	 * onStart and onResume.
	 */
	boolean commentBarShown = false;
	/**
	 * Shared by both toggle listeners, so a tap on either within 500 ms of the last accepted tap
	 * on either is ignored.
	 */
	long lastActionTime = 0;
	private SmallLoadingDialog loadingDialog = null;

    /**
     * url must be non-null, because onCreate calls indexOf on it without a check.
     */
    public static void startStudyTribeWebActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, StudyTribeWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    // 传递评论参数
    public void setCommentBundle(Bundle data) {
        // Clearing first drops keys from an earlier call, so a cid from a previous reply does not
        // survive into a later article comment.
        if (commentBundle != null) {
            commentBundle.clear();
        } else {
            commentBundle = new Bundle();
        }
        commentBundle.putAll(data);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_tribe_web);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");

        // With no _ec parameter the value 3, binary 11, turns on both action-bar buttons.
        String ecStr = "3";
        // Trace for "...?_ec=2&x=1": cut from "_ec=" gives "_ec=2&x=1", after "=" gives "2&x=1",
        // cut at "&" gives "2".
        if (url.indexOf("_ec=") != -1) {
            ecStr = url.substring(url.indexOf("_ec="), url.length());
            ecStr = ecStr.substring(ecStr.indexOf("=") + 1, ecStr.length());
            if (ecStr.indexOf("&") != -1) {
                ecStr = ecStr.substring(0, ecStr.indexOf("&"));
            }
        }
        // A non-numeric value, such as the empty string from "_ec=&a", makes parseInt throw
        // NumberFormatException.
        int ecInt = Integer.parseInt(ecStr);
        // The last character is bit 0 and the one before it is bit 1.
        String binaryStr = Integer.toBinaryString(ecInt);

		actionBar = new OnlyBackActionBar(this);
        actionBar.setActionBarView(actionBar.getCenterTitleView(), true);
        setActionBar(actionBar);

        // Bit 1 (value 2) adds the emoticon toggle button; for _ec=1 the binary string is "1", the
        // index is -1 and isBitSet returns false.
        if (isBitSet(binaryStr, binaryStr.length() - 2)) {
            createEmoticonButton();
            actionBar.addActionBarRightView(emoticonToggleButton);
        }

        // Bit 0 (value 1) adds the comment button, placed after the emoticon button when both are
        // present.
        if (isBitSet(binaryStr, binaryStr.length() - 1)) {
            createCommentButton();
            actionBar.addActionBarRightView(commentButton);
        }

        actionBar.setBackBtnEvent(new BackButtonListener(this));

        // 使用CourseWebView载入页面
        webView = (CourseWebView) findViewById(R.id.study_tribe_work);
        WebViewPluginEngine engine = new WebViewPluginEngine(webView, this, getApplicationContext());
        engine.RegistPlugins(Utils.getWebCommonWebPluginList());
        webView.setPluginEngine(engine);

        // The page is loaded percent-decoded, while the _ec parsing above worked on the raw
        // string.
        webView.loadUrlForLocal(URLDecoder.decode(url));

        loadingDialog = new SmallLoadingDialog(this);
        // The dialog starts hidden; SendButtonClickListener shows it in the loading state.
        loadingDialog.showDialog(false);

        shareHelper = new CommonShare(this);

        // Must run in onCreate, because onStart and onResume call panelContainer without a null
        // check.
        initViews();
	}

	/**
	 * PageState.hide only hides the dialog; any other state updates its state and message and then
	 * shows it.
	 */
	public void setLoadingDialogState(PageState state, String msg) {
		if (loadingDialog != null) {
			if (state == PageState.hide) {
				loadingDialog.showDialog(false);
			} else {
				loadingDialog.changeState(state, msg);
				loadingDialog.showDialog(true);
			}
		}
	}

    /**
     * True only when the character at index is '1'; a null string or an index outside 0..length-1
     * gives false. The binary string is pure ASCII, so byte index equals character index.
     */
    private boolean isBitSet(String str, int index) {
        boolean isSet = false;
        if (str == null) {
            return isSet;
        }

        // 只支持ASCII字符
        if (index >= str.length() || index < 0) {
            return isSet;
        }

        byte [] bytes = str.getBytes();
        if (bytes[index] != '0' && bytes[index] == '1') {
            isSet = true;
        }

        return isSet;
    }

    // 创建表情按钮
    private void createEmoticonButton() {
        // Builds the action-bar button whose click toggles the comment panel.
        emoticonToggleButton = new ImageButton(getApplicationContext());

        emoticonToggleButton.setScaleType(ScaleType.FIT_XY);
        emoticonToggleButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_qqemoticon_biaoqing));

        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        emoticonToggleButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        emoticonToggleButton.setClickable(true);
        emoticonToggleButton.setLayoutParams(param);
        emoticonToggleButton.setOnClickListener(new EmoticonButtonClickListener(this));
    }

    // 创建评论按钮
    private void createCommentButton() {
        commentButton = new ImageButton(getApplicationContext());

        commentButton.setScaleType(ScaleType.FIT_XY);
        commentButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_qqemoticon_comment));

        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, 0);
        param.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        commentButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        commentButton.setClickable(true);
        commentButton.setLayoutParams(param);
        commentButton.setOnClickListener(new CommentButtonClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each time the activity becomes visible, panels are closed and the flag matches that
        // closed state.
        panelContainer.hideAllPanel();
        commentBarShown = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        panelContainer.hideAllPanel();
        commentBarShown = false;

        if (webView != null) {
            // The web view resumes with the activity through its own life-cycle listener.
            webView.noticeActivityResume();
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		shareHelper.doDestroy();
	}

	/**
	 * Steps back through the web view's history first and closes the activity only when there is
	 * none.
	 */
	final void handleBack() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	public void showShare(ShareInfo mShareInfo) {
		shareHelper.share(mShareInfo);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // One back press both closes an open comment bar, clearing its text, and goes back;
		    // the key is always consumed.
		    if (commentBar.getVisibility() == View.VISIBLE) {
                commentBar.setVisibility(View.GONE);
                commentInput.setText("");
            }
		    handleBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

    // 初始化视图
    private void initViews() {
        commentInput = (EditText)findViewById(R.id.study_tribe_comment_input);
        emoticonButton = (ImageView)findViewById(R.id.study_tribe_emoticon_button);
        panelContainer = (XPanelContainer)findViewById(R.id.study_tribe_panel_container);
        sendButton = (Button)findViewById(R.id.study_tribe_comment_send);
        commentBar = (LinearLayout)findViewById(R.id.study_tribe_comment_bar);

        // Starts hidden; PanelChangeListener2 makes it visible when the keyboard shows.
        commentBar.setVisibility(View.GONE);

        panelContainer.bindInputer(commentInput);
        commentInput.setEditableFactory(MsgTextBuilder.editableFactory3);
        bindListeners();
    }

    // 绑定监听器
    private void bindListeners() {
        if (panelContainer != null) {
            panelContainer.setOnPanelChangeListener(new PanelChangeListener2(this));
            panelContainer.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }

        if (emoticonButton != null) {
            emoticonButton.setOnClickListener(new EmojiButtonClickListener(this));
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(new SendButtonClickListener(this));
        }
    }

    /**
     * The input is HTML-escaped; if the input view is null the result is an empty string.
     */
    public String getCommentText() {
        return commentInput != null ? escapeHtml(commentInput.getText().toString()) : "";
    }

    // 显示评论输入框
    public void showCommentBar(boolean visible) {
        if (commentBar == null || panelContainer == null) {
            return;
        }

        // Showing does not set commentBar visible itself; that follows from the keyboard listener,
        // while hiding sets it GONE explicitly.
        if (visible) {
            commentBarShown = true;
            commentInput.setText("");
            panelContainer.showExternalPanel(1);
        } else {
            commentBarShown = false;
            commentInput.clearFocus();
            commentInput.setText("");
            commentBar.setVisibility(View.GONE);
            panelContainer.hideAllPanel();
        }
    }

    // 回复文章回调
    public void setCommentArticleCallback(JsonHttpResponseHandler callback) {
        commentArticleHandler = callback;
    }

    // 回复评论回调
    public void setCommentOtherCommentCallback(JsonHttpResponseHandler callback) {
        commentOtherHandler = callback;
    }

    /**
     * Every early return hides the loading dialog that the send button showed just before this
     * call; after a post is sent it is not hidden here.
     */
    final void submitComment() {
        if (commentBundle == null) {
            setLoadingDialogState(PageState.hide, "");
            return;
        }

        // 评论门槛
        if (!validateCommentInput()) {
            setLoadingDialogState(PageState.hide, "");
            return;
        }

        String method = commentBundle.getString("method");
        if (method == null || method.isEmpty()) {
            setLoadingDialogState(PageState.hide, "");
            return;
        }

        if (method.equals("commentarticle")) {
            // getLong gives 0 if bid is missing from the bundle.
            long bid = commentBundle.getLong("bid");
            String pid = commentBundle.getString("pid");
            // No pictures are passed, so the JSON carries only the content field.
            String comment = buildCommentJson(getCommentText(), null);
            String bkn = commentBundle.getString("bkn");

            // A new client is made for each send, with a general cookie and the base address as
            // Referer.
            AsyncHttpClient httpClient = new AsyncHttpClient();

            httpClient.addHeader("Cookie", Utils.genGeneralCookie());
            httpClient.addHeader("Referer", BASE_URL);

            RequestParams params = new RequestParams();
            params.put("bid", bid);
            params.put("pid", pid);
            params.put("comment", comment);
            params.put("bkn", bkn);

            httpClient.post(publishCommentUrl, params, commentArticleHandler);

        } else if (method.equals("commentothercomment")) {
            long bid = commentBundle.getLong("bid");
            String pid = commentBundle.getString("pid");
            String cid = commentBundle.getString("cid");
            String reply = buildCommentJson(getCommentText(), null);
            String bkn = commentBundle.getString("bkn");

            AsyncHttpClient httpClient = new AsyncHttpClient();

            httpClient.addHeader("Cookie", Utils.genGeneralCookie());
            httpClient.addHeader("Referer", BASE_URL);

            RequestParams params = new RequestParams();
            params.put("bid", bid);
            params.put("pid", pid);
            params.put("cid", cid);
            params.put("reply", reply);
            params.put("bkn", bkn);

            httpClient.post(recommentUrl, params, commentOtherHandler);
        }

    }


    /**
     * Drops both response handlers, so new callbacks must be set before the next send is handled.
     */
    public void onWebInvokeFinished() {
        if (commentArticleHandler != null) {
            commentArticleHandler = null;
        }

        if (commentOtherHandler != null) {
            commentOtherHandler = null;
        }
    }

    // 标记码处理
    private String escapeHtml(String content)
    {
        // The ampersand is replaced first so entities made by later steps are not escaped again,
        // and none of them contains a space. "Tom & Jerry" becomes "Tom&nbsp;&amp;&nbsp;Jerry".
        return content.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace(" ", "&nbsp;");

    }

    /**
     * Returns JSON of the form {"content":...}, plus a pic_list array of url, w and h when
     * pictures are given; returns null if a JSONException occurs.
     */
    private String buildCommentJson(String comment, ArrayList<UpLoadPic.NetPicInfo> pictures) {
        String result = null;

        try {
            // Runs on text that getCommentText has already escaped.
            comment = MsgTextUtils.emoticonToText(comment);

            JSONObject jsonObject = new JSONObject();

            if (pictures != null) {
                JSONObject object;
                JSONArray pic_list = new JSONArray();

                for (int i = 0; i < pictures.size(); i++) {
                    object = new JSONObject();

                    String url = pictures.get(i).getUrl();
                    int width = pictures.get(i).getWidth();
                    int height = pictures.get(i).getHeight();

                    object.put("url", url);
                    object.put("w", width);
                    object.put("h", height);
                    pic_list.put(object);

                    // For url u at width 200 and height 100 this appends <img data-height="100"
                    // data-width="200" src="u" /> to the content.
                    comment += buildImageTag(url, width, height);
                }

                jsonObject.put("pic_list", pic_list);
            }

            jsonObject.put("content", comment);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    // 图片标签拼装
    private String buildImageTag(String url, int width, int height) {
        String image_tag = "<img data-height=\"";
        image_tag += Integer.toString(height);
        image_tag += "\" data-width=\"";
        image_tag += Integer.toString(width);
        image_tag += "\" src=\"";
        image_tag += url;
        image_tag += "\" />";

        return image_tag;
    }

    // 评论门槛检查
    private boolean validateCommentInput() {
        boolean valid = false;

        String editComment = commentInput.getText().toString().trim();

        if (TextUtils.isEmpty(editComment)) {
            Toast.makeText(this, getString(R.string.study_tribe_comment_blank_error), Toast.LENGTH_SHORT).show();
        } else {
            int length = editComment.length();

            if (length < 3) {
                Toast.makeText(this, getString(R.string.study_tribe_comment_few_error), Toast.LENGTH_SHORT).show();
            } else if (length > 700) {
                Toast.makeText(this, getString(R.string.study_tribe_comment_many_error), Toast.LENGTH_SHORT).show();
            } else {
                valid = true;
            }
        }

        return valid;
    }

    /**
     * Created with the activity; the emoticon panel is built lazily with this callback.
     */
    SystemEmoticonPanel.CallBack emoticonCallback = new EmoticonPanelCallback(this);
}

/**
 * Inserts system emoticons into the comment input as #face(code) text; other emoticon kinds are
 * ignored.
 */
class EmoticonPanelCallback implements SystemEmoticonPanel.CallBack {
    private StudyTribeWebActivity owner = null;

    public EmoticonPanelCallback(StudyTribeWebActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void delete() {
        // Sends only a key-down DEL event, which deletes one character before the cursor.
        KeyEvent deleteKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        owner.commentInput.dispatchKeyEvent(deleteKey);
    }

    @Override
    public void send(EmoticonInfo info) {
        // Emoji entries, or any info that is not SystemAndEmojiEmoticonInfo, insert nothing.
        if (!(info instanceof SystemAndEmojiEmoticonInfo)
                || ((SystemAndEmojiEmoticonInfo) info).type != SystemAndEmojiEmoticonInfo.TYPE_SYSTEM) {
            return;
        }
        int code = ((SystemAndEmojiEmoticonInfo) info).code;
        StringBuilder result = new StringBuilder();
        result.append("#face(");
        result.append(code);
        result.append(")");
        // Inserted at the selection start, so code 14 puts "#face(14)" at the cursor.
        owner.commentInput.getText().insert(owner.commentInput.getSelectionStart(), result.toString());
    }

    @Override
    public void send() {

    }

    @Override
    public boolean onLongClick(EmoticonInfo info) {
        return false;
    }

    @Override
    public void onShowPopup(EmoticonInfo info, EmoticonInfo parentInfo, Drawable smileIconDrawable) {
    }

    @Override
    public void onHidePopup(EmoticonInfo info) {
    }

}

 // 输入框区域触发事件
 class EmojiButtonClickListener implements OnClickListener {

    private StudyTribeWebActivity owner = null;

    public EmojiButtonClickListener(StudyTribeWebActivity activity) {
        super();
        owner = activity;
    }

    /**
     * If a custom or keyboard panel is current, or panel one is already the custom panel, this
     * only shows the comment bar and hides the panels; otherwise it builds the emoticon panel
     * once, adds it to the container and clears its title.
     */
    @Override
    public void onClick(View v) {
        if (owner == null) {
            return;
        }

        if (owner.panelContainer == null ) {
            return;
        }

        if (owner.panelContainer.isCurrIsCustomOrKeyboardPanel()) {
            owner.panelContainer.showCommentBar();
			owner.panelContainer.hideAllPanel();
            return;
        }

        if (owner.panelContainer.isCustomPanel(XPanel.CUSTOM_PANEL_ONE_INDEX)) {
            //If The Last Panel is SystemEmoticonPanel Then Only Show CommentBar
            owner.panelContainer.showCommentBar();
			owner.panelContainer.hideAllPanel();
            return;
        }

        if (owner.emoticonPanel == null) {
            owner.emoticonPanel = new SystemAndEmojiEmoticonPanel(owner, owner.emoticonCallback);
        }

        owner.panelContainer.addView(owner.emoticonPanel,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER));
        owner.panelContainer.setTitle(XPanel.CUSTOM_PANEL_ONE_INDEX, "");
    }
}

// 评论显示/隐藏监听器
class EmoticonButtonClickListener implements OnClickListener {
    /**
     * Debounced toggle between opening the panel with input focus and hiding all panels.
     */
    private StudyTribeWebActivity owner = null;

    public EmoticonButtonClickListener(StudyTribeWebActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(View view) {
        if (owner != null) {
            long thisActionTime = System.currentTimeMillis();
            // Taps at 1000 ms and 1400 ms: the second is dropped, and one at 1600 ms is accepted;
            // only accepted taps update the time.
            if (owner.lastActionTime != 0 && (thisActionTime - owner.lastActionTime <= 500)) {
                return;
            }
            owner.lastActionTime = thisActionTime;

            if (owner.commentBarShown) {
                owner.panelContainer.hideAllPanel();
                owner.commentBarShown = false;

            } else {
                owner.commentInput.requestFocus();
                owner.commentBarShown = true;
                owner.panelContainer.showExternalPanel(3);
            }
        }
    }
}

/**
 * On every layout pass, stores a positive measured keyboard height in the static
 * XPanelContainer.PPI_HANDLER_HEIGHT, so the value is shared by all containers.
 */
class GlobalLayoutListener implements OnGlobalLayoutListener {

    private StudyTribeWebActivity owner;

    public GlobalLayoutListener(StudyTribeWebActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onGlobalLayout() {
        int keyboardHeight = owner.panelContainer.getKeyboardHeight();
        if (keyboardHeight > 0) {
            XPanelContainer.PPI_HANDLER_HEIGHT = keyboardHeight;
        }
    }
}

/**
 * Reacts only to the keyboard showing; a hiding keyboard leaves the comment bar as it is.
 */
class PanelChangeListener2 implements XPanelContainer.OnPanelChangeListener {
    private StudyTribeWebActivity owner = null;

    public PanelChangeListener2(StudyTribeWebActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onKeyboardShowing(boolean isShowing) {
        if (owner == null) {
            return;
        }

        if (isShowing) {
            owner.commentBar.setVisibility(View.VISIBLE);
        }
    }

}

class SendButtonClickListener implements OnClickListener {
    private StudyTribeWebActivity owner = null;

    public SendButtonClickListener(StudyTribeWebActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            // Shown before submitComment, which hides it again on any rejected input.
            owner.setLoadingDialogState(PageState.Loading, "");

            // 提交评论
            owner.submitComment();
        }
    }
}

class BackButtonListener implements View.OnClickListener {

    private StudyTribeWebActivity owner = null;

    public BackButtonListener(StudyTribeWebActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            // Unlike the hardware back key, this does not close the comment bar first.
            owner.handleBack();
        }
    }
}

/**
 * Same toggle as EmoticonButtonClickListener, sharing its flag and debounce time.
 */
class CommentButtonClickListener implements OnClickListener {

    private StudyTribeWebActivity owner = null;

    public CommentButtonClickListener(StudyTribeWebActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner != null) {
            long thisActionTime = System.currentTimeMillis();
            // A 500 ms window shared with the emoticon toggle keeps two quick taps from opening
            // and closing the panel at once.
            if (owner.lastActionTime != 0 && (thisActionTime - owner.lastActionTime <= 500)) {
                return;
            }
            owner.lastActionTime = thisActionTime;

            if (owner.commentBarShown) {
                owner.panelContainer.hideAllPanel();
                owner.commentBarShown = false;
            } else {
                owner.commentInput.requestFocus();
                owner.commentBarShown = true;
                owner.panelContainer.showExternalPanel(3);
            }
        }
    }

}
