/*
 * Ring progress view that changes only how the centre text is drawn, with one Paint set up by the
 * constructors and reused on every draw.
 */
package com.tencent.edu.commonview.widget.circleProgresser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;

public class StudyCircleProgresser extends CircleProgresser {
	private Paint textPaint;

	public StudyCircleProgresser(Context context) {
		super(context);
		init();
	}

	public StudyCircleProgresser(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Style.FILL);
	}

	@Override
	protected void drawText(Canvas canvas, int radius, int radius2) {
		// wording
		if (mCenterWording.isEmpty() && !(mProgressInfos == null || mProgressInfos.isEmpty())) {
			ProgressInfo pInfo = mProgressInfos.get(0);
			// 动态确认居中位置
			String string = Integer.toString(pInfo.progress) + "%";
			// 绘制中心进度文字
			textPaint.setColor(pInfo.wordingColor);
			// Full mRadius size, larger than the base class's 0.8.
			textPaint.setTextSize(mRadius * (float) 1);
			float width = textPaint.measureText(string, 0, string.length());
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			// Centred by the measured width; the baseline drops a quarter of the line height.
			canvas.drawText(string, radius - width / 2, radius2 + textHeight / 4, textPaint);
		} else {
			textPaint.setColor(Color.WHITE);
			textPaint.setTextSize(mRadius);
			// Custom wording shifts left by half of mRadius regardless of its width.
			canvas.drawText(mCenterWording, radius - mRadius / 2, radius2 + mRadius / 4, textPaint);
		}
	}
}
