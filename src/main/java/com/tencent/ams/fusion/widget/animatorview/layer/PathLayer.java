/*
 * Draws an android Path with the layer paint, whose shader, style and stroke width can be set up
 * front. Alpha is applied to the paint at each draw.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class PathLayer extends AnimatorLayer {

    protected Path path;

    public PathLayer() {
        this(null);
    }

    public PathLayer(Path path) {
        this(path, null, null);
    }

    /**
     * A null shader or style leaves the paint's current one in place.
     */
    public PathLayer(Path path, Shader shared, Paint.Style style) {
        setPath(path);
        setShader(shared);
        setStyle(style);
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setShader(Shader shader) {
        if (shader != null) {
            paint.setShader(shader);
        }
    }

    public void setStyle(Paint.Style style) {
        if (style != null) {
            paint.setStyle(style);
        }
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void draw(Canvas canvas) {
        // With no path set, nothing is drawn.
        if (path == null) {
            return;
        }

        // The paint alpha is set again on each draw because setAlpha only stores the field.
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onProgress(float progress) {

    }
}
