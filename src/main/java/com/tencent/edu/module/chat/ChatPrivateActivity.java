/*
 * Hosts a private chat screen: onCreate sets a translucent status bar, installs the layout and
 * keyboard handling, and reports an exposure. init then parses the launch Intent into a
 * ChatRoomEntity and builds the ChatPrivateView. A course card is attached only when the intent
 * carried both a course id and a title. startActivity opens the screen through the private-chat
 * URI rather than an explicit Intent. A new Intent for a running instance finishes it and
 * relaunches shortly after, and onDestroy releases the view.
 */
package com.tencent.edu.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.edu.R;
import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.misc.StatusBarPlaceHolder;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SoftHideKeyBoardUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.chat.model.entity.ChatCourseInfo;
import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.chat.view.ChatPrivateView;

public class ChatPrivateActivity extends BaseActivity {

    private static final String TAG = "ChatPrivate";

    private ChatPrivateView chatView;

    private RelativeLayout outerLayout;
    private LinearLayout titleLayout;

    private void init() {
        outerLayout = (RelativeLayout) findViewById(R.id.chat_msg_outer_layout);
        // The window draws under the translucent status bar, so a placeholder is added to the
        // outer layout and the title bar is pushed down by the status bar height.
        StatusBarPlaceHolder.INSTANCE.create(this, outerLayout);

        titleLayout = (LinearLayout) findViewById(R.id.chat_msg_title_layout);
        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        titleLayoutParams.setMargins(0, StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this), 0, 0);
        titleLayout.setLayoutParams(titleLayoutParams);

        // A null result here means only that there was no intent; missing chat ids are checked
        // separately below.
        ChatExtraInfo extraInfo = ChatExtraInfo.parseParams(getIntent());
        if (extraInfo == null) {
            finish();
            return;
        }
        ChatRoomEntity chatRoomEntity = new ChatRoomEntity();
        chatRoomEntity.mRoomId = extraInfo.roomId;
        chatRoomEntity.mAgencyId = extraInfo.agencyId;
        chatRoomEntity.mChatCid = extraInfo.chatCid;
        // When no chatcid was given, the course id is used as the chat id, so a course-only link
        // can still open a chat.
        if (chatRoomEntity.mChatCid == null) {
            chatRoomEntity.mChatCid = extraInfo.courseId;
        }
        // At least one of room id, agency id or chat id must be present. Otherwise a short toast
        // is shown and the activity closes before any view is built, leaving chatView null.
        if (chatRoomEntity.mRoomId == 0 && chatRoomEntity.mAgencyId == 0 && TextUtils.isEmpty(chatRoomEntity.mChatCid)) {
            Tips.showShortToast("参数错误");
            finish();
            return;
        }
        chatView = new ChatPrivateView(this, getWindow().getDecorView(), chatRoomEntity);

        // courseType and price are 0 when absent from the intent, so the card can carry those
        // zeros.
        if (!TextUtils.isEmpty(extraInfo.courseId) && !TextUtils.isEmpty(extraInfo.title)) {
            ChatCourseInfo info = new ChatCourseInfo();
            info.mType = extraInfo.courseType;
            info.mId = extraInfo.courseId;
            info.mTitle = extraInfo.title;
            info.mCoverUrl = extraInfo.coverUrl;
            info.mPrice = extraInfo.price;
            chatView.setChatCourseInfo(info);
        }
    }

    /**
     * A null info opens nothing; otherwise navigation goes through the URI built by getUriString.
     */
    public static void startActivity(ChatExtraInfo chatExtraInfo) {
        if (chatExtraInfo != null) {
            LocalUri.jumpToEduUri(chatExtraInfo.getUriString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setStatusBarTranslucent(this);
        setContentView(R.layout.activity_chat_private);
        WindowCompat.setStatusBarDarkMode(this, true);

        new SoftHideKeyBoardUtil(StatusBarPlaceHolder.INSTANCE.getStatusBarHeight(this)).manage(this);

        ChatReport.exposureChat();

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chatView stays null when init returned early, hence the check.
        if (chatView != null) {
            chatView.uninit();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i(TAG, "onNewIntent.....");
        // Intents that IntentUtil rejects are ignored, and the current chat stays open.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            return;
        }

        // Finishing first and relaunching after 100 ms from the application context makes a fresh
        // instance read the new extras in onCreate. NEW_TASK is required when starting from a
        // non-activity context, and launch failures are only printed.
        finish();
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    AppRunTime.getInstance().getApplication().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100L);
    }
}
