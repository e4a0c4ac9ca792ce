/*
 * Handles the server's reply to one message's picture URL request. It unwraps the response and
 * takes the first file entry's download and thumbnail URLs, which it puts on the bubble view right
 * away. It then starts the thumbnail load through ThumbLoadingListener. The URLs are copied to the
 * message only when an image load succeeds, in that listener or its retry.
 */
package com.tencent.edu.module.coursemsg.itembuilder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack;
import com.tencent.edu.module.coursemsg.msg.ChatMessage;
import com.tencent.edu.module.coursemsg.widget.ChatMsgBubbleImageView;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcoursemsgpicfetch.PbCourseMsgPicFetch;

import java.util.List;

class PicFetchCallback implements ListDataCacheCallBack.IDataCacheResultCallBack {

    /**
     * The builder that made the request; it supplies display options here and to the listeners.
     */
    final BubblePicItemBuilder outer;
    final ChatMessage message;
    final ChatMsgBubbleImageView view;

    PicFetchCallback(BubblePicItemBuilder builder, ChatMessage message, ChatMsgBubbleImageView view) {
        this.outer = builder;
        this.message = message;
        this.view = view;
    }

    @Override
    public void onCompleted(ListDataCacheCallBack.ErrorCode errorCode, ListDataCacheCallBack.IDataCacheResultCallBack.ResultParam resultParam) {
        // A missing result or body only logs, leaving the placeholder shown.
        if (resultParam == null || resultParam.rspBody == null) {
            LogUtils.e("BubblePicItemBuilder", "param is null");
            return;
        }
        // Checked after the null test, so a failure that also lacks a body logs only "param is
        // null".
        if (errorCode != ListDataCacheCallBack.ErrorCode.SUCCESS) {
            LogUtils.e("BubblePicItemBuilder", "error code:" + errorCode);
            return;
        }
        PbCourseMsgPicFetch.PictureRsp rsp = new PbCourseMsgPicFetch.PictureRsp();
        try {
            rsp.mergeFrom(resultParam.rspBody);
            // The outer PictureRsp carries the real RspBody as bytes, so the reply is parsed
            // twice.
            ByteStringMicro reqBody = rsp.rsp_body.get();
            PbCourseMsgPicFetch.RspBody body = new PbCourseMsgPicFetch.RspBody();
            body.mergeFrom(reqBody.toByteArray());
            List<PbCourseMsgPicFetch.RspFileParam> list = body.rpt_msg_rsp_file_param.get();
            // An empty file list logs and returns; when several entries come back, only the first
            // is used.
            if (list.size() == 0) {
                LogUtils.e("BubblePicItemBuilder", "server return rsp_file size is 0");
                return;
            }
            PbCourseMsgPicFetch.RspFileParam param = list.get(0);
            String downlaodUrl = param.str_download_url.get();
            String thumbUrl = param.str_thumbnail_url.get();
            DisplayImageOptions options = outer.buildDisplayOptions();

            // Loads the thumbnail first; ThumbLoadingListener falls back to the download URL if
            // that fails.
            ImageLoaderProxy.loadImage(thumbUrl, options, new ThumbLoadingListener(this, downlaodUrl, thumbUrl));
            view.setPicUrl(downlaodUrl);
            view.setThumbPicUrl(thumbUrl);
        } catch (InvalidProtocolBufferMicroException e) {
            e.printStackTrace();
        }
    }
}
