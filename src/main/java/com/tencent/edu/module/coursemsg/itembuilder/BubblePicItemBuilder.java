/*
 * Builds picture chat rows: a ChatItemLayout with the sender's avatar, role icon and nickname
 * around a bubble image view, aligned right for the current account and left otherwise. The first
 * time a message is shown, requestPicUrl asks the server for its URLs, and PicFetchCallback then
 * loads the thumbnail. Later displays load message.thumbPicUrl directly. In that direct path,
 * boundMessages tells the load listener whether the recycled image view still shows the same
 * message. The constructor also makes the chat list pause image loading while it scrolls.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;
import com.tencent.edu.module.coursemsg.msg.BaseMessage;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.ChatItemLayout;
import com.tencent.edu.module.coursemsg.widget.ChatListView;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleImageView;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbcoursemsgpicfetch.PbCourseMsgPicFetch;

import java.util.Map;
import java.util.WeakHashMap;

public class BubblePicItemBuilder extends BubbleBaseItemBuilder {
    private final static String TAG15 = "BubblePicItemBuilder";
    private ClassroomInfoHolder infoHolder;
    /**
     * Weak keys let discarded image views be collected without removing their entries here; each
     * value is the message last bound to that view.
     */
    private final Map<ChatMsgBubbleImageView, ChatMessage> boundMessages =
            new WeakHashMap<ChatMsgBubbleImageView, ChatMessage>();
    /**
     * Sub command value written into every picture fetch request body.
     */
    private final static int PIC_SUB_CMD = 944;

    class PicViewHolder {
        ChatMsgBubbleImageView bubbleImageView;
        PicViewHolder() {
            bubbleImageView = null;
        }
    }

    public BubblePicItemBuilder(Context context, BaseAdapter adp) {
        // The context must be an Activity whose layout holds R.id.chatmsg_listview; otherwise the
        // cast or the null list view throws.
        ChatListView picMsgListView = (ChatListView) ((Activity) context).findViewById(R.id.chatmsg_listview);
        // The two true flags pause loading during both scroll and fling; setting this listener
        // replaces any scroll listener the list already had.
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), true, true);
        picMsgListView.setOnScrollListener(listener);
    }

    /**
     * Shared with PicFetchCallback and the listeners: shows the placeholder drawable for empty
     * URIs and failed loads, with memory and disk caching on.
     */
    final DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_msg_pic)
                .showImageOnFail(R.drawable.default_msg_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .resetViewBeforeLoading(false)
                .build();
    }

    /**
     * Only image items are fetched; any other item type returns without a request, so the view
     * keeps its placeholder.
     */
    private void requestPicUrl(ChatMessage message, ChatMsgBubbleImageView v) {
        MsgItemDef.MsgItem mItem = message.msgItem;
        if (!(mItem instanceof MsgItemDef.ImageItem)) {
            return;
        }

        MsgItemDef.ImageItem item = (MsgItemDef.ImageItem) mItem;
        PbCourseMsgPicFetch.ReqBody reqBody = new PbCourseMsgPicFetch.ReqBody();
        reqBody.uint32_sub_cmd.set(PIC_SUB_CMD);

        PbCourseMsgPicFetch.ReqFileParam reqFileParam = new PbCourseMsgPicFetch.ReqFileParam();
        // The picture is identified by the item's MD5 bytes, and the requested size is the string
        // "0".
        reqFileParam.bytes_file_id.set(ByteStringMicro.copyFrom(item.picMd5Bytes));
        reqFileParam.str_req_size.set("0");
        reqBody.rpt_msg_req_file_param.add(reqFileParam);

        // The inner ReqBody is serialized and carried as bytes inside the outer PictureReq;
        // PicFetchCallback unwraps the reply in the same two levels.
        byte[] reqData = reqBody.toByteArray();

        PbCourseMsgPicFetch.PictureReq req = new PbCourseMsgPicFetch.PictureReq();
        req.req_body.set(ByteStringMicro.copyFrom(reqData));
        PBMsgHelper<PbCourseMsgPicFetch.PictureReq> helper =
                new PBMsgHelper<PbCourseMsgPicFetch.PictureReq>
                        (PBMsgHelper.MsgType.withAuthType, "Picture", req);

        // The reply goes to a PicFetchCallback bound to this message and this view.
        helper.getPBData(PBMsgHelper.MsgType.withAuthType, "Picture", req, 86400L, new PicFetchCallback(this, message, v));
    }

    private View loadPicBubble(final ChatMessage message, ChatItemLayout chatItemView,
                              final ChatMsgBubbleImageView bubbleImageView) {
        // Recorded before any load starts, so the completion check below compares against the
        // latest binding.
        boundMessages.put(bubbleImageView, message);
        // Resets to the placeholder and the not-downloaded state because the view may be recycled
        // from another message.
        bubbleImageView.setThumbPicResId(R.drawable.default_msg_pic);
        bubbleImageView.setThumbPicDownLoadStatus(false);
        bubbleImageView.setPicUrl(message.picUrl);
        bubbleImageView.setThumbPicUrl(message.thumbPicUrl);
        // picUrlRequested is set before the request, so each message asks the server at most once.
        // Later binds load the stored thumbnail URL instead, and load nothing while that URL is
        // still empty.
        if (!message.picUrlRequested) {
            message.picUrlRequested = true;
            /**
             * 从服务器取图片下载地址
             */
            requestPicUrl(message, bubbleImageView);
        } else if (!TextUtils.isEmpty(message.thumbPicUrl)) {
            ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    LogUtils.d(TAG15, "loading image fail");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    // The view may have been rebound to a different message during the load; the
                    // identity check drops the stale bitmap.
                    if (boundMessages.get(bubbleImageView) != message) {
                        return;
                    }
                    bubbleImageView.setImageBitmap(loadedImage);
                    bubbleImageView.setThumbPicDownLoadStatus(true);
                    LogUtils.d(TAG15, "loading image success");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            };

            DisplayImageOptions option = buildDisplayOptions();
            ImageLoaderProxy.loadImage(message.thumbPicUrl, option, imageLoadingListener);
            bubbleImageView.setPicUrl(message.picUrl);
            bubbleImageView.setThumbPicUrl(message.thumbPicUrl);

        }
        return bubbleImageView;
    }

    /**
     * Returns null for a null message or one without fromUin. baseMessage is cast to ChatMessage
     * without a check.
     */
    @Override
    public View getView(int position, int type, BaseMessage baseMessage, View view, ViewGroup parent, OnLongClickAndTouchListener longClickAndTouchListener) {
        if (baseMessage == null) {
            LogUtils.e(TAG15, "message is null");
            return null;
        }

        Context context = parent.getContext();
        ChatItemLayout baseMsgListView = null;
        // A recycled view of another type makes the cast throw; that is logged and treated as no
        // view, so a new layout is built.
        try {
            baseMsgListView = (ChatItemLayout) view;
        } catch (ClassCastException e) {
            LogUtils.w(TAG15, "view can not be cast to ChatMsgItemView");
        }
        ChatMessage message = (ChatMessage) baseMessage;
        if (TextUtils.isEmpty(message.fromUin)) {
            LogUtils.e(TAG15, "fromUin is null");
            return null;
        }
        PicViewHolder viewHolder;
        // A new row gets a fresh holder stored as the layout's tag, while a recycled row reuses
        // the image view from its holder.
        if (baseMsgListView == null) {
            viewHolder = new PicViewHolder();
            viewHolder.bubbleImageView = new ChatMsgBubbleImageView(context);
            viewHolder.bubbleImageView.setInfoHolder(infoHolder);
            viewHolder.bubbleImageView.setThumbPicResId(R.drawable.default_msg_pic);

            baseMsgListView = new ChatItemLayout(context);
            baseMsgListView.setId(R.id.base_chat_item_layout);
            baseMsgListView.setTag(viewHolder);
        } else {
            viewHolder = (PicViewHolder) baseMsgListView.getTag();
        }

        // A message whose fromUin equals the current account's asset id counts as sent: it is
        // aligned right and passes -1 as its role icon, while other messages use message.role.
        boolean bIsSentMsg = message.fromUin.equals(AccountMgr.getInstance()
                .getCurrentAccountData().getAssetAccountId());
        if (bIsSentMsg) {
            baseMsgListView
                    .setOrientation(ChatItemLayout.Orientation.RIGHT);
        } else {
            baseMsgListView
                    .setOrientation(ChatItemLayout.Orientation.LEFT);
        }
        baseMsgListView.setHeadIconView(message.fromUin, message.uidType);
        baseMsgListView.setRoleIcon(bIsSentMsg ? -1 : message.role);
        baseMsgListView.setNickName(message.nickname);

        View contentView = loadPicBubble(message, baseMsgListView,
                viewHolder.bubbleImageView);
        baseMsgListView.setContentView(contentView);
        baseMsgListView.setErrorIcon(message.hasError);

        baseMsgListView.update();

        return baseMsgListView;
    }

    /**
     * Only image views created after this call receive the holder; views built earlier keep the
     * one they were given.
     */
    @Override
    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }
}
