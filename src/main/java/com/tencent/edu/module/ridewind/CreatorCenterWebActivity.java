package com.tencent.edu.module.ridewind;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.edu.R;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SystemProgramUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.ridewind.editCover.picchoice.PhotoChoicerActivity;
import com.tencent.edu.module.unreadmessage.UnreadMessageListRequest;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.pbgetunreadmessagelist.GetUnreadMessageList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Web page for the creator center. The unread-message badge is shown only when the loaded url is
 * the knowledge index page.
 */
public class CreatorCenterWebActivity extends WebOpenUrlActivity {
    private static final String KNOWLEDGE_INDEX_URL = "https://m.course.example/m-core/knowledge/index.html";
    private static final String TAG = "CreatorCenterWebActivity";

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass any Context, including a non-Activity one.
     */
    public static void startCreatorCenterWebActivity(Context context) {
        Intent intent = new Intent(context, CreatorCenterWebActivity.class);
        intent.putExtra("url", KNOWLEDGE_INDEX_URL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only the first item with buz_id 2 updates the badge and the rest are ignored. If no such
     * item arrives, the badge keeps its current state.
     */
    private void refreshUnreadMsg() {
        UnreadMessageListRequest request = new UnreadMessageListRequest();
        request.sendRequest(new UnreadMessageListRequest.OnUnreadMessageListCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.e(TAG, "refreshUnreadMsg() onError.code:" + errorCode + ",msg:" + errorMsg);
            }

            @Override
            public void onSuccess(List<GetUnreadMessageList.UnreadMessageItem> itemList) {
                for (GetUnreadMessageList.UnreadMessageItem item : itemList) {
                    if (item.buz_id.get() == 2 && titleView != null) {
                        noticerLayout.setVisibility(View.VISIBLE);
                        int msgNum = item.unread_num.get();
                        // 7 shows "7" on the round dot, 42 shows "42" on the wider background, and
                        // 150 shows "99+" with whatever background was set last.
                        if (msgNum > 99) {
                            titleView.setText("99+");
                        } else {
                            titleView.setText(msgNum + "");
                            if (msgNum < 10) {
                                titleView.setBackgroundResource(R.drawable.shape_reddot);
                            } else {
                                titleView.setBackgroundResource(R.drawable.bg_red_new);
                            }
                        }
                        // A count of zero or less hides the number but leaves the layout visible.
                        if (msgNum > 0) {
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Other urls hide the layout and drop the listener, so no click leads to the message list.
        if (!TextUtils.isEmpty(url) && url.contains("knowledge/index")) {
            noticerLayout.setVisibility(View.VISIBLE);
            noticerLayout.setOnClickListener(view -> {
                Intent msgIntent = new Intent(CreatorCenterWebActivity.this, WebOpenUrlActivity.class);
                msgIntent.putExtra("url", "https://m.course.example/m-core/knowledge/msglist.html");
                // The badge is cleared locally before the list opens. onResume fetches the real
                // count again on return.
                titleView.setText("0");
                titleView.setVisibility(View.GONE);
                Map<String, String> extraMap = new HashMap<>();
                String redpoint = "2";
                if (!TextUtils.isEmpty(titleView.getText().toString())) {
                    redpoint = "1";
                }
                extraMap.put("redpoint_type", redpoint);
                extraMap.put("page", "invent_center");
                extraMap.put("module", "invent_message");
                Report.reportCustomData("click", true, -1, extraMap, false);
                startActivity(msgIntent);
            });
            refreshUnreadMsg();
        } else {
            noticerLayout.setVisibility(View.GONE);
            noticerLayout.setOnClickListener(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The count is fetched on every resume, so coming back from the message list refreshes the
        // badge.
        if (!TextUtils.isEmpty(url) && url.contains("knowledge/index")) {
            refreshUnreadMsg();
        }
        super.onResume();
        UserActionPathReport.pushPath("video_editor");
    }

    public void selectCover() {
        LogUtils.e(TAG, "selectCover");
        Intent intent = new Intent(CreatorCenterWebActivity.this, PhotoChoicerActivity.class);
        startActivity(intent);
    }

    /**
     * 选择视频，检查网络环境
     */
    public void selectVideoWithNetworkCheck() {
        // Automatic and user confirmation both lead to the same pick. Declining does nothing here.
        UtilPrompt.checkCreatorUploadNetWork(this, new UtilPrompt.CheckNetworkCallback() {
            @Override
            public void onAutoConfirm() {
                selectVideoWithPermissionCheck();
            }

            @Override
            public void onConfirm() {
                selectVideoWithPermissionCheck();
            }
        });
    }

    /**
     * 直接选择视频
     */
    public void selectVideoWithPermissionCheck() {
        SystemProgramUtil.directPickVideo(CreatorCenterWebActivity.this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result under request code 4 is handed on to the uploader page. Any
        // other code or result is ignored.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri pickUri = data.getData();
                if (pickUri == null) {
                    LogUtils.e(TAG, "onActivityResult:fileUri is null");
                    return;
                }
                LogUtils.e(TAG, "onActivityResult:fileUri %s", pickUri);
                CreatorUploaderWebActivity.startCreatorUploaderWebActivity(CreatorCenterWebActivity.this, pickUri);
            } else {
                LogUtils.e(TAG, "onActivityResult:pickVideo data is null");
            }
        }
    }
}
