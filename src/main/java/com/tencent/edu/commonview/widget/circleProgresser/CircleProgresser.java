/*
 * Draws one or more concentric ring progress bars around a blank centre of radius mRadius, on a
 * filled background disc, with optional centre text. Callers add rings with addProgressInfo, which
 * returns an id, then update them with setProgress and call refreshProgress to redraw. Rings are
 * kept both in an ordered list, which sets the order from the centre outwards, and in an id map
 * used for lookups; delProgress removes from both. onDraw first computes the total radius, which
 * also evens out neighbouring ring margins, then draws each ring at its own radius and finally the
 * text.
 */
package com.tencent.edu.commonview.widget.circleProgresser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 园形进度条
 * 目前主要功能：
 * 1：支持多重圆形进度条，每一种进度条向后叠加一个。
 * 2：有2类样式，实现进度条（可设置线条）和实心进度条两种
 * 3：中心文字居中显示，可设置文字&颜色，但文字大小系统自定动态设置
 */
public class CircleProgresser extends View {
	/**
	 * Values for a ring's style, chosen in drawProgressUI; any other value draws no ring.
	 */
	public static final int STYLE_STORKE = 0; // 镂空样式
	public static final int STYLE_FILL = 1; // 实心样式

	/**
	 * Values for progressStyle; only RING_STYLE_CIRCLE adds rounded ends, and only with the stroke
	 * style.
	 */
	public static final int RING_STYLE_CIRCLE = 2; // 圆角头尾样式
	public static final int RING_STYLE_RECT = 3; // 正常样式

	private Context mContext = null;

	private boolean mIsShowWording = true;// 是否显示进度文字
	protected String mCenterWording = "";// 中心文字

	private int mBottomColor = 0;// 底框（外圈）颜色
	/**
	 * Only ever incremented, so ids of deleted rings are not reused.
	 */
	private int mProgressIdCount = 0;// 保证ID唯一性
	/**
	 * Also sets the size of the centre text.
	 */
	protected int mRadius = 0;// 初始留白半径

	private int mWordingId = 0;

	/**
	 * Must hold the same rings as the map below; list order is ring order from the centre
	 * outwards.
	 */
	protected ArrayList<ProgressInfo> mProgressInfos = new ArrayList<ProgressInfo>();// 进度条列表
	private HashMap<Integer, ProgressInfo> mId2ProgressInfo = new HashMap<Integer, ProgressInfo>();// ID-进度条信息

	private Paint paint = new Paint();

	public CircleProgresser(Context context) {
		super(context);
		mContext = context;
	}

