/*
 * Shows a picture message as a rounded thumbnail no larger than the placeholder image. On tap it
 * reports the click and opens the full picture dialog, and if the thumbnail has not loaded yet it
 * downloads it into this view. Every drawable set on the view goes through setImageDrawable, which
 * redraws the bitmap with rounded corners. Callers set the picture URL, thumbnail URL or resource,
 * and the classroom info holder. The holder must be set before the first tap, because the report
 * reads room, course and term from it.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.edu.R;
import com.tencent.edu.common.imageloader.ImageLoaderProxy;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.widget.ClassroomInfoHolder;

import java.util.HashMap;
import java.util.Map;

public class ChatMsgBubbleImageView extends ImageView {
    private static final String TAG = "ChatMsgBubbleImageView";
    /**
     * The size limits are static, so all instances share them, and each init resets them from the
     * placeholder bitmap's size.
     */
    private static int maxWidth;
    private static int maxHeight;
    private Context context;
    private String picUrl;
    private String thumbPicUrl;
    /**
     * Resource shown as the thumbnail and passed to the picture dialog; 0 until setThumbPicResId
     * runs.
     */
    private int thumbPicResId = 0;
    /**
     * Set true only by a completed load in the tap handler and set false again by a failed load,
     * so the next tap tries again.
     */
    private boolean thumbPicDownLoadStatus = false;
    private ClassroomInfoHolder infoHolder;

    public ChatMsgBubbleImageView(Context context) {
        super(context);
        init(context);
    }

    public ChatMsgBubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Builds the report payload from the account id, current time, client IP and the classroom's
     * room, course and term ids, then sends it under opName. infoHolder and the current account
     * data are both dereferenced, so both must be present.
     */
    private void reportEvent(String opName) {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("uin", AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId());
        eventMap.put("ts", String.valueOf(KernelUtil.currentTimeMillis()));
        eventMap.put("opername", "Edu");
        eventMap.put("module", "");
        eventMap.put("action", "");
        eventMap.put("obj1", EduRequestInfoMgr.getInstance().getIpAddress());
        eventMap.put("obj2", AppRunTime.getInstance().getCurrentAccountData().getAssetAccountId());
        eventMap.put("obj3", String.valueOf(infoHolder.getRequestInfo().roomId));
        eventMap.put("ver1", infoHolder.getRequestInfo().courseId);
        eventMap.put("ver2", infoHolder.getRequestInfo().termId);

        Report.reportCustomData(opName, true, -1L, eventMap, false);
    }

    /**
     * Thumbnail options: the placeholder shows while loading, for an empty URI and on failure.
     * Results are cached in memory and on disk, loading starts after 1 ms, and the image appears
     * with a 300 ms fade-in.
     */
    private DisplayImageOptions getPicOpt() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_msg_pic)
                .showImageForEmptyUri(R.drawable.default_msg_pic)
                .showImageOnFail(R.drawable.default_msg_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .delayBeforeLoading(1)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    /**
     * 将用户图像转为圆角的方法
     *
     * @param bitmap 源图像
     * @param pixels 圆角半径
     * @return 圆角图像
     */
    private Bitmap toRoundBitmap(Bitmap bitmap, int pixels) {
        // The output has the source's size and an alpha channel, so the cut corners stay
        // transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        int roundPx = bitmap.getWidth();

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The rounded-rectangle mask with radius pixels is drawn first. SRC_IN then keeps source
        // pixels only where the mask was drawn, which clips the corners. With pixels = 10, each
        // corner loses the area outside a 10px arc.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    private void init(Context context) {
        this.context = context;
        Bitmap image = null;
        try {
            // Decoding the placeholder gives the size limits. On OutOfMemoryError init stops at
            // once, which leaves the shared limits as earlier instances set them and adds no
            // padding and no tap handling.
            image = BitmapFactory.decodeResource(getResources(), R.drawable.default_msg_pic);
        } catch (OutOfMemoryError e) {
            return;
        }
        maxWidth = image.getWidth();
        maxHeight = image.getHeight();
        this.setMaxWidth(maxWidth);
        this.setMaxHeight(maxHeight);
        // Padding is in raw pixels, not dp.
        setPadding(10, 5, 10, 5);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                reportEvent("user_click_big_pic");
                // The dialog opens on every tap, whether or not the thumbnail has loaded.
                BrowserPicDialog.showPic(context, thumbPicResId, picUrl);
                if (!getThumbPicDownLoadStatus()) {
                    // Loads into this same view, so the result replaces the resource image and is
                    // rounded by setImageDrawable.
                    ImageLoaderProxy.displayImage(thumbPicUrl,
                            ChatMsgBubbleImageView.this, getPicOpt(), new ImageLoadingListener() {
                        public void onLoadingCancelled(String imageUri, View view) {
                            // ignore
                        }

                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            setThumbPicDownLoadStatus(true);
                            LogUtils.d(TAG, "load image success");
                        }

                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            setThumbPicDownLoadStatus(false);
                            reportEvent("user_click_big_pic_fail");
                            LogUtils.d(TAG, "load image fail");
                        }

                        public void onLoadingStarted(String imageUri, View view) {
                            // ignore
                        }
                    });
                }
            }
        });
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean getThumbPicDownLoadStatus() {
        return thumbPicDownLoadStatus;
    }

    public String getThumbPicUrl() {
        return thumbPicUrl;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures first, then compares this pass's size with the placeholder limits. When either
        // side is over, it is capped.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: with limits of 200 x 150 and a measured size of 300 x 100, the second branch
        // gives 200 x 100. When neither side is over its limit, the size measured by super stands.
        if (this.getMeasuredWidth() > maxWidth && this.getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(maxWidth, maxHeight);
            return;
        } else if (this.getMeasuredWidth() > maxWidth && this.getMeasuredHeight() <= maxHeight) {
            setMeasuredDimension(maxWidth, this.getMeasuredHeight());
            return;
        } else if (this.getMeasuredWidth() <= maxWidth && this.getMeasuredHeight() > maxHeight) {
            setMeasuredDimension(this.getMeasuredWidth(), maxHeight);
            return;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Every drawable is rebuilt as a rounded bitmap with a 10px radius. The cast means any
        // drawable other than a BitmapDrawable throws ClassCastException, and a null drawable
        // throws NullPointerException when its bitmap is read.
        super.setImageDrawable(new BitmapDrawable(getResources(), toRoundBitmap(((BitmapDrawable) drawable).getBitmap(), 10)));
    }

    public void setInfoHolder(ClassroomInfoHolder infoHolder) {
        this.infoHolder = infoHolder;
    }

    public void setPicUrl(String url) {
        this.picUrl = url;
    }

    public void setThumbPicDownLoadStatus(boolean status) {
        this.thumbPicDownLoadStatus = status;
    }

    public void setThumbPicResId(int resId) {
        // The id is kept for the picture dialog and is also shown right away as a rounded
        // thumbnail, so the resource must decode to a bitmap drawable.
        this.thumbPicResId = resId;
        setImageDrawable(context.getResources().getDrawable(resId));
    }

    public void setThumbPicUrl(String url) {
        this.thumbPicUrl = url;
    }
}
