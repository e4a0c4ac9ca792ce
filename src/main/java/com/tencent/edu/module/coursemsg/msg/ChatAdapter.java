/*
 * Backs a chat ListView with two message lists: messages holds every message, and
 * seeTeacherMessages holds only those addToSeeTeacherList accepts. seeMode selects which list
 * getCount, getItem, getItemViewType and getView read. addMsg feeds both lists, trims each back to
 * 40 once it reaches 50, reports question exposure and calls the add listener, but leaves
 * refreshing to its caller, which updateAdapter(BaseMessage) does. The seq-based methods change
 * matching items in both lists, then trim and refresh, and notifyDataSetChanged keeps a list that
 * was at the bottom pinned there.
 */
package com.tencent.edu.module.coursemsg.msg;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.SimpleBeaconReportUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.itembuilder.ItemBuilderFactory;
import com.tencent.edu.module.coursemsg.misc.UserRole;
import com.tencent.edu.module.coursemsg.widget.ChatListView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    private static final String TAG = "ChatAdapter";
    public static final int MODE_NORMAL = 0;       // 课堂互动模式
    public static final int MODE_SEE_TEACHER = 1;  // 看老师模式

    /**
     * Trimming starts once a list holds MAX_MSG_COUNT entries and then removes the oldest until
     * TRIM_TARGET_COUNT remain.
     */
    protected static final int MAX_MSG_COUNT = 50;
    protected static final int TRIM_TARGET_COUNT = 40;
    protected Context context;
    protected List<BaseMessage> messages = new ArrayList<>(MAX_MSG_COUNT);
    protected ItemBuilderFactory itemBuilderFactory;
    private ChatListView listView;
    private MsgAddListener addListener;
    private MsgRemoveListener removeListener;

    protected List<BaseMessage> seeTeacherMessages = new ArrayList<>(MAX_MSG_COUNT); //只看老师用的list
    public int seeMode = MODE_NORMAL;

    public ChatAdapter(Context context) {
        this.context = context;
        this.itemBuilderFactory = new ItemBuilderFactory();
    }

    /**
     * Worked example: adding the 50th message removes the 10 oldest and leaves 40, while at 49
     * nothing is removed. The remove listener hears only about removals from the list that is
     * currently shown.
     */
    private void trimNormalList() {
        if (messages == null) {
            LogUtils.e(TAG, "list is null, this can not happen!");
            return;
        }

        if (messages.size() < MAX_MSG_COUNT) {
            return;
        }

        while (messages.size() > TRIM_TARGET_COUNT) {
            BaseMessage removedMsg = messages.remove(0);
            if (removeListener != null && seeMode == MODE_NORMAL) {
                removeListener.onRemoved(removedMsg); //通知删除消息。
            }
        }
    }

    /**
     * Applies the same rule to the see-teacher list; its removals are reported only while that
     * mode is shown.
     */
    private void trimSeeTeacherList() {
        if (seeTeacherMessages == null) {
            LogUtils.e(TAG, "list is null, this can not happen!");
            return;
        }

        if (seeTeacherMessages.size() < MAX_MSG_COUNT) {
            return;
        }

        while (seeTeacherMessages.size() > TRIM_TARGET_COUNT) {
            BaseMessage removedMsg = seeTeacherMessages.remove(0);
            if (removeListener != null && seeMode == MODE_SEE_TEACHER) {
                removeListener.onRemoved(removedMsg); //通知删除消息。
            }
        }
    }

    /**
     * A seeMode other than the two constants falls back to the normal list here, while getCount
     * returns 0 for it.
     */
    private List<BaseMessage> getCurrentList() {
        List<BaseMessage> curMessages = messages;

        if (seeMode == MODE_NORMAL) {
            // do nothing
        } else if (seeMode == MODE_SEE_TEACHER) {
            curMessages = seeTeacherMessages;
        }

        return curMessages;
    }

    private void reportQuestionExposure(BaseMessage msg) {
        // Only a ChatMessage can be a question; other message kinds are ignored.
        if (!(msg instanceof ChatMessage)) {
            return;
        }

        ChatMessage chatMessage = (ChatMessage) msg;
        if (chatMessage.isQuestion) { //如果是问题消息，则上报曝光
            SimpleBeaconReportUtil.reportExposureEvent(context, "question_chat_mark");
        }
    }

    private void reportExposureList(List<BaseMessage> list) {
        for (BaseMessage msg : list) {
            reportQuestionExposure(msg);
        }
    }

    /**
     * Inserts at index into the normal list only, with no see-teacher filtering or trimming, then
     * refreshes and checks each inserted message for question exposure.
     */
    public void addAll(int index, List<BaseMessage> msg) {
        messages.addAll(index, msg);
        notifyDataSetChanged();
        reportExposureList(msg);
    }

    /**
     * Does not refresh the view, so callers such as updateAdapter(BaseMessage) must call
     * notifyDataSetChanged.
     */
    public void addMsg(BaseMessage msg) {
        messages.add(msg);
        addToSeeTeacherList(msg);
        trimNormalList();
        trimSeeTeacherList();
        reportQuestionExposure(msg);
        if (addListener != null) {
            addListener.onMsgAdd();
        }
    }

    /**
     * Accepts chat messages from an org-role user or from the current account, flower messages the
     * current account sent or received, and every frequency-control message. It leaves out any
     * other kind, and any chat or flower message when the account id is null.
     */
    public void addToSeeTeacherList(BaseMessage msg) {
        if (msg == null) {
            return;
        }

        if (msg instanceof ChatMessage) {
            String currentUserId = AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId();
            ChatMessage chatMsg = (ChatMessage) msg;
            if (currentUserId == null || chatMsg.fromUin == null) {
                return;
            }
            if (UserRole.isOrgUser(chatMsg.role) || chatMsg.fromUin.compareTo(currentUserId) == 0) {
                seeTeacherMessages.add(msg);
            }
        } else if (msg instanceof FlowerMessage) {
            String currentUserId = AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId();
            FlowerMessage flowerMsg = (FlowerMessage) msg;
            // fromUin and toUin are longs here, so they are compared with the account id as
            // decimal strings.
            String fromUserId = String.valueOf(flowerMsg.fromUin);
            String toUserId = String.valueOf(flowerMsg.toUin);
            if (currentUserId == null || fromUserId == null || toUserId == null) {
                return;
            }
            if ((fromUserId.compareTo(currentUserId) == 0) || (toUserId.compareTo(currentUserId) == 0)) {
                seeTeacherMessages.add(msg);
            }
        } else if (msg instanceof FrequencyCtrlMessage) {
            seeTeacherMessages.add(msg);
        }
    }

    /**
     * 获取某个消息在当前列表中的位置
     */
    public int findMsgPos(ChatMessage chatMessage) {
        // Returns -1 when the message is not in the shown list, since indexOf matches with equals.
        List<BaseMessage> curMessages = getCurrentList();
        if (curMessages == null) {
            return -1;
        } else {
            return curMessages.indexOf(chatMessage);
        }
    }

    @Override
    public int getCount() {
        if (seeMode == MODE_NORMAL) {
            return messages.size();
        } else if (seeMode == MODE_SEE_TEACHER) {
            return seeTeacherMessages.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (seeMode == MODE_NORMAL) {
            if (position < messages.size()) {
                return messages.get(position);
            }
        } else if (seeMode == MODE_SEE_TEACHER) {
            if (position < seeTeacherMessages.size()) {
                return seeTeacherMessages.get(position);
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, matching hasStableIds returning false.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= getCurrentList().size()) {
            LogUtils.e(TAG, "list position is illegel");
            return 0;
        }
        BaseMessage chatMessage = getCurrentList().get(position);
        return itemBuilderFactory.getMessageType(chatMessage);
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter requires each value from getItemViewType to lie between 0 and this count
        // minus 1, so the count must cover every type the factory returns.
        return 7;
    }

    public List<BaseMessage> getList() {
        // Returns the live normal list, not a copy, whatever seeMode is.
        return messages;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        // An out-of-range position gets the recycled view or an empty View, so the ListView never
        // receives null.
        if (position < 0 || position >= getCurrentList().size()) {
            LogUtils.e(TAG, "list position is illegel");
            return (itemView == null ? new View(parent.getContext()) : itemView);
        }

        // A recycled view may have been left GONE, so it is made visible before the builder fills
        // it.
        if (itemView != null && itemView.getVisibility() == View.GONE) {
            itemView.setVisibility(View.VISIBLE);
        }
        BaseMessage baseMessage = this.getCurrentList().get(position);
        View contentView = itemBuilderFactory.findItemBuilder(baseMessage).getView(position, this.getCurrentList().size(), baseMessage, itemView, parent, null);
        return (contentView == null ? new View(parent.getContext()) : contentView);
    }

    /**
     * 隐藏某个消息ID的消息
     */
    public void hideMsg(long msgSeq) {
        // Both lists are scanned, since a message may already be trimmed from the normal list
        // while still kept in the see-teacher list.
        LogUtils.w(TAG, "hideMsg:" + msgSeq);
        for (int i = 0; i < messages.size(); i++) {
            BaseMessage msg = messages.get(i);
            if (msg.msgSeq == msgSeq) {
                msg.isHidden = true;
                LogUtils.w(TAG, "hideMsg:" + msg.msgSeq + " content:" + msg.toString());
            }
        }
        for (int i = 0; i < seeTeacherMessages.size(); i++) {
            BaseMessage msg = seeTeacherMessages.get(i);
            if (msg.msgSeq == msgSeq) {
                msg.isHidden = true;
            }
        }
        trimNormalList();
        trimSeeTeacherList();
        this.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        // Reads the bottom state before the refresh so it reflects where the user was.
        boolean isLockDown = listView != null && listView.isScrollToBottom();
        super.notifyDataSetChanged();
        if (isLockDown) { // 刷新前在底部，刷新后保持在底部
            listView.scrollToBottom();
        }
    }

    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        itemBuilderFactory.setInfoHolder(infoHolder);
    }

    public void setIsPortrait(boolean isPortrait) {
        itemBuilderFactory.setIsPortrait(isPortrait);
    }

    // save all data
    public void setList(List<BaseMessage> msgList) {
        // Replaces only the normal list with no trimming; seeTeacherMessages keeps its contents.
        messages.clear();
        messages.addAll(msgList);
        notifyDataSetChanged();
        reportExposureList(msgList);
    }

    public void setListView(ChatListView listView) {
        this.listView = listView;
    }

    public void setMsgAddListener(MsgAddListener addListener) {
        this.addListener = addListener;
    }

    public void setMsgRemoveListener(MsgRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    public void setSeeMode(int seeMode) {
        // No refresh happens here; the shown list switches on the next notifyDataSetChanged.
        this.seeMode = seeMode;
    }

    /* 刷新adapter */
    public void updateAdapter(BaseMessage msg) {
        // Because addMsg leaves refreshing to its caller, this is the entry point that also
        // updates the view.
        addMsg(msg);
        notifyDataSetChanged();
    }

    // 修改seq
    public void updateSeq(long oldid, long newid) {
        // A message object shared by both lists is updated by the first loop, so the second loop
        // no longer matches it and only changes entries found in the see-teacher list alone.
        for (int i = 0; i < messages.size(); i++) {
            BaseMessage msg = messages.get(i);
            if (msg.msgSeq == oldid) {
                msg.msgSeq = newid;
            }
        }
        for (int i = 0; i < seeTeacherMessages.size(); i++) {
            BaseMessage msg = seeTeacherMessages.get(i);
            if (msg.msgSeq == oldid) {
                msg.msgSeq = newid;
            }
        }
        trimNormalList();
        trimSeeTeacherList();
        this.notifyDataSetChanged();
    }

    /**
     * Every entry whose msgSeq equals oldid is replaced in place in each list, so positions stay
     * the same. msg is not checked against the see-teacher rules, and a list with no match is left
     * unchanged.
     */
    public void updateAdapter(long oldid, BaseMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            BaseMessage existing = messages.get(i);
            if (existing.msgSeq == oldid) {
                messages.set(i, msg);
            }
        }

        for (int i = 0; i < seeTeacherMessages.size(); i++) {
            BaseMessage existing = seeTeacherMessages.get(i);
            if (existing.msgSeq == oldid) {
                seeTeacherMessages.set(i, msg);
            }
        }
        trimNormalList();
        trimSeeTeacherList();
        this.notifyDataSetChanged();
    }

    public interface MsgAddListener {
        void onMsgAdd();
    }

    public interface MsgRemoveListener {
        void onRemoved(BaseMessage removedMsg);
    }
}