	public CircleProgresser(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Draws one ring around (midPointX, midPointY) whose centre line lies on rundRadius: a full
	 * border circle first, then the progress arc from 12 o'clock clockwise.
	 */
	private void drawProgressUI(ProgressInfo info, Canvas canvas, int midPointX, int midPointY, int rundRadius) {
		if (null == info || null == canvas) {
			return;
		}

		Paint painDel = new Paint();
		painDel.setAntiAlias(true);

		// 显示Style
		RectF rundRect = new RectF(midPointX - rundRadius, midPointY - rundRadius, midPointX + rundRadius, midPointY + rundRadius);
		// Grows the border circle by half the gap between ring width and border width; width 10
		// and strokeWidth 4 give 3.
		int strokeMargin = (info.width - info.strokeWidth) / 2;
		RectF strokeRect = new RectF(midPointX - rundRadius - strokeMargin, midPointY - rundRadius - strokeMargin, midPointX + rundRadius + strokeMargin, midPointY
				+ rundRadius + strokeMargin);

		switch (info.style) {
		case STYLE_FILL:
			// Fraction of a full turn; progress 25 of 100 gives a 90-degree sweep.
			float sweep = info.progress * 360.0F / info.maxProgress;
			painDel.setStyle(Style.FILL_AND_STROKE);
			painDel.setStrokeWidth(info.strokeWidth);
			painDel.setColor(info.strokeColor);
			canvas.drawArc(strokeRect, 270, 360, false, painDel);
			painDel.setStrokeWidth(info.width);
			painDel.setColor(info.progressColor);
			// useCenter true makes this a pie wedge from the centre instead of a band.
			canvas.drawArc(rundRect, 270, sweep, true, painDel);
			break;
		case STYLE_STORKE:
			sweep = info.progress * 360.0F / info.maxProgress;
			painDel.setStyle(Style.STROKE);
			painDel.setStrokeWidth(info.strokeWidth);
			painDel.setColor(info.strokeColor);
			canvas.drawArc(strokeRect, 270, 360, false, painDel);

			painDel.setStrokeWidth(info.width);
			painDel.setColor(info.progressColor);
			canvas.drawArc(rundRect, 270, sweep, false, painDel);

			// 绘制圆角头尾
			if (info.progressStyle == RING_STYLE_CIRCLE && info.progress != 0 && info.progress != info.maxProgress) {
				// Start cap: circle as wide as the ring, centred at the ring's top point; 90 to
				// 270 degrees is its left half, behind the arc's start.
				RectF circleRectBegin = new RectF(midPointX - info.width / (float) 2.0, midPointY - rundRadius - info.width / (float) 2.0, midPointX + info.width
						/ (float) 2.0, midPointY - rundRadius + info.width / (float) 2.0);
				painDel.setColor(info.progressColor);
				painDel.setStyle(Style.FILL);
				canvas.drawArc(circleRectBegin, 90, 180, true, painDel);

				// Angle runs clockwise from 12 o'clock, so x uses sin and y uses minus cos; at 25
				// of 100 the angle is pi/2 and the end point is (mid + r, mid).
				double inPicy = Math.cos(info.progress * (2 * Math.PI) / info.maxProgress);
				double inPicx = Math.sin(info.progress * (2 * Math.PI) / info.maxProgress);
				float x = (float) (midPointX + rundRadius * inPicx);
				float y = (float) (midPointY - rundRadius * inPicy);
				painDel.setColor(info.progressColor);
				painDel.setStyle(Style.FILL);
				// End cap: at 25 of 100 the sweep is 90, so the half circle runs from 0 to 180
				// degrees, the lower half, which leads clockwise at 3 o'clock.
				RectF circleRectend = new RectF(x - info.width / (float) 2.0, y - info.width / (float) 2.0, x + info.width / (float) 2.0, y + info.width / (float) 2.0);
				// "-90" for draw along the circle
				canvas.drawArc(circleRectend, sweep - 90, 180, true, painDel);
			}
			break;
		}

		//new padding
		RectF newPadding = new RectF(midPointX - rundRadius - info.marginTop, midPointY - rundRadius - info.marginTop, midPointX + rundRadius + info.marginTop, midPointY
				+ rundRadius + info.marginTop);
		painDel.setStyle(Style.STROKE);
		painDel.setColor(Color.TRANSPARENT);
		painDel.setStrokeWidth(info.marginTop);
		canvas.drawArc(rundRect, 270, 360, false, painDel);
	}

	/**
	 * A non-empty wording replaces the percentage text; an empty one shows the first ring's
	 * progress.
	 */
	public void setIsShowWording(boolean isShow, String wording) {
		mCenterWording = wording;
		mIsShowWording = isShow;
	}

	public void setBottomColor(int color) {
		mBottomColor = color;
	}

	public void setRadius(int radius) {
		mRadius = radius;
	}

	/**
	 * Adds a ring outside all existing ones and returns its id; progress starts at 0.
	 */
	public int addProgressInfo(int progressColor, int wordingColor, int strokeColor, int strokeWidth, int width, int style, int maxProgress, int progressStyle,
			int marginTop, int marginBottom) {
		if (mProgressInfos == null) {
			mProgressInfos = new ArrayList<ProgressInfo>();
		}

		ProgressInfo pInfo = new ProgressInfo();
		pInfo.width = width;
		pInfo.strokeWidth = strokeWidth;
		pInfo.strokeColor = strokeColor;
		pInfo.progressColor = progressColor;
		pInfo.wordingColor = wordingColor;
		pInfo.style = style;
		pInfo.progressStyle = progressStyle;
		pInfo.maxProgress = maxProgress;
		// Margins are stored with half the width added, so width 8 and marginTop 2 store 6.
		pInfo.marginTop = marginTop + width / 2;
		pInfo.marginBottom = marginBottom + width / 2;
		pInfo.id = mProgressIdCount;
		mProgressIdCount++;
		mProgressInfos.add(pInfo);

		mId2ProgressInfo.put(pInfo.id, pInfo);
		return pInfo.id;
	}

	/**
	 * Unknown ids are ignored; nothing is redrawn until refreshProgress or another invalidation.
	 */
	public void setProgress(int id, int progress) {
		if (mId2ProgressInfo != null && mId2ProgressInfo.containsKey(id)) {
			ProgressInfo pInfo = mId2ProgressInfo.get(id);
			pInfo.progress = progress;
		}
	}

	/**
	 * An unknown id also gives 0, same as a ring at 0.
	 */
	public int getProgress(int id) {
		if (mId2ProgressInfo != null && mId2ProgressInfo.containsKey(id)) {
			return mId2ProgressInfo.get(id).progress;
		}
		return 0;
	}

	/**
	 * radius and radius2 are the centre's x and y.
	 */
	protected void drawText(Canvas canvas, int radius, int radius2) {
		// wording
		if (mCenterWording.isEmpty() && !(mProgressInfos == null || mProgressInfos.isEmpty())) {
			ProgressInfo pInfo = mProgressInfos.get(0);
			// 动态确认居中位置
			String istring = Integer.toString(pInfo.progress);
			String string = istring + "%";
			// 绘制中心进度文字
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFakeBoldText(true);
			paint.setStyle(Style.FILL);
			paint.setColor(pInfo.wordingColor);
			paint.setTextSize(mRadius * (float) 0.8);
			float width = paint.measureText(string, 0, string.length());
			paint.measureText(istring, 0, istring.length());
			float subWidth = width / string.length();
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			// subWidth times length equals the measured width, so this centres the text; the
			// baseline drops a quarter of the line height plus 2 pixels.
			canvas.drawText(string, radius - (subWidth * string.length()) / 2, radius2 + textHeight / 4 + 2, paint);

		} else {
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setTextSize(mRadius);
			float width = paint.measureText(mCenterWording, 0, mCenterWording.length());
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			float textHeight = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
			// Custom wording is not measured; it shifts left by half of mRadius whatever its
			// length.
			canvas.drawText(mCenterWording, radius - mRadius / 2, radius2 + mRadius / 4, paint);

		}

	}

	/**
	 * mRadius, plus the first ring's inner margin and width, plus for each later ring the larger
	 * of the previous outer margin and its own inner margin and its width, plus the last outer
	 * margin. One ring of width 6 with zero margins (stored as 3 and 3) and mRadius 10 gives
	 * 10+3+6+3 = 22. The chosen margin is written back into both neighbours.
	 */
	private int getTotalRadius() {
		if (null == mId2ProgressInfo || mId2ProgressInfo.isEmpty()) {
			return mRadius;
		}

		int totalRadius = mRadius;
		for (int i = 0; i < mProgressInfos.size(); i++) {
			ProgressInfo current = mProgressInfos.get(i);
			if (i == 0) {
				totalRadius = totalRadius + current.marginBottom + current.width;
			} else {
				ProgressInfo lastProgressInfo = mProgressInfos.get(i - 1);
				int max_margin = lastProgressInfo.marginTop > current.marginBottom ? lastProgressInfo.marginTop : current.marginBottom;// 正常应该2个值相同
				lastProgressInfo.marginTop = max_margin;
				current.marginBottom = max_margin;
				totalRadius = totalRadius + max_margin + current.width;
			}
		}
		totalRadius += mProgressInfos.get(mProgressInfos.size() - 1).marginTop;
		return totalRadius;
	}

	/**
	 * Adds, for each ring up to index, half its width plus its inner margin; in the example above
	 * ring 0 gets 10+3+3 = 16, so its band spans 13 to 19. An index past the end gives 0.
	 */
	private int getRadius(int index) {
		if (index >= mProgressInfos.size()) {
			return 0;
		}
		int radius = mRadius;
		for (int i = 0; i <= index; i++) {
			radius += mProgressInfos.get(i).width / 2 + mProgressInfos.get(i).marginBottom;
		}
		return radius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Must run before getRadius, whose margins it adjusts; the drawing is centred at (totalR,
		// totalR), a square of side 2 * totalR from the view's top-left.
		int totalR = getTotalRadius();
		// 底框
		paint.setColor(mBottomColor);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		canvas.drawCircle(totalR, totalR, totalR, paint);
		for (int i = 0; i < mProgressInfos.size(); i++) {
			ProgressInfo info = mProgressInfos.get(i);
			if (null == info) {
				continue;
			}
			// Logs each ring on every draw.
			EduLog.i("CircleProgresser", "id:" + info.id + ",progress:" + info.progress);
			drawProgressUI(info, canvas, totalR, totalR, getRadius(i));
		}

		if (mIsShowWording) {
			drawText(canvas, totalR, totalR);
		}

		super.onDraw(canvas);
	}

	/**
	 * Needed after setProgress or other changes, which do not redraw by themselves.
	 */
	public void refreshProgress() {
		this.invalidate();
	}

	/**
	 * Breaking right after the removal stops the for-each loop from going on over the changed
	 * list; the map entry is removed even if the list held no match.
	 */
	public void delProgress(int progressId) {
		int i = 0;
		for (ProgressInfo pInfo : mProgressInfos) {
			if (pInfo != null && pInfo.id == progressId) {
				mProgressInfos.remove(i);
				break;
			}
			i++;
		}
		mId2ProgressInfo.remove(progressId);
	}

	/**
	 * 信息封装类
	 */
	public class ProgressInfo {
		public int width;// 进度条宽度
		public int strokeColor = 0;// 边框颜色
		public int strokeWidth = 0;// 边框宽度
		/**
		 * progress divided by maxProgress gives the fraction of a turn drawn.
		 */
		public int progress;
		public int maxProgress;
		public int progressColor;// 进度条颜色
		public int wordingColor;// 文字颜色
		public int id;
		public int style;// 展示Style
		public int progressStyle;// 环形样式
		/**
		 * Both margins include half the width; getTotalRadius may raise either to match a
		 * neighbour.
		 */
		public int marginTop;// 上边框（便于区分）
		public int marginBottom;// 下边框（便于区分）
	}

}
