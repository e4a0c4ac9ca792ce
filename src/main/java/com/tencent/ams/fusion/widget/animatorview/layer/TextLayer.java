/*
 * Draws a single line of text with a paint set up at construction, optionally bold, aligned and
 * shadowed. When the text is wider than the layer width, it is cut to fit, with an optional "..."
 * suffix. Alpha changes re-apply the shadow so the shadow fades with the text. Scale and progress
 * updates leave the layer unchanged.
 */
package com.tencent.ams.fusion.widget.animatorview.layer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;

import com.tencent.ams.fusion.widget.animatorview.ColorUtils2;

public class TextLayer extends AnimatorLayer
{
	private String text;
	private int textColor;
	private float textSize;
	private float shadowRadius;
	private float shadowDx;
	private float shadowDy;
	private int shadowColor;
	private boolean ellipsize;
	
	public TextLayer(String text, int textColor, float textSize)
	{
		this.text = text;
		this.textColor = prepareColor(textColor);
		this.textSize = textSize;
		initPaint();
	}

	private void initPaint()
	{
		if(paint != null)
		{
			paint.setFlags(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
		}
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public TextLayer setBold(boolean bold)
	{
		if(paint != null)
		{
			paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
		}
		return this;
	}

	@Override
	public AnimatorLayer setLeft(float left)
	{
		return super.setLeft(left);
	}

	@Override
	public AnimatorLayer setTop(float top)
	{
		return super.setTop(top);
	}

	public String getLayerName()
	{
		// Returns an empty string when the layer is fully transparent, so draw skips measuring and
		// draws nothing visible.
		if(text == null || alpha == 0)
			return "";
		return text;
	}

	@Override
	public void setScale(float scaleX, float scaleY, float pivotX, float pivotY, float ratio)
	{

	}

	public void setEllipsize(boolean ellipsize)
	{
		this.ellipsize = ellipsize;
	}

	@Override
	public void draw(Canvas canvas)
	{
		String text = getLayerName();
		int width = getWidth();
		// A width of zero or less means no limit, so the text is drawn in full.
		if(width > 0 && text != null && text.length() > 0)
		{
			try
			{
				float textWidth = getPaint().measureText(text);
				if(textWidth > width)
				{
					int measuredCount;
					float minusWidth = 0;
					// The ellipsis width is reserved first so that the kept characters plus "..."
					// fit. For example, with width 100 and "..." measuring 12, breakText keeps
					// only the characters that fit in 88.
					if(ellipsize)
						minusWidth = getPaint().measureText("...");
					measuredCount = getPaint().breakText(text, 0, text.length(), true, (int)(width - minusWidth), null);
					text = text.substring(0, measuredCount) + (ellipsize ? "..." : "");
				}
			}catch(Throwable e){}
		}
		// For Canvas.drawText the top value is the text baseline, not the top edge of the glyphs.
		canvas.drawText(text, getLeft(), getTop(), getPaint());
	}

	@Override
	public void setAlpha(int alpha)
	{
		super.setAlpha(alpha);
		// Re-applies the shadow with the new alpha so it fades with the text. This runs only when
		// shadowColor is non-zero.
		if(paint != null && shadowColor != 0)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, ColorUtils2.applyAlpha(alpha, shadowColor));
		}
	}

	@Override
	public void setOffset(float offsetX, float offsetY)
	{
		super.setOffset(offsetX, offsetY);
	}

	@Override
	public void onProgress(float progress)
	{

	}

	/**
	 * The values are stored so that setAlpha can rebuild the shadow later. The shadow is applied
	 * only on Android Q and above.
	 */
	public TextLayer setShadow(float radius, float dx, float dy, int color)
	{
		this.shadowRadius = radius;
		this.shadowDx = dx;
		this.shadowDy = dy;
		this.shadowColor = color;
		if(paint != null)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				paint.setShadowLayer(radius, dx, dy, color);
		}
		return this;
	}

	public TextLayer setTextAlign(Paint.Align align)
	{
		if(paint != null)
			paint.setTextAlign(align);
		return this;
	}
}
