package com.tencent.edu.module.msgcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.R;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.config.ShiplyServerConfig;
import com.tencent.edu.module.chat.presenter.ChatReport;
import com.tencent.edu.module.msgcenter.component.EduExpandableListView;
import com.tencent.edu.module.msgcenter.component.MsgCenterAdapter;
import com.tencent.edu.module.msgcenter.data.UserCenterDataMgr;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.module.msgcenter.model.SysItemMsg;
import com.tencent.edu.module.msgcenter.model.SysMsgInfo;
import com.tencent.edu.module.msgcenter.model.UnreadMsgInfo;
import com.tencent.edu.module.push.pushcontroller.AndroidNotificationUtil;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.pbusermailbox.PbUserMailBox;
import com.tencent.rdelivery.RDelivery;

import java.util.ArrayList;

/**
 * 消息中心界面
 */
public class MsgCenterActivity extends EduCompatActivity {

    public static final String FROM = "from";
    public static final String CLICK = "click";
    public static final String PUSH = "push";

    /**
     * 消息列表
     */
    private EduExpandableListView msgListView;
    private MsgCenterAdapter adapter;
    private View emptyView;
    private UserCenterDataMgr dataMgr;
    private boolean resumed = false;
    private boolean privateChatOpen = false;

    public MsgCenterActivity() {
        dataMgr = new UserCenterDataMgr();
    }

    /**
     * Callbacks touch msgListView and adapter, so this listener is registered only in
     * initListView, after both exist.
     */
    UserCenterDataMgr.IUserMailBoxDataListener dataListener = new UserCenterDataMgr.IUserMailBoxDataListener() {
        @Override
        public void onLoadChatMsgError(int errCode, String errMsg, boolean isFirst, boolean isEnd) {
            // An error still passes isEnd through, so the load-more state follows the end flag
            // either way.
            msgListView.setNoMore(isEnd);
        }

        @Override
        public void onLoadChatMsg(ArrayList<ChatMsgInfo> msgs, boolean isFirst, boolean isEnd) {
            msgListView.setNoMore(isEnd);
            // The first page replaces the chat messages; later pages are appended.
            if (isFirst) {
                adapter.refreshChatMsgs(msgs);
            } else {
                adapter.addData(msgs);
            }
            refreshEmptyView();
        }

        @Override
        public void onUpdateChatMsg(ChatMsgInfo changedChatMsg) {
            adapter.updateChatMsg(changedChatMsg);
        }

        @Override
        public void onLoadSysMsgError(int errCode, String errMsg) {

        }

        @Override
        public void onLoadSysMsg(ArrayList<SysMsgInfo> sysMsgs) {
            adapter.refreshSysMsgs(sysMsgs);
            // 保存消息中心设置的结果
            saveSysPushSettings(sysMsgs);
            refreshEmptyView();
        }

        @Override
        public void onUpdaterSysMsg(SysItemMsg changedSysMsg) {
            adapter.updateSysItemMsg(changedSysMsg);
        }

        @Override
        public void onLoadUnreadMessageError(int errCode, String errMsg) {

        }

        @Override
        public void onLoadUnreadMessage(ArrayList<UnreadMsgInfo> unreadMsgs) {
            adapter.refreshUnreadMessages(unreadMsgs);
            refreshEmptyView();
        }

        @Override
        public void onUpdateChatRoomState(long bid, int state) {
            adapter.updateChatRoomState(bid, state);
        }
    };

