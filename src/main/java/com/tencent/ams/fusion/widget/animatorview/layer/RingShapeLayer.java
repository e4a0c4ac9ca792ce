package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.ams.fusion.widget.animatorview.AnimatorLog;

/**
 * Draws a stroked ring arc around (centerX, centerY) whose sweep follows progress.
 */
public class RingShapeLayer extends AnimatorLayer
{
	private float radius;
	private float sweepScale = 1;
	// The move toward the pivot that the last setScale added to the centre.
	private float pivotShiftX;
	private float pivotShiftY;
	private float strokeWidth;
	private float progress;
	
	public RingShapeLayer(float centerX, float centerY, float radius, int color, float strokeWidth)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		width = height = (int)(radius * 2);
		paint.setColor(prepareColor(color));
		this.strokeWidth = strokeWidth;
	}

	public RingShapeLayer setStrokeCap(Paint.Cap cap)
	{
		paint.setStrokeCap(cap);
		return this;
	}

	@Override
	public void reset()
	{
		super.reset();
		progress = 0f;
		paint.setAlpha(255);
	}

	public float getLayerName()
	{
		// Effective radius: radius times sweepScale unless the scale is below 0, then radius.
		// Radius 20 with scale 1.5 gives 30.
		return sweepScale >= 0 ? radius * sweepScale : radius;
	}

	@Override
	public void draw(Canvas canvas)
	{
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		RectF rectf = new RectF();
		rectf.left = getCenterX() - getLayerName();
		rectf.top = getCenterY() - getLayerName();
		rectf.right = getCenterX() + getLayerName();
		rectf.bottom = getCenterY() + getLayerName();
		// The arc starts at -90 degrees (12 o'clock) and sweeps 360 * progress clockwise; progress
		// 0.25 draws a quarter ring.
		canvas.drawArc(rectf, -90, 360 * progress, false, paint);
	}

	@Override
	public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float ratio)
	{
		if(scaleX != scaleY)
			AnimatorLog.warn("RingShapeLayer", "Not support ellipse scale.");
		sweepScale = scaleX;
		// Moves the centre toward the pivot by ratio: 0 keeps it, 1 puts it on the pivot. The
		// previous call's move is taken back first, so calls do not compound.
		centerX -= pivotShiftX;
		centerY -= pivotShiftY;
		pivotShiftX = (pivotX - centerX) * ratio;
		pivotShiftY = (pivotY - centerY) * ratio;
		centerX = centerX + pivotShiftX;
		centerY = centerY + pivotShiftY;
	}

	@Override
	public void onProgress(float progress)
	{
		// Progress is clamped to 0..1.
		if(progress < 0f)
			this.progress = 0f;
		else if(progress > 1f)
			this.progress = 1f;
		else
			this.progress = progress;
	}
}
