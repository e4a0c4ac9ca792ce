package com.tencent.edu.module.msgcenter.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.module.chat.ChatExtraInfo;
import com.tencent.edu.module.chat.ChatPrivateActivity;
import com.tencent.edu.module.msgcenter.model.BaseMsgInfo;
import com.tencent.edu.module.msgcenter.model.ChatMsgInfo;
import com.tencent.edu.module.msgcenter.model.SysItemMsg;
import com.tencent.edu.module.msgcenter.model.SysMsgInfo;
import com.tencent.edu.module.msgcenter.model.UnreadMsgInfo;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre list: group 0 system businesses, group 1 unread summaries, group 2 private chat
 * rooms. Groups have no header of their own.
 */
public class MsgCenterAdapter extends BaseExpandableListAdapter {
    private static final int GROUP_SYS = 0;
    private static final int GROUP_UNREAD = 1;
    private static final int GROUP_CHAT = 2;

    private final Context context;
    private final List<SysMsgInfo> sysMsgs = new ArrayList<>();
    private final List<UnreadMsgInfo> unreadMsgs = new ArrayList<>();
    private final List<ChatMsgInfo> chatMsgs = new ArrayList<>();

    public MsgCenterAdapter(Context context) {
        this.context = context;
    }

    public void refreshSysMsgs(List<SysMsgInfo> msgs) {
        sysMsgs.clear();
        if (msgs != null) {
            sysMsgs.addAll(msgs);
        }
        notifyDataSetChanged();
    }

    public void refreshUnreadMessages(List<UnreadMsgInfo> msgs) {
        unreadMsgs.clear();
        if (msgs != null) {
            unreadMsgs.addAll(msgs);
        }
        notifyDataSetChanged();
    }

    public void refreshChatMsgs(List<ChatMsgInfo> msgs) {
        chatMsgs.clear();
        addData(msgs);
    }

    public void addData(List<ChatMsgInfo> msgs) {
        if (msgs != null) {
            chatMsgs.addAll(msgs);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the room with the same id (version holds the room id).
     */
    public void updateChatMsg(ChatMsgInfo changed) {
        if (changed == null) {
            return;
        }
        for (int i = 0; i < chatMsgs.size(); i++) {
            if (chatMsgs.get(i).version == changed.version) {
                chatMsgs.set(i, changed);
                notifyDataSetChanged();
                return;
            }
        }
        chatMsgs.add(0, changed);
        notifyDataSetChanged();
    }

    public void updateChatRoomState(long roomId, int state) {
        for (ChatMsgInfo info : chatMsgs) {
            if (info.version == roomId) {
                info.senderType = state;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the item as the latest message of its business.
     */
    public void updateSysItemMsg(SysItemMsg item) {
        if (item == null) {
            return;
        }
        for (SysMsgInfo info : sysMsgs) {
            if (info.sysType == item.buzId) {
                info.itemMsg = item;
                info.content = item.title != null && !item.title.isEmpty() ? item.title : item.content;
                info.timestamp = item.timestamp;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAllDataNull() {
        return sysMsgs.isEmpty() && unreadMsgs.isEmpty() && chatMsgs.isEmpty();
    }

    private List<? extends BaseMsgInfo> group(int groupPosition) {
        switch (groupPosition) {
            case GROUP_SYS:
                return sysMsgs;
            case GROUP_UNREAD:
                return unreadMsgs;
            default:
                return chatMsgs;
        }
    }

    @Override
    public int getGroupCount() {
        return 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return group(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return group(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RowHolder holder;
        if (convertView != null && convertView.getTag() instanceof RowHolder) {
            holder = (RowHolder) convertView.getTag();
        } else {
            holder = new RowHolder(context);
        }
        final BaseMsgInfo info = group(groupPosition).get(childPosition);
        int count = 0;
        if (info instanceof SysMsgInfo) {
            count = ((SysMsgInfo) info).count;
        } else if (info instanceof UnreadMsgInfo) {
            count = ((UnreadMsgInfo) info).unreadCount;
        } else if (info instanceof ChatMsgInfo) {
            count = info.msgType;   // unread messages of the room
        }
        holder.bind(info, count);
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMsg(info);
            }
        });
        return holder.root;
    }

    private void openMsg(BaseMsgInfo info) {
        if (info instanceof ChatMsgInfo) {
            ChatExtraInfo extraInfo = new ChatExtraInfo();
            extraInfo.roomId = ((ChatMsgInfo) info).version;
            extraInfo.source = "msgcenter";
            ChatPrivateActivity.startActivity(extraInfo);
            return;
        }
        String url = null;
        if (info instanceof SysMsgInfo) {
            url = ((SysMsgInfo) info).jumpUrl;
        } else if (info instanceof UnreadMsgInfo && ((UnreadMsgInfo) info).lastItem != null) {
            url = ((UnreadMsgInfo) info).lastItem.url;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http")) {
            WebOpenUrlActivity.start(context, url);
        } else {
            LocalUri.jumpToEduUri(url);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class RowHolder {
        final LinearLayout root;
        final TextView title;
        final TextView content;
        final TextView count;

        RowHolder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(padding, padding / 2, padding, padding / 2);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setTextColor(Color.BLACK);
            content = new TextView(context);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            content.setSingleLine(true);
            content.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(title);
            texts.addView(content);
            root.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            count = new TextView(context);
            count.setTextColor(Color.RED);
            root.addView(count);
            root.setTag(this);
        }

        void bind(BaseMsgInfo info, int unread) {
            title.setText(info.title);
            content.setText(info.content);
            if (unread > 0) {
                count.setText(unread > 99 ? "99+" : String.valueOf(unread));
                count.setVisibility(View.VISIBLE);
            } else {
                count.setVisibility(View.GONE);
            }
        }
    }
}
