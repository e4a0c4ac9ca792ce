package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * A layer that draws one bitmap, placed by the layer's matrix and stretched to the layer's size (the bitmap's own
 * size until one is set).
 */
public class BitmapLayer extends AnimatorLayer {
    private final Bitmap bitmap;
    private final Matrix drawMatrix = new Matrix();

    public BitmapLayer(Bitmap bitmap) {
        this.bitmap = prepareBitmap(bitmap);
        if (this.bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        drawMatrix.set(getMatrix());
        if (getWidth() > 0 && getHeight() > 0) {
            drawMatrix.preScale(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        }
        canvas.drawBitmap(bitmap, drawMatrix, getPaint());
    }

    @Override
    public void onProgress(float progress) {
    }
}
