package com.tencent.edu.module.homepage.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.edu.module.homepage.data.PersonalCenterBitmapMgr;

/**
 * Sets the blurred cover of a CourseLessonCardView, unless the cover url changed since the
 * request.
 */
class CoverBlurCallback implements PersonalCenterBitmapMgr.IBitmapCallback {
    private final CourseLessonCardView host;
    private final String requestUrl;

    CoverBlurCallback(CourseLessonCardView host, String requestUrl) {
        this.host = host;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onBitmapCacheMiss() {
    }

    @Override
    public void onBitmapDone(Bitmap blurBitmap) {
        if (blurBitmap == null || host.coverImage == null || !TextUtils.equals(requestUrl, host.coverImageUrl)) {
            return;
        }
        host.coverImage.setImageBitmap(blurBitmap);
    }
}
