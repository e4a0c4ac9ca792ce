package com.tencent.edu.module.unreadmessage;

import com.tencent.edu.module.msgcenter.data.UserCenterDataMgr;
import com.tencent.pbgetunreadmessagelist.GetUnreadMessageList;
import com.tencent.pbusermailbox.PbUserMailBox;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread message count per business (buz_id), taken from the user's mailbox business list.
 */
public class UnreadMessageListRequest {

    public interface OnUnreadMessageListCallback {
        void onError(int errorCode, String errorMsg);

        void onSuccess(List<GetUnreadMessageList.UnreadMessageItem> itemList);
    }

    public void sendRequest(final OnUnreadMessageListCallback callback) {
        UserCenterDataMgr.fetchBuzList(new UserCenterDataMgr.BuzListCallback() {
            @Override
            public void onSuccess(List<PbUserMailBox.BuzInfo> buzList) {
                List<GetUnreadMessageList.UnreadMessageItem> items = new ArrayList<>();
                for (PbUserMailBox.BuzInfo buz : buzList) {
                    GetUnreadMessageList.UnreadMessageItem item = new GetUnreadMessageList.UnreadMessageItem();
                    item.buz_id.set(buz.buz_id.get());
                    item.unread_num.set(buz.unread_num.get());
                    items.add(item);
                }
                if (callback != null) {
                    callback.onSuccess(items);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }
}