    /**
     * Shows the empty page when there is no adapter yet or the adapter holds no data at all.
     * emptyView must already be found by findViews.
     */
    private void refreshEmptyView() {
        if (adapter == null || adapter.isAllDataNull()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 上报曝光
     */
    private void reportExposure() {
        String from = getIntent().getStringExtra(FROM);
        ChatReport.exposureMsgList(from);
    }

    /**
     * 初始化消息列表
     */
    private void initListView() {
        // 清空所有的通知
        AndroidNotificationUtil.clearAllNotify();
        adapter = new MsgCenterAdapter(this);
        msgListView.setLoadingMoreEnabled(true);
        msgListView.setAdapter(adapter);
        msgListView.setGroupIndicator(null);
        msgListView.expandGroup(0);
        msgListView.expandGroup(1);
        msgListView.expandGroup(2);
        msgListView.setDivider(null);
        msgListView.setLoadingListener(new EduExpandableListView.LoadingListener() {
            @Override
            public void onLoadMore() {
                // With private chat closed there are no chat pages, so load-more is marked
                // finished at once.
                if (privateChatOpen) {
                    dataMgr.getChatMsgList(false);
                } else {
                    msgListView.setNoMore(true);
                }
            }
        });
        dataMgr.setIUserMailBoxDataListener(dataListener);
        //先刷新系统消息
        dataMgr.refreshUserSysMsg();
        dataMgr.refreshUnreadMsg();
        // 私聊入口打开后加载私聊消息
        if (privateChatOpen) {
            dataMgr.getChatMsgList(true);
        }
        // Reset here so the first onResume after creation skips a second unread refresh, since one
        // was just requested above.
        resumed = false;
    }

    /**
     * 初始化ActionBar
     */
    private void initActionBar() {
        setCommonActionBar();
        setActionBarTitle("消息");
        setSearchButtonVisibility(false);
        setActionBarRightView(R.drawable.icon_msgcenter_setting, "设置");
        setActionBarRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开消息设置列表
                Intent intent = new Intent(MsgCenterActivity.this, MsgCenterSettingActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 查找各种view
     */
    private void findViews() {
        msgListView = (EduExpandableListView) findViewById(R.id.msgListView);
        emptyView = findViewById(R.id.empty_desc_page);
    }

    private void saveSysPushSettings(ArrayList<SysMsgInfo> msgs) {
        if (null != msgs) {
            for (SysMsgInfo msg : msgs) {
                // These are the same ids as BUZ_IDS in MsgCenterSettingActivity: 2000 for system
                // notices, 2001 for articles and 2002 for activities. clickable is stored as the
                // receive flag.
                if (msg.sysType == 2000) {
                    SettingUtil.saveIsReceiveSysPush(msg.clickable);
                } else if (msg.sysType == 2001) {
                    SettingUtil.saveIsReceivePaperPush(msg.clickable);
                } else if (msg.sysType == 2002) {
                    SettingUtil.saveIsReceiveActivityPush(msg.clickable);
                }
            }
        }
    }

    public static void start(Context ctx, String from) {
        Intent intent = new Intent(ctx, MsgCenterActivity.class);
        // NEW_TASK lets callers pass a non-Activity context, such as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FROM, from);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 兼容以 source 传入的来源参数
        if (getIntent().getStringExtra("source") != null) {
            // Copying source into FROM first means reportExposure only ever has to read one key.
            getIntent().putExtra(FROM, getIntent().getStringExtra("source"));
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgcenter);
        // privateChatOpen must be set before initListView, which reads it for the first chat load
        // and for load-more. It stays false when no delivery is available.
        RDelivery delivery = ShiplyServerConfig.Companion.getInstance().getDelivery();
        if (delivery != null) {
            privateChatOpen = delivery.getBoolByKey("private_chat_open_enable", false);
        }
        if (dataMgr != null) {
            dataMgr.onCreate(this);
        }
        //1. 先初始化Action Bar
        initActionBar();
        //2. 初始化各种findview
        findViews();
        //3. 初始化各种Listview
        initListView();
        // 4. 上报曝光量
        reportExposure();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataMgr != null) {
            dataMgr.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Push events are observed only between onResume and onPause.
        EventMgr.getInstance().delEventObserver("ev_msgcenter_push_msg", pushObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新adapter
        adapter.notifyDataSetChanged();
        dataMgr.fetchUnreadMsgCount();
        // The first resume follows initListView's own refreshUnreadMsg call. Later resumes reload
        // to pick up changes made while paused.
        if (resumed) {
            //刷新会话列表
            dataMgr.refreshUnreadMsg();
        } else {
            resumed = true;
        }

        EventMgr.getInstance().addEventObserver("ev_msgcenter_push_msg", pushObserver);
    }

    private EventObserver pushObserver = new EventObserver<PbUserMailBox.PopUpMsg>(null) {
        @Override
        public void onEvent(String name, PbUserMailBox.PopUpMsg popUpMsg) {
            // Other event names and null payloads are ignored.
            if ("ev_msgcenter_push_msg".equals(name) && popUpMsg != null) {
                // 重新拉取消息列表，红点数
                dataMgr.refreshUserSysMsg();
                dataMgr.refreshUnreadMsg();
            }
        }
    };
}
