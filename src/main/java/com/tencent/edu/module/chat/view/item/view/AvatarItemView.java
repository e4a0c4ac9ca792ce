/*
 * Base for chat rows that show the sender's avatar. It finds the avatar ImageView once in initView
 * and, on each render, loads the message's headUrl into it using rounded display options built
 * from the default head drawable and 4dp converted to pixels.
 */
package com.tencent.edu.module.chat.view.item.view;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.module.chat.model.entity.ChatPrivateMessage;

/**
 * Package       com.tencent.edu.module.chat.view.item.view
 */
abstract class AvatarItemView<T extends ChatPrivateMessage> extends BaseItemView<T> {

    private ImageView avatarImage;

    AvatarItemView(ViewGroup parent) {
        super(parent);
    }

    @Override
    public void initView() {
        // Runs from the BaseItemView constructor, so every subclass layout must provide this id.
        avatarImage = (ImageView) itemView.findViewById(R.id.item_chat_header_imgv);
    }

    @Override
    public void renderView(final T message) {
        // 加载用户头像
        ImageLoaderProxy.displayImage(message.headUrl, avatarImage,
                BitmapDisplayOptionMgr.getRoundOptions(R.drawable.default_head, PixelUtil.dp2px(4)));
    }
}
