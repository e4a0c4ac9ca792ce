/*
 * Draws a full-width strip showing storage usage for the storage device that CourseDownloadManager
 * reports as current: a light background, a darker bar whose width is the used share of the total,
 * and a label with the device name and its free space. The sizes and label are cached in fields by
 * updateSpaceInfo and read by onDraw, which loads them itself on the first draw while the total is
 * still zero.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;

public class DiskSpaceInfoView extends View {
    private final Paint paint = new Paint();
    private final Rect textBounds = new Rect();
    private long totalSize;
    private long availableSize;
    private String infoText = "";

    public DiskSpaceInfoView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero total means no sizes have been loaded yet, so they are fetched here before
        // drawing.
        if (totalSize == 0) {
            updateSpaceInfo();
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // 画一个背景
        paint.setColor(0xFFF8F8F8);
        canvas.drawRect(0, 0, width, height, paint);

        // 再画一个已用的背景
        paint.setColor(0xFFE4E4E4);
        // The used bar covers the unused-complement share of the width: with width 1000, total 64
        // GB and 16 GB free, it spans 1000 * (1 - 0.25) = 750 pixels.
        canvas.drawRect(0, 0, width * (1 - (float) availableSize / totalSize), height, paint);

        // 画一个文字左侧偏移20像素
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
        paint.setColor(0xFFAAAAAA);
        paint.getTextBounds(infoText, 0, infoText.length(), textBounds);
        int baseX = 20;
        // This puts the baseline so the text's bounding height sits centred vertically: with
        // height 90 and a text height of 30, baseY is 30 + 30 = 60.
        int baseY = (height - textBounds.height()) / 2 + textBounds.height();
        canvas.drawText(infoText, baseX, baseY, paint);
    }

    /**
     * If there is no current device, the previous values stay; new values appear at the next draw.
     */
    public void updateSpaceInfo() {
        StorageDevice currentStorageDevice = CourseDownloadManager.getInstance().getCurrentStorageDevice();
        if (currentStorageDevice != null) {
            this.totalSize = currentStorageDevice.getTotalSize();
            this.availableSize = currentStorageDevice.getAvailableSize();
            this.infoText = currentStorageDevice.getName() + "剩余" + StorageUtils.fmtSpace(availableSize);
        }
    }
}
