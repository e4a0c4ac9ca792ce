/*
 * Base for picture chat rows. Render loads the message's image into a bubble view sized to fit
 * 120dp, preferring a local file over the remote original, and a tap opens the picture in a
 * browsing dialog. When dimensions are missing, they are taken from the loaded bitmap and stored
 * on the item.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;
import com.tencent.edu.module.chat.view.item.bubble.BubbleImageView;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.coursemsg.widget.BrowserPicDialog;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
abstract class PicItemView extends AvatarItemView<ChatPrivateMessage> {

    private static final int MAX_SIZE = PixelUtil.dp2px(120); //图片最大是120dp

    private BubbleImageView picView; //图片Bubble,拥有气泡叠加效果

    PicItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        super.initView();
        picView = (BubbleImageView) itemView.findViewById(R.id.item_chat_pic_imgv);
    }

    @Override
    public void renderView(final ChatPrivateMessage message) {
        if (message == null) {
            return;
        }
        super.renderView(message);
        loadPicture(message);
    }

    private void loadPicture(final ChatPrivateMessage message) {
        final MsgItemDef.ImageItem item = (MsgItemDef.ImageItem) message.msgItem; //拿到真正的数据源
        if (item == null) {
            return;
        }
        // 预先加载默认尺寸的占位图
        if (item.picWidth > 0 && item.picHeight > 0) {
            resizePic(item.picWidth, item.picHeight);
            picView.setImageResource(R.drawable.default_msg_pic);
        }

        String imageUrl = null;
        if (TextUtils.isEmpty(item.picUrlUnused)) { // 没有本地图片时展示原始图片
            imageUrl = item.origUrl;
        } else {
            imageUrl = "file://" + item.picUrlUnused;
        }

        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderProxy.displayImage(imageUrl, picView, BitmapDisplayOptionMgr.getDefaultImageOptions(R.drawable.default_msg_pic), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Storing the bitmap's size on the item makes later renders of the same item
                    // take the pre-sizing path above instead of resizing here.
                    if (item.picWidth <= 0 || item.picHeight <= 0) {
                        item.picWidth = loadedImage.getWidth();
                        item.picHeight = loadedImage.getHeight();
                        // 更新图片的尺寸
                        resizePic(item.picWidth, item.picHeight);
                    }
                }
            });
        }
        // The dialog gets the same URL as the loader, which is null when both sources are empty.
        final String clickUrl = imageUrl;
        picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BrowserPicDialog.showPic(v.getContext(), R.drawable.default_msg_pic, clickUrl);
            }
        });
    }

    // 适配图片大小
    private void resizePic(int width, int height) {
        int fixedWidth = 0;
        int fixedHeight = 0;
        // The longer side becomes MAX_SIZE and the other is scaled with integer math, e.g. 300x200
        // gives MAX_SIZE by MAX_SIZE*200/300. Squares take the else branch and get MAX_SIZE on
        // both sides.
        if (width > height) { // 长边显示最大尺寸
            fixedWidth = MAX_SIZE;
            fixedHeight = height * fixedWidth / width;
        } else {
            fixedHeight = MAX_SIZE;
            fixedWidth = width * fixedHeight / height;
        }
        // Assumes the picture's parent is a RelativeLayout; otherwise this cast fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picView.getLayoutParams();
        params.width = fixedWidth;
        params.height = fixedHeight;
        picView.setLayoutParams(params);
    }
}
