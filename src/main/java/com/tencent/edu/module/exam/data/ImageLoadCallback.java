package com.tencent.edu.module.exam.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.common.event.EventMgr;

/**
 * One image of a question's preload: records its size, and once the question's last image is
 * done (loaded, failed or cancelled) tells "ev_question_res_done" and stops the timeout.
 */
class ImageLoadCallback implements ImageLoadingListener {
    private final long qid;
    private final ExamImageLoader.QuestionImgInfo imgInfo;

    ImageLoadCallback(long qid, ExamImageLoader.QuestionImgInfo imgInfo) {
        this.qid = qid;
        this.imgInfo = imgInfo;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            imgInfo.putImageSize(imageUri, loadedImage.getWidth(), loadedImage.getHeight());
        }
        onImageDone();
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        onImageDone();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        onImageDone();
    }

    private void onImageDone() {
        synchronized (ExamImageLoader.class) {
            imgInfo.setQid(qid);
            ExamImageLoader.questionImgInfos.put(qid, imgInfo);
            Integer count = ExamImageLoader.imageCounts.get(qid);
            int left = count == null ? 0 : count - 1;
            ExamImageLoader.imageCounts.put(qid, left);
            if (left > 0) {
                return;
            }
        }
        ExamImageLoader.cancelTimer(qid);
        Bundle args = new Bundle();
        args.putLong("Qid", qid);
        EventMgr.getInstance().notify("ev_question_res_done", args);
    }
}
