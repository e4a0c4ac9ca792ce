/*
 * Composes a study tribe post made of a title, text with emoticons, and photos. onCreate reads the
 * bid, album and photo extras, starts compressing any photos, builds the action bar and views,
 * restores a saved draft and registers a receiver for photo deletions. Publishing uses
 * waitCompressAndUpload, which polls until compression ends and then uploads the compressed
 * pictures. It also uses postArticle, which sends the title, the escaped content with image tags
 * and a bkn token under a 15 second timeout. Picking photos leaves this screen: openPhotoList
 * saves a draft and finishes, and the screen is rebuilt from the extras it is started with.
 */
package com.tencent.edu.module.studytribe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tencent.edu.R;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.OnlyBackActionBar;
import com.tencent.edu.commonview.widget.ExtendGridView;
import com.tencent.edu.commonview.widget.SmallLoadingDialog;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.module.coursemsg.misc.MsgTextBuilder;
import com.tencent.edu.module.coursemsg.misc.MsgTextUtils;
import com.tencent.edu.module.emotionpanel.SystemAndEmojiEmoticonPanel;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.module.emotionpanel.XPanelContainer;
import com.tencent.edu.module.photo.activity.PhotoListActivity;
import com.tencent.edu.module.studytribe.misc.PicCompress;
import com.tencent.edu.module.studytribe.misc.PublishDraft;
import com.tencent.edu.module.studytribe.misc.PublishPageImagePreviewAdapter;
import com.tencent.edu.module.studytribe.misc.PublishUtils;
import com.tencent.edu.module.studytribe.misc.UpLoadPic;
import com.tencent.edu.module.studytribe.widget.PublishItemBar;
import com.tencent.edu.module.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageStudyTribePublishActivity extends CommonActionBarActivity {

    public static final int PHOTO_REQUEST_CODE = 10001;
    private static final String POST_URL = "https://courses.example/cgi-bin/bbs/posts/publish";
    /**
     * Filled with the bid and then the post id, in that order.
     */
    private static final String ARTICLE_URL_FORMAT = "http://mobile.courses.example/mobile/article.html?_bid=283#bid=%s&pid=%s&from=barHome";

    private PublishItemBar publishItemBar; // 发布的type菜单
    private ExtendGridView picGrid; // 选取照片后，选中的添加照片后显示的图片布局
    private PublishPageImagePreviewAdapter previewAdapter; // 选取照片后，选中的添加照片后显示的图片adapter

    /**
     * Bounds are inclusive and count chars of the trimmed text: a title needs 4 to 25, the content
     * 10 to 700.
     */
    private static final int MIN_TITLE_LENGTH = 4;
    private static final int MAX_TITLE_LENGTH = 25;
    private static final int MIN_CONTENT_LENGTH = 10;
    private static final int MAX_CONTENT_LENGTH = 700;
    /**
     * Ordered local paths shared by the preview adapter, the compressor, the draft and the photo
     * list; removePhoto indexes into it.
     */
    ArrayList<String> picPaths; // 已选图片的本地路径
    private OnlyBackActionBar actionBar = null; // 带有后退键的ActionBar
    private Button publishButton = null; // 发布按钮
    private ImageButton backButton = null; // 后退/取消按钮
    private TextView titleView = null; // 标题
    EditText titleInput = null; // 输入标题
    EditText contentInput = null; // 输入内容
    XPanelContainer panelContainer = null; // 输入面板
    SystemAndEmojiEmoticonPanel emoticonPanel = null; // 选择emoji的面板
    LinearLayout photoLayout = null; // 输入面板上的选择图片布局
    private ImageView addPhotoButton = null; // 输入面板上的选择图片按钮
    private String albumName = "最近照片"; // 照片list页的自动带出的相册名称
    private String albumId = "$RecentAlbumId"; // 照片list页的自动带出的相册ID
    /**
     * Read from the "bid" extra with Integer.parseInt, so the extra must be a decimal that fits in
     * an int; it stays 0 when the extra is missing.
     */
    long bizId = 0; // 传入的bid
    int panelHeight = 0; // 标记输入面板的高度
    SmallLoadingDialog loadingDialog = null; // 发布过程的loading对话框
    private PicCompress picCompress = new PicCompress(); // 图片压缩
    private boolean isCompressing = false; // 标记是否已经开始压缩图片
    Timer timeoutTimer = null; // 发送请求的超时Timer
    boolean isPublishing = false; // 标记发布请求的状态
    long startTime = 0; // 标记上传步骤的开始时间

    /**
     * A null context does nothing. The intent carries no extras, so the screen opens with bid 0,
     * the default album and no photos beyond a saved draft's.
     */
    public static void startStudyTribePublishActivity(Context context){
        if(null != context) {
            Intent intent = new Intent(context, HomePageStudyTribePublishActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage_study_tribe_publish_page);

        // The "bid" extra travels as a string; openPhotoList passes it back the same way. The
        // start method puts none, which leaves bizId at 0.
        String bid = getIntent().getStringExtra("bid");
        bizId = TextUtils.isEmpty(bid) ? 0 : Integer.parseInt(bid);

        // 加载intent参数值，比如相册名称，相册ID，图片列表等
        loadIntentData();

        // 初始化控件
        initActionBar();
        // initViews restores the draft into picPaths, so loadIntentData must run first to create
        // the list. Draft photos are then used only when the intent brought none.
        initViews();

        // 点击按钮绑定事件
        bindListeners();

        // 注册Receiver，并初始化图片预览list
        registerPhotoReceiver();
        // Runs after initViews because it uses picGrid, publishItemBar and previewAdapter.
        refreshPhotoView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A view's height is 0 until it has been laid out, so onResume reads it again.
        panelHeight = panelContainer.getHeight();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 回到前台时，再次获取一次输入面板高度
        panelHeight = panelContainer.getHeight();

    }

    @Override
    public void onBackPressed() {
        // Back discards the work: both inputs are emptied and the stored draft is cleared, so the
        // next open starts blank.
        super.onBackPressed();
        contentInput.setText("");
        titleInput.setText("");
        clearDraft();
        this.finish();
    }

    // 加载intent参数值，比如相册名称，相册ID，图片列表等
    private void loadIntentData()
    {
        Intent intent = getIntent();
        // A missing or empty extra falls back to the same defaults the fields start with.
        albumName = intent.getStringExtra("ALBUM_NAME");
        albumId = intent.getStringExtra("ALBUM_ID");
        if (TextUtils.isEmpty(albumName))
        {
            albumName = "最近照片";
        }
        if (TextUtils.isEmpty(albumId))
        {
            albumId = "$RecentAlbumId";
        }

        // This literal key must match the one openPhotoList writes.
        picPaths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
        if (picPaths == null)
        {
            picPaths = new ArrayList<String>();
        }

        // 若有图，则开始压缩图片
        if (!picPaths.isEmpty())
        {
            // Compression starts as soon as paths arrive. waitCompressAndUpload later checks that
            // it has finished and that every path has a compressed copy.
            picCompress.startCompress(picPaths);
        }
    }

    // 点击按钮绑定事件
    private void bindListeners()
    {
        // 输入框点击相关事件
        if (contentInput != null)
        {
            contentInput.setOnClickListener(new ContentClickListener(this));
            contentInput.setOnFocusChangeListener(new ContentFocusListener(this));
        }

        // 注册页面转换相关事件，用于获取输入面板的高度
        if (panelContainer != null)
        {
            panelContainer.setOnPanelChangeListener(new PanelChangeListener(this));
            // Layout changes in the tree, such as the soft keyboard opening, are reported to
            // KeyboardLayoutListener.
            panelContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new KeyboardLayoutListener(this));
        }

        // 注册添加图片事件
        if (addPhotoButton != null)
        {
            addPhotoButton.setOnClickListener(new AddPhotoListener(this));
        }

        return;
    }

    // 初始化ActionBar
    private void initActionBar()
    {
        actionBar = new OnlyBackActionBar(this);
        backButton = actionBar.getBackBtn();
        backButton.setOnClickListener(new BackClickListener(this));

        titleView = actionBar.getCenterTitleView();
        titleView.setText(getString(R.string.publish_page_title));

        publishButton = new Button(getApplicationContext());
        publishButton.setText(getString(R.string.publish_string));
        LinearLayout.LayoutParams btLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        btLayout.gravity = android.view.Gravity.RIGHT | android.view.Gravity.CENTER;
        publishButton.setLayoutParams(btLayout);
        // 0xFFFFFF has alpha 0 in ARGB, so the button background is fully transparent.
        publishButton.setBackgroundColor(0xFFFFFF);
        publishButton.setOnClickListener(new PublishClickListener(this));

        actionBar.setActionBarView(titleView, true);
        actionBar.setActionBarView(publishButton, false);
        this.setActionBar(actionBar);
        return;
    }

    // 检查当前图片是否全部都压缩完成了，确认完成后发起上传图片请求；压缩失败则提示用户发布失败，未完成则稍后再检查
    final void waitCompressAndUpload()
    {
        // Compression counts as failed when the number of compressed paths differs from picPaths;
        // the loading dialog then shows the failure and nothing is uploaded. Otherwise the
        // compressed files go to UpLoadPic, and UploadCallback receives the outcome.
        if (picCompress.isCompressFinished())
        {
            if (picCompress.getCompressPicPaths().size() != picPaths.size())
            {
                LogUtils.e("BaseActivity", "compress pic fail!");
                loadingDialog.changeState(SmallLoadingDialog.PageState.LoadingFailed, "发布失败");
                loadingDialog.showDialog(true);
                return;
            }
            UpLoadPic upLoader = new UpLoadPic();

            upLoader.addUpLoadPictures(picCompress.getCompressPicPaths());

            upLoader.upLoadPic(new UploadCallback(this));
        }
        else
        {
            // Compression is not finished yet, so this checks again in 200 ms on the UI thread,
            // repeating until compression ends.
            ThreadMgr.getInstance().getUIThreadHandler()
                    .postDelayed(new RetryCompressTask(this), 200);
        }
    }

    // 设置计时器，设置上传过程的超时时间
    private void scheduleTimeout(long timeoutSeconds)
    {
        // Cancelling the old Timer leaves only one timeout pending, and a Timer runs its task on
        // its own background thread. A value of 15 seconds gives a delay of 15000 ms.
        if (timeoutTimer != null)
        {
            timeoutTimer.cancel();
        }
        timeoutTimer = new Timer();
        TimeoutTask timeoutTask = new TimeoutTask(this);
        timeoutTimer.schedule(timeoutTask, timeoutSeconds * 1000);
    }

    private String escapeHtml(String inStr)
    {
        // "&" is replaced first, so the ampersands of the entities added afterwards are not
        // escaped again. For example, "a<b c" becomes "a&lt;b&nbsp;c".
        return inStr.replace("&", "&amp;")
                .replace("\"", "&quot;")
                .replace("\'", "&apos;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace(" ", "&nbsp;")
                ;
    }
    // 发送POST请求，上传标题，内容，图片等到服务器
    final void postArticle(long bid, String contentStr, String titleStr,
                           ArrayList<UpLoadPic.NetPicInfo> netPicInfos)
    {
        // The cookie and Referer headers go with the request, and bkn is derived from the current
        // skey. Only the content is HTML-escaped; the title is sent as typed. isPublishing is
        // cleared and the 15 second timeout is armed before the request is sent.
        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.addHeader("Cookie", Utils.genGeneralCookie());
        mClient.addHeader("Referer", "http://courses.example");
        RequestParams rp = new RequestParams();

        String escapedContentStr = escapeHtml(contentStr);
        rp.put("bid", bid);
        rp.put("post", buildPostJson(escapedContentStr, netPicInfos));
        rp.put("title", titleStr);
        rp.put("bkn", Integer.toString(calcBkn(TicketsMgr.getInstance().getSKey())));

        isPublishing = false;
        scheduleTimeout(15);

        mClient.post(POST_URL, rp, new PostResponseHandler(this));
        return;
    }

    // 拼装content内容的JSON串
    private String buildPostJson(String editedContentStr,
                                 ArrayList<UpLoadPic.NetPicInfo> netPicInfos)
    {
        try
        {
            // The escaped content passes through MsgTextUtils.emoticonToText. Then every uploaded
            // picture is listed in pic_list with url, w and h, and is also appended to the content
            // as an img tag. For content "hi" and one picture u of 100 by 50, the result is
            // {"pic_list":[{"url":"u","w":100,"h":50}],"content":"hi<img data-height=\"50\"
            // data-width=\"100\" src=\"u\" />"}. A null list leaves out pic_list, and a JSON
            // failure returns null.
            editedContentStr = MsgTextUtils.emoticonToText(editedContentStr);

            JSONObject mainJson = new JSONObject();
            if (netPicInfos != null)
            {
                JSONArray picArray = new JSONArray();
                for (int i = 0 ; i < netPicInfos.size() ; i++)
                {
                    JSONObject onePic = new JSONObject();
                    String url = netPicInfos.get(i).getUrl();
                    int w = netPicInfos.get(i).getWidth();
                    int h = netPicInfos.get(i).getHeight();
                    onePic.put("url", url);
                    onePic.put("w", w);
                    onePic.put("h", h);
                    picArray.put(onePic);

                    String imgTag = buildImgTag(url, w, h);
                    editedContentStr += imgTag;
                }
                mainJson.put("pic_list", picArray);
            }
            mainJson.put("content", editedContentStr);

            return mainJson.toString();

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    // 拼装单个Img标签
    private String buildImgTag(String url, int width, int height)
    {
        // Attributes come in the order height, width, src, and the url goes in unescaped.
        String heightStr = Integer.toString(height);
        String widthStr = Integer.toString(width);
        String imgStr = "<img data-height=\"" + heightStr + "\" " +
                "data-width=\"" + widthStr + "\" " +
                "src=\"" + url + "\" />";
        return imgStr;
    }

    // 注册Receiver，接收删除1张照片的广播
    private void registerPhotoReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("key_photo_delete_action");
        // Only broadcasts with action key_photo_delete_action from senders holding the given
        // permission reach photoDeleteReceiver.
        registerReceiver(photoDeleteReceiver, intentFilter,
                "com.tencent.edu.module.studytribe.misc.receiver", null);
    }

    /**
     * Created with the activity, so it exists before onCreate registers it.
     */
    protected BroadcastReceiver photoDeleteReceiver = new PhotoDeleteReceiver(this);

    // 加载所有本Activity中需要用到的控件
    private void initViews() {

        photoLayout = (LinearLayout)findViewById(R.id.publish_page_add_photo_layout);
        addPhotoButton = (ImageView)findViewById(R.id.publish_page_add_photo_button);
        titleInput = (EditText) findViewById(R.id.title_input_edittext);
        contentInput = (EditText) findViewById(R.id.qqedit_edit);
        contentInput.setEditableFactory(MsgTextBuilder.editableFactory3);
        panelContainer = (XPanelContainer) findViewById(R.id.publish_page_panel_container);
        panelContainer.bindInputer(contentInput);

        publishItemBar = (PublishItemBar) findViewById(R.id.publish_item_bar);
        publishItemBar.initViews(1);
        // Item bar callbacks go to the handler field, which is set at construction and so is ready
        // here.
        publishItemBar.setCallback(handler);

        picGrid = (ExtendGridView) findViewById(R.id.publish_page_gridview);
        picGrid.setOnItemClickListener(new PhotoItemClickListener(this));

        loadingDialog = new SmallLoadingDialog(this);
        loadingDialog.showDialog(false);
        loadingDialog.setOnDialogCanceled(new LoadingCancelListener(this));

        // When a draft exists, the title and content always come from it. Its photos only fill an
        // empty list, so photos from the intent win.
        PublishDraft draft = loadDraft();
        if (draft != null) {
            titleInput.setText(draft.getTitle());
            contentInput.setText(draft.getContent());
            if (picPaths.isEmpty()) {
                picPaths.addAll(draft.getLocalPicPaths());
            }
        }

        // An adapter from an earlier initViews run is released before being replaced.
        if (previewAdapter != null) {
            previewAdapter.onDestroy();
        }
        previewAdapter = new PublishPageImagePreviewAdapter(this, picGrid);
        picGrid.setAdapter(previewAdapter);
        // The grid stays hidden until refreshPhotoView finds at least one photo.
        picGrid.setVisibility(View.GONE);
    }

    // 删除指定位置的图片，并刷新预览
    final void removePhoto(int deleteIndex, int maxPhotoCount)
    {
        // An index outside the list is ignored. The compressed copy is dropped by its source path
        // before that path leaves the list. When the last photo goes, the grid hides and the item
        // bar returns. For example, removing one of 3 photos with a max of 3 leaves 2, which
        // enables the add slot again.
        if (deleteIndex < 0 || deleteIndex >= picPaths.size())
        {
            return;
        }

        if (picPaths.size() == 1) {
            picGrid.setVisibility(View.GONE);
            publishItemBar.setVisibility(View.VISIBLE);
        }
        picCompress.removeCompressPicPaths(picPaths.get(deleteIndex));
        picPaths.remove(deleteIndex);
        previewAdapter.setExtraEnabled(picPaths.size() < maxPhotoCount, true);
        previewAdapter.setList(picPaths);

        return;
    }

    // 刷新图片list
    private void refreshPhotoView()
    {

        if (picPaths == null)
        {
            picPaths = new ArrayList<String>();
        }

        if (picPaths.isEmpty())
        {
            picGrid.setVisibility(View.GONE);
            publishItemBar.setVisibility(View.VISIBLE);
            return;
        }

        publishItemBar.setVisibility(View.GONE);
        picGrid.setVisibility(View.VISIBLE);
        // Three is the photo limit here. The extra add slot is enabled only while fewer are
        // picked, so 2 photos enable it and 3 do not.
        int photoCount = 3;
        previewAdapter.setExtraEnabled(picPaths.size() < photoCount, true);
        previewAdapter.setList(picPaths);

    }

    // 打开照片列表
    final void openPhotoList()
    {
        // The draft is saved first because this activity finishes below. The photo list gets its
        // own copy of the paths, plus the album and the bid as a string, the form onCreate parses.
        saveDraft();
        ArrayList<String> paths = new ArrayList<String>();
        if (null != picPaths) {
            paths.addAll(picPaths);
        }
        Intent intent = new Intent();
        intent.setClass(this, PhotoListActivity.class);
        intent.putStringArrayListExtra("PhotoConst.PHOTO_PATHS", paths);
        intent.putExtra("ALBUM_ID", albumId);
        intent.putExtra("ALBUM_NAME", albumName);
        intent.putExtra("bizType", "com.tencent.edu.module.studytribe.HomePageStudyTribePublishActivity");
        intent.putExtra("bid", Long.toString(bizId));
        intent.setClass(this, PhotoListActivity.class);
        startActivity(intent);

        this.finish();
    }

    /**
     * All drafts of this screen share this one key.
     */
    private static final String DRAFT_KEY = "tmp";

    // 检查当前输入内容是否合法，如否，则Toast中报出原因
    final boolean checkInput()
    {
        // Checks run on trimmed text in this order: empty title, short title, long title, empty
        // content, short content, long content. The first failure shows its toast and returns
        // false. For example, a title of " abc " trims to length 3 and fails as too short.
        String mTitleStr = titleInput.getText().toString().trim();
        String mContentStr = contentInput.getText().toString().trim();

        if (TextUtils.isEmpty(mTitleStr))
        {
            Toast.makeText(this, getString(R.string.title_empty),
                    Toast.LENGTH_SHORT).show();
            return false;

        }
        int titleLen = mTitleStr.length();

        if (titleLen < MIN_TITLE_LENGTH)
        {
            Toast.makeText(this, getString(R.string.title_too_short),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (titleLen > MAX_TITLE_LENGTH)
        {
            Toast.makeText(this, getString(R.string.title_too_long),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(mContentStr))
        {
            Toast.makeText(this, getString(R.string.content_empty),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        int contentLen = mContentStr.length();

        if (contentLen < MIN_CONTENT_LENGTH) {
            Toast.makeText(this,
                    getString(R.string.content_less_than_min),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        if (contentLen > MAX_CONTENT_LENGTH) {
            Toast.makeText(this,
                    getString(R.string.content_more_than_max),
                    Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    // 存草稿
    private void saveDraft() {
        // The draft keeps the untrimmed text and the current picPaths list.
        PublishUtils.addDraft(DRAFT_KEY, new PublishDraft(titleInput.getText()
                .toString(), contentInput.getText().toString(), picPaths));
    }

    // 读草稿
    private PublishDraft loadDraft() {
        return PublishUtils.getDraft(DRAFT_KEY);
    }

    // 删除草稿
    final void clearDraft() {
        PublishUtils.clearDraft(DRAFT_KEY);
    }

    // 由skey计算请求参数bkn
    private final int calcBkn(String str)
    {
        // A null skey gives 0. Otherwise the hash starts at 5381, and each char makes it bkn*33 +
        // char, since bkn + (bkn << 5) is 33 times bkn. Int overflow wraps, and the final mask
        // clears the sign bit, so the result is never negative. For skey "a" (char 97): 5381*33 +
        // 97 = 177670.
        int bkn = 0;
        if (str != null)
        {
            bkn = 5381;
            for (int i = 0, len = str.length(); i < len; ++i)
            {
                bkn += (bkn << 5) + str.charAt(i);
            }
            bkn &= 0x7fffffff;
        }

        return bkn;
    }

    // emoji面板的点击回调
    SystemEmoticonPanel.CallBack emoticonCallback = new EmoticonClickCallback(this);

    private Handler handler = new PublishItemHandler(this);
}
